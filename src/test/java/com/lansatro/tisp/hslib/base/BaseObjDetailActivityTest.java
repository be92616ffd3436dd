/*
 * Builds an object-detail screen from a static ObjDetailOptions set before each launch, with a
 * two-row adapter and a tap listener. The first test checks the statistics bar texts, the list
 * header, row visibility and text taken from the options, tap reporting with object and position,
 * and a later update to the statistics text. The second checks that missing options produce a
 * toast and close the screen.
 */
package com.lansatro.tisp.hslib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.buidler.ObjDetailOptions;
import com.lansatro.tisp.hslib.widget.adapter.BaseObjDetailAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Job F3: the object-detail screen shows its statistics bar, lists rows and reports a tap. */
@RunWith(RobolectricTestRunner.class)
public class BaseObjDetailActivityTest {

    /**
     * Binds only the name. The base adapter handles the GPS, look and collect views according to
     * the options.
     */
    static class Farmers extends BaseObjDetailAdapter<String> {
        Farmers(List<String> rows, Context context) {
            super(rows, context);
        }

        @Override
        protected void onBindViewHolder(ViewHolder holder, String name, int position) {
            holder.tvName.setText(name);
        }
    }

    public static class Detail extends BaseObjDetailActivity {
        /**
         * Static because the activity is created by Robolectric. Each test must set it before
         * building the screen.
         */
        static ObjDetailOptions options;
        Object tapped;
        /**
         * Stays -1 until a tap, so a missing callback is distinguishable from a tap on row 0.
         */
        int tappedAt = -1;

        @Override
        protected ObjDetailOptions initParamsConfigure() {
            return options;
        }

        @Override
        protected void initDefinitionView() {
            setAdapter(new Farmers(Arrays.asList("张三户", "李四户"), this));
            setAdapterListener((obj, position) -> {
                tapped = obj;
                tappedAt = position;
            });
        }
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void listsRowsAndReportsATap() {
        // The head title "烟农" appears as "烟农统计", so the statistics header adds a suffix. GPS is
        // shown and the right button is labelled "去采集", while the look button is expected to stay
        // hidden.
        Detail.options = new ObjDetailOptions().setIfShowStatisticsBar(true).setStatisticsHeadTitle("烟农")
                .setStatisticsObjName("城关站").setStatisticsInfo("共2户").setListHeadTitle("烟农列表")
                .setIfShowGPS(true).setIfShowLayoutBtn(true).setIfShowBtnR(true).setBtnRText("去采集");
        Detail detail = Robolectric.buildActivity(Detail.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("烟农统计", ((TextView) detail.findViewById(R.id.inc_information_tv_head)).getText().toString());
        assertEquals("共2户", ((TextView) detail.findViewById(R.id.inc_information_tv_3)).getText().toString());
        assertEquals("烟农列表", ((TextView) detail.findViewById(R.id.activity_base_obj_detail_tv_head)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.activity_base_obj_detail_recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("李四户", ((TextView) row.findViewById(R.id.item_obj_detail_tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_obj_detail_tv_gps).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_obj_detail_btn_look).getVisibility());
        assertEquals("去采集", ((TextView) row.findViewById(R.id.item_obj_detail_btn_collect)).getText().toString());

        // A tap on row 1 passes the row's object and its adapter position to the listener.
        row.performClick();
        assertEquals("李四户", detail.tapped);
        assertEquals(1, detail.tappedAt);

        // The new text goes into the same text view that the options filled at launch.
        detail.setStatisticsInfo("共3户");
        assertEquals("共3户", ((TextView) detail.findViewById(R.id.inc_information_tv_3)).getText().toString());
    }

    @Test
    public void screenWithoutOptionsClosesWithAMessage() {
        // With null options the screen does not build its list. It shows the toast and finishes
        // during setup.
        Detail.options = null;
        Detail detail = Robolectric.buildActivity(Detail.class).setup().get();
        assertEquals("请先实现对象:ObjDetailOptions", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
