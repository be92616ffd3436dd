package com.lansatro.tisp.scls.bf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lansatro.tisp.hslib.util.UrlUtil;
import com.lansatro.tisp.scls.bf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C2: the APK download QR code. */
@RunWith(RobolectricTestRunner.class)
public class ActivityQRCodeTest {

    @Test
    public void showsA350PxQrCodeOfTheApkUrlWithoutAs() throws Exception {
        UrlUtil.setUrl("http://127.0.0.1:8080/as");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launch asks the host to start the screen, so the started intent is taken from the host's
        // shadow and used to build the screen.
        ActivityQRCode.launch(null, host);
        ActivityQRCode screen = Robolectric.buildActivity(ActivityQRCode.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        assertEquals(350, bitmap.getWidth());
        assertEquals(350, bitmap.getHeight());
        // Reads every pixel row by row, 350 per row, as ARGB values for ZXing's luminance source.
        int[] pixels = new int[350 * 350];
        bitmap.getPixels(pixels, 0, 350, 0, 0, 350, 350);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(350, 350, pixels)))).getText();
        assertEquals("http://127.0.0.1:8080/resources/androidUpgrade/", text);
    }
}
