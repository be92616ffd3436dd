package com.lansatro.tisp.hslib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansatro.tisp.hslib.listener.OnPicOperateOverListerner;
import com.lansatro.tisp.hslib.listener.PicOperateListerner;
import com.lansatro.tisp.hslib.option.ImageCaptureManager;
import com.lansatro.tisp.hslib.option.PhotoManagerUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** Test fixtures for the photo screens: real JPEG files, a media store holding the rows the test inserts, waiting for AsyncTasks. */
public final class PhotoFixtures {
    private PhotoFixtures() {
    }

    /** Writes a real, noisy w x h JPEG at full quality, so that re-compressing it at 50 makes it smaller. */
    public static File jpeg(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(w * 31 + h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, random.nextInt(256) << 16 | 120 << 8 | random.nextInt(256));
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(1f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        }
        writer.dispose();
        return file;
    }

    /** The images table of MediaStore, holding what the test inserts (as the media scanner would). */
    public static class Media extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        /** Also drops the state kept in statics across tests: the picker's selection and FileProvider's roots (each test has its own storage folder). */
        public static void install() throws Exception {
            rows.clear();
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
            PhotoManagerUtil.getInstance().clearSelected();
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        }

        public static void add(File file, String bucket) {
            rows.add(new Object[]{file.getAbsolutePath(), bucket});
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Records what a photo screen hands to its static PicOperateListerner, then reports the work over. */
    public static class Recorder implements PicOperateListerner {
        public int calls;
        public int requestCode;
        public int resultCode;
        public Intent data;

        @Override
        public List<String> addData(int requestCode, int resultCode, Intent data, OnPicOperateOverListerner over) {
            calls++;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
            over.isOver();
            return null;
        }

        public List<String> paths() {
            return data.getStringArrayListExtra("SELECTED_PHOTOS");
        }
    }

    /** The laid-out cell at a position of a list (the list is laid out as on a 480 x 1600 screen). */
    public static View cell(RecyclerView list, int position) {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The camera result: the "camera app" writes the photo to the file the intent names. */
    public static File shoot(Activity activity) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9004, started.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals("content", ((android.net.Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        File photo = PhotoFixtures.jpeg(new File(ImageCaptureManager.getInstance().getCurrentPhotoPath()), 40, 30);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        return photo;
    }

    /** Runs the main looper until the condition holds (AsyncTasks work on real threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
