package com.lansatro.tisp.hslib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.crash.CrashHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;

/** Job B7: compress a photo, optionally with the watermark. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePicUtilTest {

    private static int redPixels(Bitmap b, int fromRow) {
        int n = 0;
        for (int y = fromRow; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60) n++;
            }
        }
        return n;
    }

    private static Bitmap decode(File f) throws Exception {
        byte[] data = Files.readAllBytes(f.toPath());
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Native graphics runs in a sandbox of its own, whose app start put its own CrashHandler in front of the
     * JVM-wide default handler; take it out again so the other sandbox's CrashHandler does not chain to it in a loop.
     */
    @After
    public void unchainCrashHandler() throws Exception {
        Field previous = CrashHandler.class.getDeclaredField("mDefaultHandler");
        previous.setAccessible(true);
        Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) previous.get(CrashHandler.getInstance()));
    }

    @Test
    public void compressWritesSmallerJpegAndWatermarksWhenAsked() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = PhotoFixtures.jpeg(new File(dir, "src.jpg"), 320, 240);
        File plain = new File(dir, "plain.fhss");
        File marked = new File(dir, "marked.fhss");

        TakePicUtil.compressPic(plain.getPath(), src.getPath());
        TakePicUtil.compressPic(marked.getPath(), src.getPath(), true, Collections.singletonMap("时间:", "2026-12-17"));

        assertTrue(plain.length() > 0 && plain.length() < src.length());
        Bitmap p = decode(plain);
        Bitmap m = decode(marked);
        assertEquals(320, p.getWidth());
        assertEquals(240, m.getHeight());
        // red text lines, drawn from the bottom up; none in the plain copy
        assertTrue(redPixels(m, 120) > 100);
        assertEquals(0, redPixels(p, 0));

        // a missing source writes nothing
        File none = new File(dir, "none.fhss");
        TakePicUtil.compressPic(none.getPath(), new File(dir, "missing.jpg").getPath(), true, null);
        assertFalse(none.exists());
    }
}
