/*
 * Tests ActScrollPreview, a pager of photos with a thumbnail strip below it. The screen is opened
 * with SELECTED_PHOTOS and a String title, and its static listener is set to a Recorder. A tap on
 * the strip moves the pager, and a pager swipe moves the strip's selected cell. Save confirms
 * through a dialog and then reports only the current photo with request code 9002. The second test
 * checks an empty list, which warns by toast and hides save, and a null listener, which only
 * warns.
 */
package com.lansatro.tisp.hslib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.PhotoFixtures.Recorder;
import com.lansatro.tisp.hslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Job B5: the scroll preview keeps pager and thumbnail strip in step and saves the current photo. */
@RunWith(RobolectricTestRunner.class)
public class ActScrollPreviewTest {

    /**
     * Here the title is a plain String, not a resource id as in ActPreview.
     */
    private ActScrollPreview open(ArrayList<String> paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActScrollPreview.class);
        intent.putStringArrayListExtra("SELECTED_PHOTOS", paths);
        intent.putExtra("title", "现场照片");
        return Robolectric.buildActivity(ActScrollPreview.class, intent).setup().get();
    }

    @Test
    public void stripAndPagerFollowEachOtherAndSaveSendsTheCurrentPhoto() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"p", "q", "r"}) {
            paths.add(PhotoFixtures.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg"), 40, 30).getPath());
        }
        Recorder recorder = new Recorder();
        ActScrollPreview.picOperateListerner = recorder;
        ActScrollPreview screen = open(paths);
        assertEquals("现场照片", ((TextView) screen.findViewById(R.id.wou_title)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.act_scroll_preview_vp);
        RecyclerView strip = screen.findViewById(R.id.act_scroll_preview_recycle);

        // cell lays the strip out again on every call, so isSelected reflects the latest binding.
        PhotoFixtures.cell(strip, 2).findViewById(R.id.wou_img_scroll).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(PhotoFixtures.cell(strip, 2).isSelected());

        pager.setCurrentItem(1, false); // a swipe
        // A swipe to item 1 moves the mark in the strip: cell 1 gains it and cell 2 loses it.
        assertTrue(PhotoFixtures.cell(strip, 1).isSelected());
        assertFalse(PhotoFixtures.cell(strip, 2).isSelected());

        screen.findViewById(R.id.wou_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work that follows the dialog click reach the listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9002, recorder.requestCode);
        assertEquals(Arrays.asList(paths.get(1)), recorder.paths());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(recorder.data.getBooleanExtra("tag", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noPhotosHidesSaveAndNoListenerOnlyWarns() {
        ActScrollPreview empty = open(new ArrayList<String>());
        // An empty list warns by toast and hides save.
        assertEquals("没有相关图片", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, empty.findViewById(R.id.wou_right).getVisibility());

        ActScrollPreview.picOperateListerner = null;
        // A path that does not exist is enough, because only the missing-listener branch is
        // exercised.
        ArrayList<String> one = new ArrayList<>(Arrays.asList("/no/such.jpg"));
        ActScrollPreview screen = open(one);
        screen.findViewById(R.id.wou_right).performClick();
        assertEquals("未实现接口:PicOperateListerner", ShadowToast.getTextOfLatestToast());
        // With no listener the screen only toasts and stays open.
        assertFalse(screen.isFinishing());
    }
}
