/*
 * Runs the decode loop of the scan screen across two threads. This Handler lives on the UI thread;
 * DecodeHandler runs on its own HandlerThread and owns the MultiFormatReader. Each decode id
 * message carries one frame: DecodeHandler rotates it, crops it to the screen's scan box and tries
 * to decode. It replies with decode succeeded, which is passed to the activity's handleDecode, or
 * decode failed, which asks the camera for the next frame. So at most one frame is in flight at a
 * time. quitSynchronously stops the preview, ends the decode thread and drops results that have
 * not been handled yet.
 */
package com.lansatro.tisp.hslib.zxing.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.activity.ActivityScanQRCode;
import com.lansatro.tisp.hslib.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码界面的消息处理:在独立线程上循环解码预览帧,成功后交给界面,失败则请求下一帧
 */
public class CaptureActivityHandler extends Handler {

    /**
     * Bit flags for decodeMode; they can be combined, so 0x300 decodes both one-dimensional
     * barcodes and QR codes.
     */
    public static final int BARCODE_MODE = 0x100;//一维码
    public static final int QRCODE_MODE = 0x200;//二维码

    private final ActivityScanQRCode activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;

    public CaptureActivityHandler(ActivityScanQRCode activity, CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The thread is started before getLooper is called, since the looper only exists once the
        // thread runs.
        decodeThread = new HandlerThread("DecodeThread");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), activity, decodeMode);
        // Preview has to be running before the first frame request, because requestPreviewFrame
        // does nothing otherwise.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        // restart_preview starts the loop again, for example after a result has been handled.
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == Ids.id_decode_succeeded) {
            activity.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == Ids.id_decode_failed) {
            // A failed frame does not end the loop; the next frame goes to the decode thread with
            // the same message id.
            cameraManager.requestPreviewFrame(decodeHandler, Ids.id_decode);
        }
    }

    public void quitSynchronously() {
        // Preview stops first so no new frame reaches the decode thread while it shuts down.
        cameraManager.stopPreview();
        Message.obtain(decodeHandler, Ids.id_quit).sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread to finish and gives up quietly on
            // interrupt.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results that are already queued, so the activity receives no decode after
        // quitting.
        removeMessages(Ids.id_decode_succeeded);
        removeMessages(Ids.id_decode_failed);
    }

    private void restartPreviewAndDecode() {
        cameraManager.requestPreviewFrame(decodeHandler, Ids.id_decode);
    }

    /**
     * 解码线程上的Handler
     */
    private static class DecodeHandler extends Handler {
        private final ActivityScanQRCode activity;
        private final MultiFormatReader multiFormatReader = new MultiFormatReader();

        DecodeHandler(Looper looper, ActivityScanQRCode activity, int decodeMode) {
            super(looper);
            this.activity = activity;
            List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
            // Mode bits choose the formats; a mode with neither bit set leaves the list empty.
            if ((decodeMode & BARCODE_MODE) != 0) {
                formats.add(BarcodeFormat.EAN_13);
                formats.add(BarcodeFormat.EAN_8);
                formats.add(BarcodeFormat.UPC_A);
                formats.add(BarcodeFormat.UPC_E);
                formats.add(BarcodeFormat.CODE_39);
                formats.add(BarcodeFormat.CODE_128);
                formats.add(BarcodeFormat.ITF);
            }
            if ((decodeMode & QRCODE_MODE) != 0) {
                formats.add(BarcodeFormat.QR_CODE);
            }
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            // Barcode text is read as UTF-8 so Chinese content decodes correctly.
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            multiFormatReader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == Ids.id_decode) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == Ids.id_quit) {
                // Quitting the looper ends the decode thread, which is what quitSynchronously
                // waits for with join.
                Looper.myLooper().quit();
            }
        }

        /**
         * 预览帧为横屏方向,先旋转90度再按界面的扫描框截取解码
         */
        private void decode(byte[] data, int width, int height) {
            // Rotates the luminance plane 90° clockwise: pixel (x, y) of the width×height frame
            // goes to row x, column height-1-y. For a 4×2 frame, pixel (0,0) lands at index 1.
            // Only the first width×height bytes of the frame are read.
            byte[] rotatedData = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // The crop rectangle must be in the coordinates of the rotated, portrait image.
            Rect rect = activity.getCropRect();
            // Width and height are swapped because the rotated image is height wide and width
            // tall.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData, height, width,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            Result rawResult = null;
            try {
                rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // 未识别,继续下一帧
            } finally {
                // The reader is reset after each attempt so no state carries over to the next
                // frame.
                multiFormatReader.reset();
            }
            // If the activity no longer has a handler, nothing is sent and the loop stops.
            Handler handler = activity.getHandler();
            if (handler != null) {
                if (rawResult != null) {
                    Message.obtain(handler, Ids.id_decode_succeeded, rawResult).sendToTarget();
                } else {
                    Message.obtain(handler, Ids.id_decode_failed).sendToTarget();
                }
            }
        }
    }
}
