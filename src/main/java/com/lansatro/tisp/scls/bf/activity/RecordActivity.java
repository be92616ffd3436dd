/*
 * Starts the system video camera to record into a fixed file and returns that file's path to the
 * caller. onCreate builds the file and launches the recorder, and onActivityResult reports success
 * only when a non-empty file was written, then finishes.
 */
package com.lansatro.tisp.scls.bf.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 录制视频：由系统相机录制到文件，返回文件路径(extra "videoPath")
 */
public class RecordActivity extends Activity {
    private static final int REQUEST_VIDEO = 1;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The directory is created under external storage; mkdirs does nothing when it already
        // exists.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/icsshs");
        dir.mkdirs();
        // The file name is fixed, so each recording overwrites the previous one.
        videoFile = new File(dir, "video.mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and a non-empty file are required, since a recorder can report success
        // without writing anything.
        if (resultCode == RESULT_OK && videoFile.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("videoPath", videoFile.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        // The activity finishes in every case, so it exists only for the length of one recording.
        finish();
    }
}
