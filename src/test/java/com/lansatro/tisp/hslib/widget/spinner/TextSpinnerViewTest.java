/*
 * Drives the dropdown text field under Robolectric: the test fills it with three coded items,
 * turns on its popup mode and records what its listener reports. pick opens the popup list and
 * taps one row, running the main looper after each click so the popup's shown state is settled
 * before it is checked. The test uses pick twice on the same row to show that a repeated choice is
 * not reported again.
 */
package com.lansatro.tisp.hslib.widget.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterTextSelectPop;
import com.lansatro.tisp.hslib.model.ModuleItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job E4: the dropdown field opens its list and reports a new choice. */
@RunWith(RobolectricTestRunner.class)
public class TextSpinnerViewTest {

    /** Opens the spinner's popup and taps the row at position. */
    public static void pick(TextSpinnerView spinner, int position) {
        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test calls setUsePop(true) before this, so the click is expected to have shown a
        // PopupWindow, which the application shadow keeps as the latest one.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView list = pop.getContentView().findViewById(R.id.pop_select_recycle);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so position
        // must be a row the popup list has shown; here the tap goes to the row's inner layout
        // view, not to the row itself.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_spinner_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on a row must also close the popup.
        assertFalse(pop.isShowing());
    }

    @Test
    public void opensItsListAndReportsOnlyANewChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextSpinnerView spinner = new TextSpinnerView(activity);
        activity.setContentView(spinner);
        List<ModuleItemView> items = new ArrayList<>();
        for (String code : new String[]{"1", "2", "3"}) {
            ModuleItemView item = new ModuleItemView("选项" + code);
            item.setCode(code);
            items.add(item);
        }
        spinner.setAdapter(new AdapterTextSelectPop(items, activity));
        spinner.setUsePop(true);
        final List<String> picked = new ArrayList<>();
        spinner.setItemSelectedListener(new TextSpinnerView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(ModuleItemView item, View v, int position) {
                picked.add(item.getCode() + "@" + position);
            }
        });
        // Drains work queued while the view was attached and given its adapter, before the first
        // click.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 is the second item, whose code is "2" and whose text is "选项2".
        pick(spinner, 1);
        assertEquals("选项2", spinner.getText().toString());
        assertEquals("2", spinner.getSelectedItem().getCode());
        // Picks the row that is already selected.
        pick(spinner, 1);
        // Only the first pick was reported, as code "2" at adapter position 1, so choosing the
        // current item again calls the listener no more.
        assertEquals(List.of("2@1"), picked);
    }
}
