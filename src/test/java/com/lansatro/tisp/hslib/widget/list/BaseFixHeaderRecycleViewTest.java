/*
 * Builds a 40-row table from a small BaseFixHeaderAdapter subclass and checks the pinned header of
 * BaseFixHeaderRecycleView. The view is drawn, then tapped inside and below the header band, both
 * before and after a scroll. Each header tap must report the header view and the first visible
 * adapter position. Setting the same adapter again must leave one decoration, so a header tap is
 * reported once.
 */
package com.lansatro.tisp.hslib.widget.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.widget.adapter.BaseFixHeaderAdapter;
import com.lansatro.tisp.hslib.widget.layout.BaseLinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job E4: the table keeps its header row pinned and reports taps on it. */
@RunWith(RobolectricTestRunner.class)
public class BaseFixHeaderRecycleViewTest {

    /**
     * The header height of 48 is multiplied by density in the test, so it is in dp; rows and the
     * header share the same holder factory.
     */
    static class Table extends BaseFixHeaderAdapter<String> {
        /**
         * Counts header binds; one bind across two draws and a scroll shows the header holder is
         * bound once and then reused.
         */
        int headerBinds;
        Table(List<String> rows, Activity activity) { super(rows, activity); }
        @Override public int getTableHeaderHeight() { return 48; }
        @Override public int getTableHeaderParentGroupColor() { return R.color.theme_color; }
        @Override protected RecyclerView.ViewHolder onCreatedHeaderViewHolder(ViewGroup parent) { return holder(parent); }
        @Override protected void onBinderHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            headerBinds++;
            ((TextView) holder.itemView).setText("表头");
        }
        @Override protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) { return holder(parent); }
        @Override protected void onBindView(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
        /**
         * Every row and the header is a 60 px TextView; RecyclerView.ViewHolder is abstract, hence
         * the empty anonymous subclass.
         */
        private static RecyclerView.ViewHolder holder(ViewGroup parent) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
            return new RecyclerView.ViewHolder(text) { };
        }
    }

    /**
     * A DOWN and an UP at the same point, 10 ms apart, followed by an idle so any posted click
     * handling runs before the caller asserts.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keepsItsHeaderWhenScrolledAndReportsHeaderTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseFixHeaderRecycleView table = new BaseFixHeaderRecycleView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) rows.add("行" + i);
        Table adapter = new Table(rows, activity);
        table.setAdapter(adapter);
        table.setLayoutManager(new BaseLinearLayoutManager(activity));
        final List<String> taps = new ArrayList<>();
        table.setListener(new BaseFixHeaderRecycleView.FixHeadClickListener() {
            @Override
            public void OnFixHeadClick(View headView, int position) {
                taps.add(((TextView) headView).getText() + "@" + position);
            }
        });
        activity.setContentView(table);
        shadowOf(Looper.getMainLooper()).idle();
        // the first row starts below the header's height
        int headerHeight = (int) (48 * activity.getResources().getDisplayMetrics().density);
        // Rows start right under the header band, which is 48 dp converted to px.
        assertEquals(headerHeight, table.getChildAt(0).getTop());

        Canvas canvas = new Canvas(Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888));
        // The header is drawn before the first tap, and again after each scroll or adapter change.
        table.draw(canvas);
        tap(table, 10, headerHeight / 2f);
        // At 60 px per row, 600 px moves about ten rows off the top; first is then read from the
        // top child.
        table.scrollBy(0, 600);
        table.draw(canvas);
        int first = table.getChildAdapterPosition(table.getChildAt(0));
        tap(table, 10, headerHeight / 2f);
        // a tap below the header is not a header tap
        tap(table, 10, headerHeight + 100);
        // Only the two taps inside the band count, at position 0 and at first; the tap 100 px
        // below it adds nothing.
        assertEquals(List.of("表头@0", "表头@" + first), taps);
        assertEquals(1, adapter.headerBinds);

        // the adapter set again: one header decoration, a header tap reported once
        table.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        table.draw(canvas);
        taps.clear();
        tap(table, 10, headerHeight / 2f);
        assertEquals(1, taps.size());
        // Setting the adapter again must not add another decoration, or one tap would be reported
        // twice.
        assertEquals(1, table.getItemDecorationCount());
    }
}
