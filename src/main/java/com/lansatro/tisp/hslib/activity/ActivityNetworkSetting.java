/*
 * Lets the user view and change the server address kept by SysConfigUtils. initDefinedView binds
 * the views and fills the edit field with the stored address after getServerUrlReplaceRouter. On
 * save the input is checked: an empty or invalid URL shows a tip dialog and keeps the screen open,
 * while a valid one is normalized, stored, and returned to the caller as ARG_SERVER_URL with
 * RESULT_OK.
 */
package com.lansatro.tisp.hslib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.base.BaseActivity;
import com.lansatro.tisp.hslib.util.SysConfigUtils;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.util.UrlValidatorUtils;
import com.lansatro.tisp.hslib.widget.dialog.DialogMsgTip;
import com.lansatro.tisp.hslib.widget.edit.BaseEditText;

import java.io.File;

public class ActivityNetworkSetting extends BaseActivity implements View.OnClickListener {

    private TextView mTvServerUrlTip;
    private Button mBtnSave;
    private BaseEditText mEdServerUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_setting;
    }

    @Override
    protected int getMenus() {
        return 0;
    }

    @Override
    protected String setToolbarTitle() {
        return "网络设置";
    }

    @Override
    protected int setToolbarBackIcon() {
        return 0;
    }

    @Override
    protected Fragment createFragment(Bundle savedState) {
        return null;
    }

    @Override
    protected void OnMenuItemClick(MenuItem item) {

    }

    @Override
    public void OnHandleMessage(Message message) {

    }

    @Override
    public void initDefinedView() {
        init();
        initData();
    }

    private void initData() {
        // The shown text comes from the stored address via getServerUrlReplaceRouter;
        // saveServerUrl later appends DEFAULT_ROUTER when the input does not end with it.
        String strUrl = UrlValidatorUtils.getServerUrlReplaceRouter(SysConfigUtils.getServerUrl());
        mEdServerUrl.setText(strUrl);
    }

    private void init() {
        mTvServerUrlTip = findViewById(R.id.activity_network_setting_tv_tip);
        mBtnSave = findViewById(R.id.activity_network_setting_btn_save);
        mEdServerUrl = findViewById(R.id.activity_network_setting_ed_url);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    protected boolean ifUsingHandler() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_network_setting_btn_save) {
            //判断数据是否合规： 1、是空，不正确 2、不是URL，不正确
            String strUrl = mEdServerUrl.getText().toString().trim();
            // The input is trimmed first, so whitespace alone counts as empty; emptiness is
            // checked before URL validity so each case gets its own message.
            if (TextUtils.isEmpty(strUrl)) {
                DialogMsgTip tip = new DialogMsgTip(this, "移动应用服务地址不允许为空，请输入", null);
                tip.showMsg(true);
            } else if (!UrlValidatorUtils.isValid(strUrl)) {
                DialogMsgTip tip = new DialogMsgTip(this, "移动应用服务地址是无效的URL地址，请重新输入", null);
                tip.showMsg(true);
            } else {
                //更新地址
                saveServerUrl(strUrl);
                //返回上一页
                Intent intent = new Intent();
                // The extra carries the trimmed input as typed, not the normalized value stored by
                // saveServerUrl, because the reassignment inside that method does not change
                // strUrl.
                intent.putExtra("ARG_SERVER_URL", strUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 更新的时候，如果用户输入的末尾是'/'，则将其截取掉；末尾不是默认路由时，在末尾增加默认路由
     */
    private void saveServerUrl(String url) {
        // The success toast is shown before the address is written.
        ToastUtils.show("移动应用服务地址更改成功");
        // When ifLastPathEqBySuffix reports a trailing File.separator ('/' on Android), one
        // character is cut, so host/app/ becomes host/app before the router check.
        if (UrlValidatorUtils.ifLastPathEqBySuffix(url, File.separator)) {
            url = url.substring(0, url.length() - 1);
        }
        //将服务地址添加入配置文件
        // The default router is appended only when the address does not already end with it, so
        // saving the same address twice never doubles it.
        if (!UrlValidatorUtils.ifLastPathEqBySuffix(url, UrlValidatorUtils.DEFAULT_ROUTER)) {
            url = url + UrlValidatorUtils.DEFAULT_ROUTER;
        }
        SysConfigUtils.setServerUrl(url);
    }
}
