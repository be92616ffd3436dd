/*
 * Tests photo compression with and without a watermark, and asynchronous loading of a photo into
 * an ImageView, under Robolectric. The TextCanvas shadow replaces Canvas for the whole class and
 * puts every canvas built on a bitmap into a static list. That lets the test read back the
 * watermark text drawn during compression and prove that a plain compression drew none. The list
 * is shared static state, so it is cleared before the calls being measured.
 */
package com.lansatro.tisp.hslib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lansatro.tisp.hslib.PhotoFixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job B7: compress a photo, optionally with the watermark. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TakePicUtilTest.TextCanvas.class)
public class TakePicUtilTest {

    /** The JVM's graphics put no text into pixels (native graphics has no Linux Arm build): keep each canvas to read the text drawn on it. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Static, so it outlives a single test; callers clear it before the calls they count.
         */
        static final List<TextCanvas> made = new ArrayList<>();
        @RealObject
        private Canvas real;

        @Override
        @Implementation
        protected void __constructor__(Bitmap bitmap) {
            // Runs the real Canvas(Bitmap) constructor on the real object as well as the legacy
            // shadow's, so the canvas stays bound to its bitmap while the shadow keeps a text
            // history.
            Shadow.invokeConstructor(Canvas.class, real, ReflectionHelpers.ClassParameter.from(Bitmap.class, bitmap));
            super.__constructor__(bitmap);
            made.add(this);
        }

        /**
         * Joins the text of each recorded drawText event in drawing order; callers trim
         * surrounding whitespace.
         */
        String text() {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < getTextHistoryCount(); i++) text.append(getDrawnTextEvent(i).text);
            return text.toString();
        }
    }

    private static Bitmap decode(File f) throws Exception {
        byte[] data = Files.readAllBytes(f.toPath());
        // BitmapFactory returns null rather than throwing when the bytes are not an image, so a
        // null here fails at the size assertions.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Test
    public void compressWritesSmallerJpegAndWatermarksWhenAsked() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = PhotoFixtures.jpeg(new File(dir, "src.jpg"), 320, 240);
        // The output extension is unusual, yet the file must still decode as an image below.
        File plain = new File(dir, "plain.fhss");
        File marked = new File(dir, "marked.fhss");

        TextCanvas.made.clear();
        TakePicUtil.compressPic(plain.getPath(), src.getPath());
        // No canvas was built, so the plain compression drew no watermark.
        assertTrue(TextCanvas.made.isEmpty());
        // The expected watermark text is each key followed directly by its value, with no
        // separator.
        TakePicUtil.compressPic(marked.getPath(), src.getPath(), true, Collections.singletonMap("时间:", "2026-12-17"));

        // Both outputs must be non-empty and smaller than the 320 by 240 source.
        assertTrue(plain.length() > 0 && plain.length() < src.length());
        assertTrue(marked.length() > 0 && marked.length() < src.length());
        Bitmap p = decode(plain);
        Bitmap m = decode(marked);
        // Compression keeps the source size: width 320 and height 240 survive.
        assertEquals(320, p.getWidth());
        assertEquals(240, m.getHeight());
        // The watermark call builds exactly one canvas.
        assertEquals(1, TextCanvas.made.size());
        assertEquals("时间:2026-12-17", TextCanvas.made.get(0).text().trim());

        // a missing source writes nothing
        File none = new File(dir, "none.fhss");
        // A missing source with watermarking on and a null map writes no file and throws nothing.
        TakePicUtil.compressPic(none.getPath(), new File(dir, "missing.jpg").getPath(), true, null);
        assertFalse(none.exists());
    }

    @Test
    public void loaderShowsTheFileInTheView() throws Exception {
        File photo = PhotoFixtures.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shown.jpg"), 40, 30);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoaderUtils.LoaderFile(photo.getPath(), view);
        // Waiting for width 40, not just for any drawable, keeps a drawable of another size from
        // ending the wait early.
        PhotoFixtures.waitFor(() -> view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == 40);
        assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }
}
