/*
 * Exercises the two adapter bases through minimal subclasses. Texts binds each String item to a
 * bare TextView, and Letters leaves binding empty so only BaseIndexerAdapter's section lookup and
 * dialing logic run. The list test attaches Texts to a RecyclerView in a live activity; after each
 * change shown() idles the main looper so layout runs before the child views are read. The other
 * tests call the adapters directly, covering the empty placeholder, the header row,
 * letter-to-position lookup and the call chooser.
 */
package com.lansatro.tisp.hslib.widget.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansatro.tisp.hslib.model.ModuleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job E5: the recycler adapter bases. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Each row is a plain TextView; the holder is an anonymous subclass because
     * RecyclerView.ViewHolder is abstract.
     */
    static class Texts extends BaseRecyclerAdapter<String> {
        Texts(List<String> list, Activity activity) { super(list, activity); }
        Texts(List<String> list, Activity activity, boolean head) { super(list, activity, head); }
        @Override protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }
        @Override protected void onBindView(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    /**
     * Binding does nothing, so only the base class's indexing and dialing run.
     */
    static class Letters extends BaseIndexerAdapter<Object> {
        Letters(List<Object> list, Activity activity) { super(list, activity); }
        @Override protected void onBindViewHolder(ViewHolder viewHolder, Object item, int position) { }
    }

    /**
     * Idles the main looper so pending adapter notifications are laid out, then reads the child
     * texts in layout order; all rows fit on screen, so the children are the whole list.
     */
    private static List<String> shown(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void addUpdateAndRemoveShowInTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A mutable copy is passed because the adapter adds to and removes from its list, and
        // Arrays.asList alone is fixed-size.
        Texts adapter = new Texts(new ArrayList<>(Arrays.asList("a", "b")), activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        assertEquals(List.of("a", "b"), shown(list));

        // add with an index inserts at that position; add without one appends.
        adapter.add(0, "z");
        assertEquals(List.of("z", "a", "b"), shown(list));
        adapter.add("c");
        assertEquals(List.of("z", "a", "b", "c"), shown(list));
        // updata replaces the item at the index.
        adapter.updata(1, "A");
        assertEquals(List.of("z", "A", "b", "c"), shown(list));
        // removeToItem removes by value and removeToId by position: removing "b" leaves z, A, c,
        // then position 0 drops z.
        adapter.removeToItem("b");
        adapter.removeToId(0);
        assertEquals(List.of("A", "c"), shown(list));
        // removeToReturn removes the item and hands it back.
        assertEquals("A", adapter.removeToReturn(0));
        assertEquals(List.of("c"), shown(list));
        adapter.clear();
        assertEquals(List.of(), shown(list));
    }

    @Test
    public void emptyPlaceholderAndHeaderRowAreNoListItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Texts empty = new Texts(new ArrayList<>(), activity);
        // With the empty view on, an empty list reports one row for the placeholder; getItem gives
        // null for it, and removal or update at position 0 leaves the list empty.
        empty.setIfShowEmptyView(true);
        assertEquals(1, empty.getItemCount()); // the placeholder
        assertNull(empty.getItem(0));
        empty.removeToId(0);
        assertNull(empty.removeToReturn(0));
        empty.updata(0, "x");
        assertEquals(List.of(), empty.getLists());

        // The header flag shifts items down one position, with position 0 the header.
        Texts headed = new Texts(new ArrayList<>(Arrays.asList("a", "b")), activity, true);
        assertNull(headed.getItem(0)); // the header
        assertEquals("a", headed.getItem(1));
        assertEquals("b", headed.getItem(2));
    }

    @Test
    public void indexerFindsTheFirstRowOfALetter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> rows = new ArrayList<>();
        // Rows mix ModuleData objects with a Map under the ALPHABET key, so the lookup must read
        // both forms.
        for (String alphabet : new String[]{"AN", "CHEN", "LI", "LIU", "ZHANG"}) {
            ModuleData row = new ModuleData();
            row.setAlphabet(alphabet);
            rows.add(row);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ALPHABET", "WANG");
        rows.add(map);
        Letters adapter = new Letters(rows, activity);
        // Section 0 is '#', then A to Z, so 'L' is section 12.
        String sections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // The first row starting with L is LI at position 2, not LIU at 3.
        assertEquals(2, adapter.getPositionForSection(sections.indexOf('L')));
        // The Map row is position 5, so the ALPHABET key is read as well.
        assertEquals(5, adapter.getPositionForSection(sections.indexOf('W')));
        // no row under B: stays at the last position found
        assertEquals(5, adapter.getPositionForSection(sections.indexOf('B')));
        // Section 0, the '#' entry, maps to position 0.
        assertEquals(0, adapter.getPositionForSection(0));
    }

    @Test
    public void searchAdapterDialsTheChosenNumber() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ACTION_CALL needs the permission in the manifest
        assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        // An empty list is enough, since the number lookup does not read rows.
        Letters adapter = new Letters(new ArrayList<>(), activity);
        // With both numbers empty, a toast appears and no dialog opens.
        adapter.getTelPhone("", "");
        assertEquals("该烟农无联系方式", ShadowToast.getTextOfLatestToast());

        // With two numbers, a chooser lists both; their order is not assumed, so the index is
        // found first.
        adapter.getTelPhone("13800000001", "0731-5551234");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int index = "0731-5551234".equals(dialog.getListView().getItemAtPosition(0)) ? 0 : 1;
        shadowOf(dialog).clickOnItem(index);
        // The chosen number is dialed with ACTION_CALL and a tel: URI.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0731-5551234", call.getDataString());

        // one number given (the other null): the empty entry asks for a real one
        adapter.getTelPhone(null, "13800000001");
        // Lets the chooser show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the empty entry only shows the toast asking for a number.
        shadowOf(dialog).clickOnItem("".equals(dialog.getListView().getItemAtPosition(0)) ? 0 : 1);
        assertEquals("请选择一个电话号码", ShadowToast.getTextOfLatestToast());
    }
}
