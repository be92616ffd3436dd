/*
 * Opens the camera as soon as the screen is created and, when a photo is taken, adds it to the
 * gallery and passes its path on through the static picOperateListerner. The path goes in a
 * one-item list under ActPhotoPicker.KEY_SELECTED_PHOTOS, so the listener gets camera shots in the
 * same form as picker results. A progress dialog stays up until the listener reports it is over or
 * has failed, and then the activity finishes. A cancelled camera, or a failure to prepare the
 * capture, finishes it straight away.
 */
package com.lansatro.tisp.hslib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.enums.ReqFiled;
import com.lansatro.tisp.hslib.listener.OnPicOperateOverListerner;
import com.lansatro.tisp.hslib.listener.PicOperateListerner;
import com.lansatro.tisp.hslib.option.ImageCaptureManager;
import com.lansatro.tisp.hslib.widget.dialog.ProgressDialog;

import java.io.IOException;
import java.util.ArrayList;

public class ActMaskPhoto extends AppCompatActivity {


    /**
     * Static hook set by the caller; it receives the photo path and calls back when its handling
     * is done, which is what closes this screen.
     */
    public static PicOperateListerner picOperateListerner;
    /**
     * Shared singleton that keeps the file path of the photo it last prepared; onActivityResult
     * reads that path back.
     */
    private ImageCaptureManager captureManager = ImageCaptureManager.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mask_photo);
        // A recreated activity already has the camera open; its result still comes here.
        if (savedInstanceState == null) {
            initView();
        }
    }

    private void initView() {
        // The manager needs a context before it builds the capture intent; the application context
        // is given, not the activity.
        captureManager.setmContext(getApplicationContext());
        try {
            // Preparing the output file can throw IOException, in which case the activity ends
            // without delivering anything.
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, ReqFiled.ActReq.REQUEST_TAKE_PHOTO);

        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            if (requestCode == ReqFiled.ActReq.REQUEST_TAKE_PHOTO) {
                // The new shot is added to the gallery before its path is read and handed on.
                captureManager.galleryAddPic(null);
                final String path = captureManager.getCurrentPhotoPath();
                setResultFinish(path);
            }
        } else {

            finish();
        }
    }

    /**
     * Both isOver and isFail close the dialog and finish, so a failed hand-off still closes the
     * screen; the MULTI_CHOOSE request code is used even for this single shot.
     */
    private void setResultFinish(final String path) {
        final ProgressDialog dialogProgress = ProgressDialog.getIntance();
        dialogProgress.show(ActMaskPhoto.this);

        Intent intent = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        intent.putStringArrayListExtra(ActPhotoPicker.KEY_SELECTED_PHOTOS, paths);
        if (picOperateListerner != null) {
            picOperateListerner.addData(ReqFiled.ActReq.MULTI_CHOOSE, RESULT_OK, intent, new OnPicOperateOverListerner() {
                @Override
                public void isOver() {
                    dialogProgress.cancle();
                    finish();
                }

                @Override
                public void isFail(String msg) {
                    dialogProgress.cancle();
                    finish();
                }
            });
        }
    }
}
