/*
 * Drives ActPhotoPicker and ActMaskPhoto under Robolectric. Before each test, three real JPEGs are
 * written to external storage, the fake media provider is installed through Media.install, and
 * both screens' static listeners are pointed at a Recorder. A test registers media rows when it
 * needs photos, opens the picker with a MAX_COUNT and an optional int title, and waits for the
 * grid to fill, because loading runs on an AsyncTask. It then taps cells and checks the request
 * code, result code and paths that the Recorder received. Every controller opened through track is
 * destroyed after the test, and PhotoFixtures.shoot plays the camera app for the capture flows.
 */
package com.lansatro.tisp.hslib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.PhotoFixtures.Media;
import com.lansatro.tisp.hslib.PhotoFixtures.Recorder;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.option.ImageCaptureManager;
import com.lansatro.tisp.hslib.option.PhotoManagerUtil;
import com.lansatro.tisp.hslib.widget.popwindow.ListPopUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs B2 and B3: the photo picker in its three modes, its camera cell, and direct capture. */
@RunWith(RobolectricTestRunner.class)
public class ActPhotoPickerTest {
    /**
     * Reached by the screens only through their static listener fields. JUnit builds a new
     * instance for each test, so each test starts with zero calls.
     */
    private final Recorder recorder = new Recorder();
    /**
     * Controllers to destroy after the test. Screens opened without track are left alone.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * a sits in Pictures while b and c sit in DCIM/Camera, giving the album popup two buckets.
     */
    private File a, b, c;

    @Before
    public void photosOnDevice() throws Exception {
        // Must run before any picker opens: it empties the provider and also clears the shared
        // selection and FileProvider's root cache left over from earlier tests.
        Media.install();
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        a = PhotoFixtures.jpeg(new File(pictures, "a.jpg"), 40, 30);
        b = PhotoFixtures.jpeg(new File(camera, "b.jpg"), 40, 30);
        c = PhotoFixtures.jpeg(new File(camera, "c.jpg"), 40, 30);
        // Statics outlive a test, so both screens are re-pointed at this test's recorder every
        // time.
        ActPhotoPicker.picOperateListerner = recorder;
        ActMaskPhoto.picOperateListerner = recorder;
    }

    /**
     * Not every test calls this. Without it the media query returns no rows and only the camera
     * cell is shown.
     */
    private void registerAll() {
        Media.add(a, Environment.DIRECTORY_PICTURES);
        Media.add(b, "Camera");
        Media.add(c, "Camera");
    }

    /**
     * The title extra is omitted when 0, which gives multi-select. The values 9002 and 9005 match
     * the request codes the recorder later reports. cells is the expected item count, the camera
     * cell plus one per photo: three rows give 4.
     */
    private ActPhotoPicker open(int maxCount, int title, int cells) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActPhotoPicker.class);
        intent.putExtra("MAX_COUNT", maxCount);
        if (title != 0) intent.putExtra("title", title);
        final ActPhotoPicker picker = track(Robolectric.buildActivity(ActPhotoPicker.class, intent)).get();
        final RecyclerView grid = picker.findViewById(R.id.wou_recycle);
        // Polls while idling the main looper, giving up after 10 seconds.
        PhotoFixtures.waitFor(() -> grid.getAdapter().getItemCount() == cells);
        return picker;
    }

    /**
     * setup() takes the screen through create, start and resume, so its first load has begun when
     * this returns.
     */
    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup();
    }

    /** Finished screens are destroyed, as the system does after finish(). */
    @After
    public void destroyScreens() {
        // Clearing afterwards lets a test call this itself without the @After run destroying the
        // same screens twice.
        for (ActivityController<?> controller : opened) controller.destroy();
        opened.clear();
    }

    /**
     * In the full album position 0 is the camera cell, so positions 1 to 3 are a, b and c in the
     * order they were registered.
     */
    private static void tap(Activity picker, int position) {
        PhotoFixtures.cell(picker.findViewById(R.id.wou_recycle), position).findViewById(R.id.wou_iv_photo).performClick();
    }

    @Test
    public void multiSelectReturnsTheChosenPhotosAndRefusesPastTheLimit() {
        registerAll();
        // MAX_COUNT 2 means the third tap must be refused.
        ActPhotoPicker picker = open(2, 0, 4); // camera cell + 3 photos
        TextView right = picker.findViewById(R.id.wou_right);
        // The confirm button starts disabled while nothing is selected.
        assertFalse(right.isEnabled());

        tap(picker, 1);
        tap(picker, 2);
        tap(picker, 3);
        // Only the refusal toast appears, and it carries the limit 2. The label stays at 2/2, so c
        // was not added.
        assertEquals(picker.getString(R.string.wou_over_max_count_tips, 2), ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", right.getText().toString());

        // the album popup: "Camera" shows b (still selected) and c, without the camera cell
        picker.findViewById(R.id.wou_all_pic).performClick();
        // Popup position 2 is expected to be the Camera album, as the title check below confirms.
        picker.onItemClick(null, null, 2, 2);
        // the shared popup helper lets go of the closed popup and so of this screen
        assertNull(ReflectionHelpers.getField(ListPopUtil.getInstance(), "popupWindow"));
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.wou_all_pic)).getText().toString());
        View first = PhotoFixtures.cell(picker.findViewById(R.id.wou_recycle), 0);
        // Two cells, b and c, because album views have no camera cell.
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.wou_recycle)).getAdapter().getItemCount());
        // Selection is kept across album switches, so b's cell still shows its mark.
        assertEquals(View.VISIBLE, first.findViewById(R.id.wou_iv_selected).getVisibility());

        // Done opens the preview with the selection in the order it was picked, rather than
        // returning a result.
        picker.findViewById(R.id.wou_done).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivity();
        assertEquals(ActPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), preview.getStringArrayListExtra("photos"));
        assertEquals(R.string.wou_preview_photo, preview.getIntExtra("title", 0));

        // The confirm button hands the selection to the listener with request code 9001 and closes
        // the screen.
        right.performClick();
        assertEquals(9001, recorder.requestCode);
        assertEquals(Activity.RESULT_OK, recorder.resultCode);
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), recorder.paths());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void noPhotosLeavesOnlyTheCameraCellAndDoneDisabled() {
        // With no media rows only the camera cell is shown.
        ActPhotoPicker picker = open(3, 0, 1);
        assertFalse(picker.findViewById(R.id.wou_right).isEnabled());
        picker.findViewById(R.id.wou_done).performClick();
        // Done does nothing while the selection is empty.
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
        // an album popup left open is closed when the screen goes, so the helper lets go of it
        picker.findViewById(R.id.wou_all_pic).performClick();
        // Destroying the screen with its popup still open must release the popup held by the
        // shared helper.
        destroyScreens();
        assertNull(ReflectionHelpers.getField(ListPopUtil.getInstance(), "popupWindow"));
    }

    @Test
    public void singleModeReturnsAtOnce() {
        registerAll();
        ActPhotoPicker picker = open(1, 9002, 4);
        // Single mode has no confirm button.
        assertEquals(View.GONE, picker.findViewById(R.id.wou_right).getVisibility());
        // Position 3 is c, which is returned at once without any confirm step.
        tap(picker, 3);
        assertEquals(Arrays.asList(c.getPath()), recorder.paths());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cropModeSendsThePickToCropAndReturnsTheCroppedFile() throws Exception {
        registerAll();
        ActPhotoPicker picker = open(1, 9005, 4);
        // Position 2 is b. In crop mode the tap starts a crop request rather than returning the
        // photo.
        tap(picker, 2);
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(9005, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The output path is read from the shared helper, where the screen stored it before
        // launching the crop.
        String out = PhotoManagerUtil.getInstance().getFilePath();
        byte[] cropped = Files.readAllBytes(PhotoFixtures.jpeg(new File(out), 30, 30).toPath()); // what the crop app writes

        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(out), recorder.paths());
        // The fixture wrote at full quality, so bytes that differ show the screen read the file
        // back and saved it again.
        assertFalse(Arrays.equals(cropped, Files.readAllBytes(new File(out).toPath()))); // read back and saved again

        // a cancelled crop removes its empty output file
        destroyScreens();
        ActPhotoPicker again = open(1, 9005, 4);
        tap(again, 1);
        crop = shadowOf(again).getNextStartedActivityForResult();
        File cancelled = new File(PhotoManagerUtil.getInstance().getFilePath());
        // The output file already exists before any crop result arrives.
        assertTrue(cancelled.exists());
        shadowOf(again).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result deletes that file.
        assertFalse(cancelled.exists());
    }

    @Test
    public void cameraCellAddsTheShotSelectedAndCanReturnIt() throws Exception {
        registerAll();
        ActPhotoPicker picker = open(2, 0, 4);
        // Position 0 is the camera cell. shoot then checks request code 9004, the capture action
        // and a content URI.
        tap(picker, 0);
        File shot = PhotoFixtures.shoot(picker);
        RecyclerView grid = picker.findViewById(R.id.wou_recycle);
        // The shot joins the grid, so 4 cells become 5.
        assertEquals(5, grid.getAdapter().getItemCount());
        picker.findViewById(R.id.wou_right).performClick();
        // Only the shot is returned, which shows it was added already selected.
        assertEquals(Arrays.asList(shot.getPath()), recorder.paths());

        // single mode hands the shot back at once
        destroyScreens();
        // Destroying the picker cleared the shared selection, so the next screen does not inherit
        // the shot.
        assertEquals(0, PhotoManagerUtil.getInstance().getSelectListSize());
        ActPhotoPicker single = open(1, 9002, 4);
        tap(single, 0);
        File second = PhotoFixtures.shoot(single);
        assertEquals(Arrays.asList(second.getPath()), recorder.paths());
        assertTrue(single.isFinishing());
    }

    @Test
    public void maskPhotoReturnsTheCapturedFileOrJustClosesOnCancel() throws Exception {
        ActMaskPhoto mask = track(Robolectric.buildActivity(ActMaskPhoto.class)).get();
        File shot = PhotoFixtures.shoot(mask);
        assertEquals(9001, recorder.requestCode);
        assertEquals(Arrays.asList(shot.getPath()), recorder.paths());
        assertTrue(mask.isFinishing());

        ActMaskPhoto cancelled = track(Robolectric.buildActivity(ActMaskPhoto.class)).get();
        ShadowActivity.IntentForResult started = shadowOf(cancelled).getNextStartedActivityForResult();
        shadowOf(cancelled).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        // A cancel finishes the screen without calling the listener, so only the first shot was
        // counted.
        assertEquals(1, recorder.calls);
    }

    @Test
    public void maskPhotoRecreatedWhileTheCameraIsOpenDoesNotOpenItAgain() throws Exception {
        ActivityController<ActMaskPhoto> mask = Robolectric.buildActivity(ActMaskPhoto.class);
        track(mask);
        // The photo path that was set when the camera was first launched.
        String pending = ImageCaptureManager.getInstance().getCurrentPhotoPath();
        mask.recreate(); // e.g. rotated while the camera app is in front
        File shot = PhotoFixtures.shoot(mask.get());
        // The recreated screen kept that path, so the shot lands where the camera was told to
        // write.
        assertEquals(pending, shot.getPath());
        assertEquals(Arrays.asList(pending), recorder.paths());
        // No second capture request follows the recreate.
        assertNull(shadowOf(mask.get()).getNextStartedActivityForResult());
    }
}
