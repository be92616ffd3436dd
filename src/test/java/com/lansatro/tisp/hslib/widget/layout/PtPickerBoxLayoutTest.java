/*
 * Drives PtPickerBoxLayout in multi-choice and single-choice modes over three coded items.
 * initLayout takes the items, the mode, the saved codes and an optional separator; getCode returns
 * the checked codes joined in the order they were checked. The listener receives the same codes
 * together with the matching titles. The box helper reaches each CheckBox through the RecyclerView
 * held as the layout's first child.
 */
package com.lansatro.tisp.hslib.widget.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.lansatro.tisp.hslib.model.ModuleItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job F3: the checkbox group shows its choices, starts from the saved codes and returns the joined codes. */
@RunWith(RobolectricTestRunner.class)
public class PtPickerBoxLayoutTest {

    /**
     * Three choices with codes A, B and C, each with a title.
     */
    private static List<ModuleItemView> items() {
        List<ModuleItemView> items = new ArrayList<>();
        String[][] rows = {{"A", "甲"}, {"B", "乙"}, {"C", "丙"}};
        for (String[] row : rows) {
            ModuleItemView item = new ModuleItemView();
            item.setCode(row[0]);
            item.setTitle(row[1]);
            items.add(item);
        }
        return items;
    }

    private static CheckBox box(PtPickerBoxLayout layout, int position) {
        // Idling first lets the RecyclerView lay out; until it does,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) layout.getChildAt(0);
        return (CheckBox) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void multiAndSingleChoiceReturnJoinedCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtPickerBoxLayout multi = new PtPickerBoxLayout(activity);
        activity.setContentView(multi);
        // The saved "A;C", split on ";", pre-checks positions 0 and 2.
        multi.initLayout(items(), true, "A;C", ";");
        final String[] reported = new String[1];
        multi.setListener((code, title, checks) -> reported[0] = code + "|" + title);

        assertEquals("乙", box(multi, 1).getText().toString());
        assertTrue(box(multi, 2).isChecked());
        assertEquals("A;C", multi.getCode());
        // B is checked and then A is unchecked: "A;C" becomes "A;C;B" and then "C;B", so new codes
        // go to the end and removed ones drop out.
        box(multi, 1).performClick();
        box(multi, 0).performClick();
        assertEquals("C;B|丙;乙", reported[0]);
        assertEquals("C;B", multi.getCode());

        // a new record's group joins with the default mark
        PtPickerBoxLayout fresh = new PtPickerBoxLayout(activity);
        activity.setContentView(fresh);
        // No separator is passed here; checking A and then C yields "A,C".
        fresh.initLayout(items(), true, "");
        box(fresh, 0).performClick();
        box(fresh, 2).performClick();
        assertEquals("A,C", fresh.getCode());

        PtPickerBoxLayout single = new PtPickerBoxLayout(activity);
        activity.setContentView(single);
        // In single mode, tapping C replaces the saved A, and A's box is cleared.
        single.initLayout(items(), false, "A");
        box(single, 2).performClick();
        assertEquals("C", single.getCode());
        assertEquals("丙", single.getTitle());
        assertFalse(box(single, 0).isChecked());

        // a disabled group keeps its codes and ignores taps
        single.setEnable(false);
        // setValue still changes the codes of a disabled group; only the boxes themselves are
        // disabled.
        single.setValue("B");
        assertFalse(box(single, 0).isEnabled());
        assertEquals("B", single.getCode());
    }
}
