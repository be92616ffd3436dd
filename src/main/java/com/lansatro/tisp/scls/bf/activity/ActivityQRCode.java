/*
 * Screen that draws a QR code for the app's download link. launch puts the APK URL from UrlUtil
 * into the intent and starts this activity for a result with request code 0. initDefinedView reads
 * the URL back, falls back to the same URL when the extra is missing, and removes every "as/"
 * substring. It then encodes the result at size 350 into the image view. The other BaseActivity
 * hooks return null, 0 or false, or do nothing.
 */
package com.lansatro.tisp.scls.bf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.base.BaseActivity;
import com.lansatro.tisp.hslib.util.UrlUtil;
import com.lansatro.tisp.scls.bf.R;
import com.lansatro.tisp.scls.bf.utils.EncodingHandler;

public class ActivityQRCode extends BaseActivity {

    TextView textView1;
    ImageView imageView1;
    private Bitmap qrCodeBitmap;

    private String qrcode = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected FirstFragment createFragment(Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return "二维码下载";
    }

    @Override
    protected int getMenus() {
        return 0;
    }

    @Override
    protected void OnMenuItemClick(MenuItem item) {

    }

    @Override
    protected int setToolbarBackIcon() {
        return 0;
    }

    @Override
    protected boolean ifUsingHandler() {
        return false;
    }

    @Override
    public void OnHandleMessage(Message msg) {

    }

    public static void launch(String qrCode, Activity context) {
        Intent intent = new Intent();
        intent.putExtra("qrcode", UrlUtil.versionApkUrl(CmApp.getApplicationCtx()));
        intent.setClass(context, ActivityQRCode.class);
        context.startActivityForResult(intent, 0);
    }

    @Override
    public void initDefinedView() {
        textView1 = (TextView) findViewById(R.id.textView1);
        imageView1 = (ImageView) findViewById(R.id.imageView1);

        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike.
        qrcode = this.getIntent().getStringExtra("qrcode");
        if (TextUtils.isEmpty(qrcode)) {
            qrcode = UrlUtil.versionApkUrl(CmApp.getApplicationCtx());
        }

        if (!TextUtils.isEmpty(qrcode)) {
            // replace removes every occurrence, e.g. "x/as/y.apk" becomes "x/y.apk"; the check
            // above keeps a null fallback from reaching it.
            qrcode = qrcode.replace("as/", "");
        }

        try {
            /*
             * 生成二维码图片
             */
            qrCodeBitmap = EncodingHandler.createQRCode(qrcode, 350);
            // Reached only when encoding succeeds. On WriterException the image view stays empty
            // and the error is only printed.
            imageView1.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
