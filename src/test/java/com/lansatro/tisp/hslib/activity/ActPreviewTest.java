/*
 * Tests ActPreview on three JPEGs written to the app's cache directory, with its static listener
 * pointed at a Recorder. Each screen is opened with EXTRA_PHOTOS, EXTRA_CURRENT_ITEM and an int
 * title. State is read through the FragPreview at R.id.wou_frag: its path list and its pager. The
 * tests cover delete with snackbar undo, a confirm dialog before the last photo goes, back handing
 * the remaining list with request code 9003, and a view-only mode selected by title -1.
 */
package com.lansatro.tisp.hslib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.PhotoFixtures.Recorder;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.fragment.FragPreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job B4: the large preview deletes, undoes and hands back what remains. */
@RunWith(RobolectricTestRunner.class)
public class ActPreviewTest {
    private final Recorder recorder = new Recorder();
    /**
     * Filled with x, y and z in that order.
     */
    private final ArrayList<String> photos = new ArrayList<>();

    @Before
    public void photos() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (String name : new String[]{"x", "y", "z"}) {
            photos.add(PhotoFixtures.jpeg(new File(dir, name + ".jpg"), 40, 30).getPath());
        }
        ActPreview.picOperateListerner = recorder;
    }

    /**
     * The list is copied so the screen never shares the test's list.
     */
    private ActPreview open(List<String> paths, int current, int title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActPreview.class);
        intent.putExtra(ActPreview.EXTRA_CURRENT_ITEM, current);
        intent.putStringArrayListExtra(ActPreview.EXTRA_PHOTOS, new ArrayList<>(paths));
        intent.putExtra("title", title);
        return Robolectric.buildActivity(ActPreview.class, intent).setup().get();
    }

    private static FragPreview frag(ActPreview preview) {
        return (FragPreview) preview.getSupportFragmentManager().findFragmentById(R.id.wou_frag);
    }

    @Test
    public void deleteUndoAndBackHandTheRemainingPhotos() {
        // Current item 1 is y.
        ActPreview preview = open(photos, 1, R.string.wou_home_act);
        FragPreview frag = frag(preview);
        assertEquals(1, frag.getCurrentItem());

        // Deletes the current photo, and idling lets the pager rebuild.
        preview.findViewById(R.id.wou_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // y is gone, and x and z are left.
        assertEquals(Arrays.asList(photos.get(0), photos.get(2)), frag.getPaths());
        assertEquals(2, frag.getViewPager().getAdapter().getCount());

        // Undo puts y back at its old place, not at the end.
        preview.findViewById(R.id.snackbar_action).performClick(); // undo
        assertEquals(photos, frag.getPaths());

        // Moves to z. The title counts from one, so it reads "3/3".
        frag.getViewPager().setCurrentItem(2, false); // a swipe
        assertEquals("3/3", ((TextView) preview.findViewById(R.id.wou_title)).getText().toString());
        // Deletes z, so back hands over x and y.
        preview.findViewById(R.id.wou_right).performClick();
        preview.onBackPressed();
        assertEquals(9003, recorder.requestCode);
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, recorder.resultCode);
        assertEquals(photos.subList(0, 2), recorder.paths());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void deletingTheLastPhotoAsksFirstThenReportsNone() {
        ActPreview preview = open(photos.subList(0, 1), 0, R.string.wou_home_act);
        preview.findViewById(R.id.wou_right).performClick();
        // Deleting the only photo asks for confirmation first, so nothing is reported yet.
        assertEquals(0, recorder.calls);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9003, recorder.requestCode);
        // After confirming, the listener gets request code 9003 with no Intent at all.
        assertNull(recorder.data);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void emptyListHandsBackEmptyAndViewOnlyModeHandsBackNothing() {
        ActPreview empty = open(new ArrayList<String>(), 0, R.string.wou_home_act);
        // An empty list gives an empty pager.
        assertEquals(0, frag(empty).getViewPager().getAdapter().getCount());
        empty.onBackPressed();
        // Back then hands over an empty list, not null.
        assertEquals(new ArrayList<String>(), recorder.paths());

        ActPreview viewOnly = open(photos, 0, -1);
        // Title -1 hides the delete button.
        assertEquals(View.GONE, viewOnly.findViewById(R.id.wou_right).getVisibility());
        viewOnly.onBackPressed();
        // In view-only mode back finishes without calling the listener, so the count stays at one.
        assertEquals(1, recorder.calls);
        assertTrue(viewOnly.isFinishing());

        // With no extras at all, the delete button is hidden as well.
        ActPreview bare = Robolectric.buildActivity(ActPreview.class).setup().get(); // no extras
        assertEquals(View.GONE, bare.findViewById(R.id.wou_right).getVisibility());
    }
}
