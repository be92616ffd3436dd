/*
 * Exercises PhotoGridView as a form's photo field, using fixture JPEGs registered in a media-store
 * fixture and the app tables built from ActivityMain's config. The main flow goes through the real
 * screens the grid starts: openStarted reads the next intent sent from the host, checks its
 * target, and builds that activity. The test then checks the grid's paths, the active FILE_META
 * rows of group G1, and the files on disk. Other cases feed addData results directly, save a photo
 * whose file is missing, use the camera path, and use a watermark listener that refuses GPS.
 */
package com.lansatro.tisp.hslib.widget.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.PhotoFixtures.Media;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.activity.ActMaskPhoto;
import com.lansatro.tisp.hslib.activity.ActPhotoPicker;
import com.lansatro.tisp.hslib.activity.ActPreview;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.listener.PicWaterMarkExpandListener;
import com.lansatro.tisp.hslib.option.FileManageAction;
import com.lansatro.tisp.scls.bf.activity.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Job B6: the form's photo field adds through the picker, previews, deletes and saves the group to FILE_META. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGridViewTest {
    /**
     * The activity that hosts each grid and from which started intents are read; a and b are the
     * two fixture photos.
     */
    private Activity host;
    private File a, b;

    @Before
    public void setUp() throws Exception {
        // Order matters here: fresh tables first, then the media fixture, then two 40×30 JPEGs
        // written to Pictures and registered, and only then the host.
        TestDb.reset();
        DbUtil.initTables(RuntimeEnvironment.getApplication(), new ActivityMain().getTableConfig(), null); // the page's openAppDB
        Media.install();
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        a = PhotoFixtures.jpeg(new File(pictures, "a.jpg"), 40, 30);
        b = PhotoFixtures.jpeg(new File(pictures, "b.jpg"), 40, 30);
        Media.add(a, Environment.DIRECTORY_PICTURES);
        Media.add(b, Environment.DIRECTORY_PICTURES);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PhotoGridView field() {
        PhotoGridView grid = new PhotoGridView(host);
        host.setContentView(grid);
        // Every field() uses group G1, the group rows() counts, so a second field sees what an
        // earlier one saved.
        grid.initCGridView("CM", "G1", 3, true, "PT_TASK", "U1", "");
        return grid;
    }

    private static void tapCell(PhotoGridView grid, int position) {
        // The cell view is built fresh with a null convertView, only to fire its image's click
        // handler.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.wou_img_selected).performClick();
    }

    /**
     * Counts only rows whose DATA_STATE is '1'; try-with-resources closes the cursor.
     */
    private static int rows() {
        try (Cursor c = FileManageAction.dbHelper.getReadableDatabase().rawQuery(
                "SELECT FILE_NAME FROM FILE_META WHERE GROUP_ID = 'G1' AND DATA_STATE = '1'", null)) {
            return c.getCount();
        }
    }

    /**
     * Fails unless the next started intent targets screen, then builds that screen from it and
     * runs it to resumed; the controller is returned so callers can drive later lifecycle steps.
     */
    private <T extends Activity> ActivityController<T> openStarted(Class<T> screen) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    @Test
    public void addThroughPickerPreviewDeleteAndSaveTheGroup() {
        PhotoGridView grid = field();
        assertEquals(1, grid.getAdapter().getCount()); // the add tile

        tapCell(grid, 0);
        ActPhotoPicker picker = openStarted(ActPhotoPicker.class).get();
        // The picker loads its list asynchronously, so the test waits until it shows three items
        // before tapping.
        PhotoFixtures.waitFor(() -> picker.<android.support.v7.widget.RecyclerView>findViewById(R.id.wou_recycle).getAdapter().getItemCount() == 3);
        PhotoFixtures.cell(picker.findViewById(R.id.wou_recycle), 1).findViewById(R.id.wou_iv_photo).performClick();
        PhotoFixtures.cell(picker.findViewById(R.id.wou_recycle), 2).findViewById(R.id.wou_iv_photo).performClick();
        // Confirming finishes the picker; the grid then holds 2 paths and 3 cells, the two photos
        // plus the add tile.
        picker.findViewById(R.id.wou_right).performClick();
        PhotoFixtures.waitFor(picker::isFinishing);
        assertEquals(2, grid.getPaths().size());
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(grid.getPaths().get(0), grid.getItemAtPosition(0));
        assertTrue(grid.allPicexist());
        assertTrue(grid.isModify());

        tapCell(grid, 0);
        ActivityController<ActPreview> previewScreen = openStarted(ActPreview.class);
        ActPreview preview = previewScreen.get();
        preview.findViewById(R.id.wou_right).performClick(); // delete the first
        preview.onBackPressed();
        previewScreen.pause().stop().destroy(); // as the system does after back
        // The deletion reaches the grid asynchronously after the preview closes, hence the wait.
        PhotoFixtures.waitFor(() -> grid.getPaths().size() == 1);

        grid.savePic();
        // The group now has a single active FILE_META row, for the remaining photo.
        assertEquals(1, rows());

        // a new form on the same group shows the saved photo; deleting it removes row and file
        PhotoGridView again = field();
        assertEquals(1, again.getPaths().size());
        File saved = new File(again.getPaths().get(0));
        // A non-zero length shows the saved path names a real file, which the later delete must
        // remove.
        assertTrue(saved.length() > 0);
        tapCell(again, 0);
        preview = openStarted(ActPreview.class).get();
        preview.findViewById(R.id.wou_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm button posts before the test waits for the preview to
        // finish.
        shadowOf(Looper.getMainLooper()).idle();
        PhotoFixtures.waitFor(preview::isFinishing);
        assertTrue(again.isEmpty());
        again.savePic();
        // Saving an empty group leaves no active row and removes the file from disk.
        assertEquals(0, rows());
        assertFalse(saved.exists());
    }

    @Test
    public void deleteResultChangesTheShownListOnTheUiThread() {
        PhotoGridView grid = field();
        grid.getPaths().add(a.getPath());
        grid.getPaths().add(b.getPath());
        // Tasks run inline on the calling thread, so addData finishes the background part at once
        // while the result waits in the main looper; the finally block restores the executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            grid.addData(9003, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                    new ArrayList<>(List.of(b.getPath()))), null);
            // The background step is done, but the UI list changes only once the main looper runs.
            assertEquals(2, grid.getPaths().size()); // worked out, not yet handed back
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, grid.getPaths().size());
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    @Test
    public void aPhotoWhoseFileIsGoneIsNotSaved() {
        PhotoGridView grid = field();
        // A path beside the fixtures that was never written, so the grid lists a photo with no
        // file.
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(new File(a.getParent(), "gone.jpg").getPath()));
        grid.addData(9001, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked), null);
        PhotoFixtures.waitFor(() -> grid.getPaths().size() == 1);
        assertFalse(grid.allPicexist());

        grid.savePic();
        assertEquals(0, rows());
        // Saving fails as a whole: no row is written and a failure toast is shown.
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void directCameraAddsTheShot() throws Exception {
        PhotoGridView grid = field();
        // With direct capture set, tapping the add tile opens ActMaskPhoto instead of the picker.
        grid.setDirectTakePhoto(true);
        tapCell(grid, 0);
        ActMaskPhoto camera = openStarted(ActMaskPhoto.class).get();
        PhotoFixtures.shoot(camera);
        PhotoFixtures.waitFor(camera::isFinishing);
        assertEquals(1, grid.getPaths().size());
        assertTrue(grid.allPicexist());
    }

    @Test
    public void noGpsOpensNothingAndReadOnlyPreviewCannotDelete() {
        PhotoGridView grid = new PhotoGridView(host);
        // The watermark listener refuses GPS, and the test then expects the add tile to start
        // nothing.
        grid.initCGridView("CM", "G1", 3, true, "PT_TASK", "U1", "", new PicWaterMarkExpandListener() {
            public boolean ifGPS() { return false; }
            public Map<String, String> getShowInfo() { return null; }
        });
        tapCell(grid, 0);
        assertNull(shadowOf(host).getNextStartedActivity());

        grid.getPaths().add(a.getPath());
        // Once made read-only, tapping a photo still opens a screen, and its "title" extra must be
        // -1.
        grid.setIsEditable(false);
        tapCell(grid, 0);
        assertEquals(-1, shadowOf(host).getNextStartedActivity().getIntExtra("title", 0));
    }
}
