/*
 * Opens the default camera, attaches it to a preview surface and hands single preview frames to a
 * Handler on request. openDriver must come before startPreview, and requestPreviewFrame has no
 * effect unless a preview is running. Each request sets a one-shot callback that sends one message
 * with the frame size and bytes, then clears the target handler. The public methods that touch the
 * camera are synchronized, because frames are requested from both the UI and decoding sides.
 */
package com.lansatro.tisp.hslib.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理:打开后置相机,预览,按请求取一帧预览数据交给解码Handler
 */
public class CameraManager {

    private Camera camera;
    private Point cameraResolution;//预览尺寸(相机横屏方向)
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    /**
     * The handler is cleared before the message is sent, so each request yields at most one
     * message even if the callback fires again.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            previewHandler = null;
            if (handler != null && cameraResolution != null) {
                // Width goes in arg1 and height in arg2, in the camera's landscape orientation,
                // with the raw frame bytes as obj.
                handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
            }
        }
    };

    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * 打开相机并绑定预览的SurfaceHolder
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A camera that is already open is reused, so calling again only rebinds the surface and
        // rereads the preview size.
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none, which is turned into an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("Camera.open() failed");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview size is read from the camera's current parameters and describes the frames
        // the callback will deliver.
        cameraResolution = new Point(size.width, size.height);
        // Rotates only what the user sees on screen; frame data stays landscape, which is why the
        // decoder rotates each frame itself.
        camera.setDisplayOrientation(90);//竖屏
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Releasing frees the camera for other apps; previewing is reset so a later open
            // followed by startPreview starts again.
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Clearing the handler stops a one-shot frame that is still pending from reaching the
            // decoder after preview stops.
            previewHandler = null;
            previewing = false;
        }
    }

    /**
     * 请求一帧预览数据,以message(arg1宽,arg2高,obj数据)发给handler
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            // A one-shot callback delivers just the next frame, so the decoder gets a new frame
            // only after it asks for one.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }
}
