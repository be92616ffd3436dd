/*
 * Web activity that, on create, shows a fixed home page address in a toast and then loads it in
 * the base web view. It reports through getRequireAppOAuthUser that an authenticated app user is
 * required. The result and back-navigation overrides only pass through to the base class.
 */
package com.lansatro.tisp.scls.bf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lansatro.tisp.hslib.activity.ActivityWeb;
import com.lansatro.tisp.hslib.bridge.params.ServiceParams;
import com.lansatro.tisp.hslib.util.ToastUtils;

public class ActivityPushForm extends ActivityWeb {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = "https://app.example/dist/#/home";
        ToastUtils.show(this, url);
        super.loadUrl(url);
    }

    @Override
    public String getRequireAppOAuthUser() {
        return "true";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void H5ToBack(ServiceParams p) {
        super.H5ToBack(p);
    }
}
