/*
 * Shows the current and the offered app version with release notes, and lets the user start the
 * upgrade or decline it. The version name, APK name, remarks and force flag arrive as extras. When
 * the update is forced, the cancel button is hidden, and back, toolbar back and cancel only show a
 * toast. Upgrading forwards these values to ActivityUpdateVersion and closes this screen.
 */
package com.lansatro.tisp.hslib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.base.BaseActivity;
import com.lansatro.tisp.hslib.listener.OnToolbarClickListener;
import com.lansatro.tisp.hslib.sys.SysOperationUtils;
import com.lansatro.tisp.hslib.util.ToastUtils;

public class ActivityVersionDescription extends BaseActivity implements OnToolbarClickListener, View.OnClickListener{

	private String newApkVersion="",remarks = "",apkName = "";
	private boolean forceUpdate = false;
	
	TextView mTvCurrentVersion,mTvUpdateVersion,mTvRemark;
	Button mBtnCancel,mBtnCommit;

	@Override
	protected boolean ifUsingHandler() {
		return false;
	}

	@Override
	protected int getMenus() {
		return 0;
	}

	@Override
	protected String setToolbarTitle() {
		return "软件升级";
	}

	@Override
	protected int setToolbarBackIcon() {
		return 0;
	}

	@Override
	protected Fragment createFragment(Bundle savedInstanceState) {
		return null;
	}

	@Override
	protected void OnMenuItemClick(MenuItem menuItem) {

	}

	@Override
	public void OnHandleMessage(Message msg) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_version_description;
	}

	@Override
	public void initDefinedView() {
		getIntentData();
		setListener(this);
		// initView runs after getIntentData because it shows newApkVersion and remarks and reads
		// forceUpdate.
		initView();
	}

	/**
	 * Toolbar 返回键点击
	 * */
	@Override
	public void OnToolbarBackClick() {
		if(forceUpdate){
			ToastUtils.show(this,"请升级APP!");
		} else {
			finish();
		}
	}

	/**
	 * Toolbar 其他按钮点击
	 * */
	@Override
	public void OnToolbarMenuItemClick(MenuItem item) {

	}

	private void getIntentData() {
		Intent intent = getIntent();
		if(null != intent){
			Bundle bundle = intent.getExtras();
			if(null != bundle){
				// Missing extras fall back to empty strings and a non-forced update, so the fields
				// are never null when a bundle is present.
				newApkVersion = bundle.getString("APP_VERSION_NAME","");
				apkName = bundle.getString("APP_VERSION_APK_NAME", "");
				remarks = bundle.getString("APP_VERSION_REMARKS","");
				forceUpdate = bundle.getBoolean("APP_VERSION_FORCE",false);
			}
		}
	}
	
	private void initView() {
		mTvCurrentVersion = findViewById(R.id.activity_version_description_tv_current_version);
		mTvUpdateVersion = findViewById(R.id.activity_version_description_tv_update_version);
		mTvRemark = findViewById(R.id.activity_version_description_tv_remark);
		mBtnCancel = findViewById(R.id.inc_bottom_btn_cancel);
		mBtnCancel.setOnClickListener(this);
		mBtnCommit = findViewById(R.id.inc_bottom_btn_commit);
		mBtnCommit.setOnClickListener(this);
		mBtnCommit.setText("立即升级");
		// The left side shows the installed version from SysOperationUtils; the right side shows
		// the version passed in.
		mTvCurrentVersion.setText(SysOperationUtils.getAppVersion());
		mTvUpdateVersion.setText(newApkVersion);
		mTvRemark.setText("有新版本可以升级\n" + remarks);
		
		//如果是强制更新, cancel按钮隐藏
		if(forceUpdate)
			mBtnCancel.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		if(forceUpdate){
			ToastUtils.show(this,"请升级APP!");
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.inc_bottom_btn_cancel){
			if(forceUpdate){
				ToastUtils.show(this,"请升级APP!");
			} else {
				finish();
			}
		} else if(v.getId() == R.id.inc_bottom_btn_commit){
			//立即升级
			Intent intent = new Intent();
			// The extra keys must match those read in ActivityUpdateVersion.getIntentData, which
			// takes the APK name, the version name and the force flag.
			intent.setClass(this,ActivityUpdateVersion.class);
			intent.putExtra("APP_VERSION_APK_NAME",apkName);
			intent.putExtra("APP_VERSION_FORCE",forceUpdate);
			intent.putExtra("APP_VERSION_NAME",newApkVersion);
			intent.putExtra("APP_VERSION_REMARKS",remarks);
			startActivity(intent);
			// Finishing here removes this screen from the back stack once the download screen has
			// been started.
			finish();
		}
	}
}
