/*
 * Exercises the static OfflineImgOper calls a web page uses for a photo group: chooseImage opens
 * ActPhotoPicker, savefiles stores the choice as FILE_META rows, getInitFiles reports saved paths
 * and viewImage opens ActPreview. Every result reaches the page as a javascript: URL on the
 * WebView, read back by calledBack. setUp clears the database cache, creates the tables from
 * ActivityMain's config and installs two JPEGs as media, so the picker grid holds three cells with
 * the photos at positions 1 and 2.
 */
package com.lansatro.tisp.hslib.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.PhotoFixtures.Media;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.activity.ActPhotoPicker;
import com.lansatro.tisp.hslib.activity.ActPreview;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.scls.bf.activity.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Job B8: the web page's photo group (choose, save, load, view) and the JS callbacks with the paths. */
@RunWith(RobolectricTestRunner.class)
public class OfflineImgOperTest {
    private Activity host;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        // FileManageAction rows need these tables to exist before any save.
        DbUtil.initTables(RuntimeEnvironment.getApplication(), new ActivityMain().getTableConfig(), null); // the page's openAppDB
        Media.install();
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // Two 40 by 30 JPEGs in Pictures give the grid its two photo cells.
        Media.add(PhotoFixtures.jpeg(new File(pictures, "a.jpg"), 40, 30), Environment.DIRECTORY_PICTURES);
        Media.add(PhotoFixtures.jpeg(new File(pictures, "b.jpg"), 40, 30), Environment.DIRECTORY_PICTURES);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        web = new WebView(host);
        host.setContentView(web);
    }

    /** The paths the last javascript: call handed to the named callback. */
    private List<String> calledBack(String callback) {
        // Waits until the last URL calls this callback with a string argument.
        PhotoFixtures.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:" + callback + "(\""));
        String url = shadowOf(web).getLastLoadedUrl();
        // Cuts "javascript:" (11 characters), the name, '(' and '"' off the front and '")' off the
        // end; javascript:onFiles("") leaves "", which maps to an empty list rather than one empty
        // path.
        String joined = url.substring(callback.length() + 13, url.length() - 2);
        return joined.isEmpty() ? Arrays.<String>asList() : Arrays.asList(joined.split(","));
    }

    private static int rows() {
        return rows("G2");
    }

    /**
     * Counts live rows (DATA_STATE 1) of a group through FileManageAction.dbHelper, which
     * TestDb.reset points at the current database.
     */
    private static int rows(String groupId) {
        try (Cursor c = FileManageAction.dbHelper.getReadableDatabase().rawQuery(
                "SELECT 1 FROM FILE_META WHERE GROUP_ID = ? AND DATA_STATE = '1'", new String[]{groupId})) {
            return c.getCount();
        }
    }

    @Test
    public void aSecondPageKeepsThePhotosChosenOnTheFirst() throws Exception {
        OfflineImgOper.getInitFiles("CM", "U1", "G3", "PT_TASK", 5, host, null, "onFiles", web);
        // G3 has no saved photos yet, so the callback gets an empty list.
        assertEquals(Arrays.asList(), calledBack("onFiles"));
        OfflineImgOper.chooseImage("CM", "G3", "PT_TASK", "U1", host, "onChosen", null, web);
        ActPhotoPicker picker = Robolectric.buildActivity(ActPhotoPicker.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.wou_recycle);
        PhotoFixtures.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // Cell 1 is the first photo; one click selects it.
        PhotoFixtures.cell(grid, 1).findViewById(R.id.wou_iv_photo).performClick();
        picker.findViewById(R.id.wou_right).performClick();
        assertEquals(1, calledBack("onChosen").size());

        Thread.sleep(700); // the second page loads later than the first page's own groups
        OfflineImgOper.getInitFiles("CM", "U1", "G4", "PT_TASK", 5, host, null, "onOther", web);
        assertEquals(Arrays.asList(), calledBack("onOther"));
        // G4 loads empty while G3 holds one live row for the photo chosen on the first page.
        assertEquals(1, rows("G3"));
    }

    @Test
    public void chooseSaveLoadAndViewCallThePageBack() {
        OfflineImgOper.chooseImage("CM", "G2", "PT_TASK", "U1", host, "onChosen", null, web);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ActPhotoPicker.class.getName(), started.getComponent().getClassName());
        // The picker gets a limit of 5, though chooseImage takes no count argument.
        assertEquals(5, started.getIntExtra("MAX_COUNT", 0));
        ActPhotoPicker picker = Robolectric.buildActivity(ActPhotoPicker.class, started).setup().get();
        RecyclerView grid = picker.findViewById(R.id.wou_recycle);
        PhotoFixtures.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        PhotoFixtures.cell(grid, 1).findViewById(R.id.wou_iv_photo).performClick();
        PhotoFixtures.cell(grid, 2).findViewById(R.id.wou_iv_photo).performClick();
        picker.findViewById(R.id.wou_right).performClick();
        List<String> chosen = calledBack("onChosen");
        assertEquals(2, chosen.size());
        // The reported paths point to files that exist.
        assertTrue(new File(chosen.get(1)).exists());

        OfflineImgOper.savefiles("onSaved");
        // savefiles calls back with an empty list and leaves two live rows in G2.
        assertEquals(Arrays.asList(), calledBack("onSaved"));
        assertEquals(2, rows());

        OfflineImgOper.getInitFiles("CM", "U1", "G2", "PT_TASK", 5, host, null, "onFiles", web);
        List<String> saved = calledBack("onFiles");
        assertEquals(2, saved.size());
        // Saved files are non-empty, so the images were written out.
        assertTrue(new File(saved.get(0)).length() > 0);

        // Saved files end in .fhss; the id is the name without it.
        String fileId = new File(saved.get(1)).getName().replace(".fhss", "");
        OfflineImgOper.viewImage("G2", fileId, "onViewed");
        started = shadowOf(host).getNextStartedActivity();
        assertEquals(ActPreview.class.getName(), started.getComponent().getClassName());
        // Index 1 is the second saved photo, the one asked for.
        assertEquals(1, started.getIntExtra(ActPreview.EXTRA_CURRENT_ITEM, 0));
        assertEquals(R.string.wou_home_act, started.getIntExtra("title", 0));
        ActivityController<ActPreview> preview = Robolectric.buildActivity(ActPreview.class, started).setup();
        // Deleting the viewed photo leaves only the first, which is all onViewed reports once the
        // preview closes.
        preview.get().findViewById(R.id.wou_right).performClick(); // delete the viewed photo
        preview.get().onBackPressed();
        preview.pause().stop().destroy();
        assertEquals(saved.subList(0, 1), calledBack("onViewed"));

        OfflineImgOper.viewImage("NO_SUCH_GROUP", fileId, "onViewed");
        // An unknown group starts no activity.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
