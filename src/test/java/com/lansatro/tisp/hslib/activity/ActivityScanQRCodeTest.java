/*
 * Drives the QR scanner screen under Robolectric with a fake back camera and hand-built NV21
 * preview frames. openScanner registers the camera, builds the activity and passes it the surface
 * holder. frame paints a QR code into the region the activity reports as its crop rect. The tests
 * check three things: a decoded frame finishes the screen with ARG_QR_CODE, the camera closes on
 * pause and opens again on resume, and one device model gets an error dialog whose button closes
 * the screen.
 */
package com.lansatro.tisp.hslib.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lansatro.tisp.hslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/** Job C1: a camera preview frame holding a QR code is decoded and returned as ARG_QR_CODE. */
@RunWith(RobolectricTestRunner.class)
public class ActivityScanQRCodeTest {

    /**
     * Camera index 0 is registered as back-facing before the activity is built, so the camera
     * manager has a camera to find. After the main looper runs, the holder is passed to
     * surfaceCreated directly.
     */
    private static ActivityScanQRCode openScanner() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ActivityScanQRCode activity = Robolectric.buildActivity(ActivityScanQRCode.class).setup().get();
        shadowOf(getMainLooper()).idle();
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.activity_qr_code_sv)).getHolder());
        return activity;
    }

    /** An NV21 frame in the camera's landscape orientation; the QR code sits in the portrait crop rect. */
    private static byte[] frame(Point res, Rect crop, String text) throws Exception {
        int w = res.x, h = res.y;
        // NV21 stores w*h luma bytes followed by w*h/2 interleaved chroma bytes. At 640×480 that
        // is 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[w * h * 3 / 2];
        // A luma of 255 gives a white background, and a chroma of 128 is neutral, so the frame is
        // plain grey-scale.
        Arrays.fill(data, (byte) 255);
        Arrays.fill(data, w * h, data.length, (byte) 128);
        if (text != null) {
            // The code is square, so its side is the smaller crop dimension. A 300×250 crop gives
            // a 250×250 code.
            int side = Math.min(crop.width(), crop.height());
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    // Rotates landscape pixel (x, y) into portrait coordinates, with portrait
                    // column h-1-y and portrait row x, then shifts by the crop origin. For
                    // example, with h=480, crop.left=100 and y=379, col = 480-1-379-100 = 0, the
                    // code's first column.
                    int col = h - 1 - y - crop.left, row = x - crop.top;
                    if (col >= 0 && row >= 0 && col < side && row < side && qr.get(col, row)) {
                        // Only luma is changed, so dark modules become black while the chroma
                        // stays neutral.
                        data[x + y * w] = 0;
                    }
                }
            }
        }
        return data;
    }

    @Test
    public void qrCodeInPreviewFrameIsReturnedAfterABadFrame() throws Exception {
        ActivityScanQRCode activity = openScanner();
        assertNotNull(activity.getHandler());
        Point res = activity.getCameraManager().getCameraResolution();
        Rect crop = activity.getCropRect();
        // The Camera instance is read from the manager's private "camera" field so that frames can
        // be pushed through its shadow.
        Camera camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");

        // A frame without a code fails to decode; only the handler's restart asks for the next frame.
        shadowOf(camera).invokePreviewCallback(frame(res, crop, null));
        byte[] qrFrame = frame(res, crop, "http://127.0.0.1/扫码");
        // Polls for at most 250 × 20 ms, about five seconds. Each pass gives decoding time, runs
        // posted main-thread work, and offers the QR frame again so it reaches the scanner
        // whenever the scanner next asks. The loop ends as soon as the activity is finishing.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            shadowOf(camera).invokePreviewCallback(qrFrame);
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://127.0.0.1/扫码", shadowOf(activity).getResultIntent().getStringExtra("ARG_QR_CODE"));
    }

    @Test
    public void cameraReopensOnResumeAfterTheSurfaceChanged() {
        ActivityScanQRCode activity = openScanner();
        // A surface change arrives first, so the pause and resume that follow happen after the
        // surface was reconfigured.
        activity.surfaceChanged(((SurfaceView) activity.findViewById(R.id.activity_qr_code_sv)).getHolder(), PixelFormat.RGBX_8888, 480, 800);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        // Pausing closes the camera, and resuming must both reopen it and recreate the handler.
        assertFalse(activity.getCameraManager().isOpen());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertTrue(activity.getCameraManager().isOpen());
        assertNotNull(activity.getHandler());
    }

    @Test
    public void scannerModelWithoutCameraShowsErrorAndFinishes() {
        // With the build model set to this value, opening the scanner shows an alert dialog in
        // place of scanning.
        ShadowBuild.setModel("PDT-900");
        ActivityScanQRCode activity = openScanner();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish is checked only after the looper runs, because the click's effect is handled
        // there.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
