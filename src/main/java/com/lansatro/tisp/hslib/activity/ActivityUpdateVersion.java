/*
 * Downloads a new APK and hands it to the system installer, keeping the user on this screen while
 * the download runs. initDefinedView reads the version extras, builds the base upgrade URL from
 * UrlUtil and HsConfig, binds the views and then starts the download. updateVersion appends the
 * APK name to the URL and saves the file to external storage when it is mounted, or to the app's
 * files directory otherwise. FinalHttp callbacks drive the progress bar and text, show a back
 * button on failure, and on success call install, which launches the package installer and
 * finishes.
 */
package com.lansatro.tisp.hslib.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.base.BaseActivity;
import com.lansatro.tisp.hslib.listener.OnToolbarClickListener;
import com.lansatro.tisp.hslib.util.HsConfig;
import com.lansatro.tisp.hslib.util.PathUtil;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.util.UrlUtil;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ActivityUpdateVersion extends BaseActivity implements OnToolbarClickListener,View.OnClickListener{
	TextView mTvTip,mTvDes;
	ProgressBar mPb;
	Button mBtnDone;
	
	private String hint_msg;
	private String apkName,apkVersion;
	private String apkUrl;
	private boolean apkForce = false;
	private String path = "";
	
	/**
	 * The progress bar's maximum is taken from the first onLoading call only; this flag records
	 * that it has been set.
	 */
	private boolean maxNotSet = true;// 只设置一次最大值,需要一个标记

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
		return R.layout.activity_update_version;
	}

	@Override
	public void initDefinedView() {
		setListener(this);
		
		// The order matters: apkName and apkVersion must be read before the URL is completed and
		// hint_msg is built, and initView must bind the views before the download callbacks touch
		// them.
		getIntentData();
		createFile();
		getDownloadUrl();
		
		initView();
		updateVersion();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if(null != intent){
			apkName = intent.getStringExtra("APP_VERSION_APK_NAME");
			apkVersion = intent.getStringExtra("APP_VERSION_NAME");
			apkForce = intent.getBooleanExtra("APP_VERSION_FORCE",false);
		}
	}

	private void initView() {
		mTvTip = findViewById(R.id.activity_update_version_tv_tip);
		mPb = findViewById(R.id.activity_update_version_pb);
		mTvDes = findViewById(R.id.activity_update_version_tv_des);
		mBtnDone = findViewById(R.id.activity_update_version_btn_done);
		
		mBtnDone.setOnClickListener(this);
		
		hint_msg = "正在下载新的版本"+apkVersion+"...";
		mTvDes.setText(hint_msg);
		mTvTip.setText("正在升级软件,请稍后...");
	}

	private void updateVersion() {
		// The APK name is joined with exactly one slash: a base ending in "dir/" or "dir" with
		// apkName "a.apk" both give "dir/a.apk". An empty URL is left as it is.
		if(!TextUtils.isEmpty(apkUrl)){
			if(apkUrl.endsWith("/")){
				apkUrl += apkName;
			} else {
				apkUrl += ("/" + apkName) ;
			}
		}
		FinalHttp fh = new FinalHttp();
		// A mounted external storage receives the file in a fixed apps folder, which is created if
		// it is missing.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			//如果SDCard存在,将文件下载到SDCard的apps路径下
			path = "/mnt/sdcard/icsshs/pda/apps/" + apkName;
			File file = new File("/mnt/sdcard/icsshs/pda/apps/");
			if(!file.exists()){
				file.mkdirs();
			}
		} else {
			//如果SDcard不存在,将文件下载到Data/data路径下 并赋予安装程序可读(他人不可写)的权限
            String permission = "644";
            // Files under getFilesDir are private, so chmod 644 is run to let the installer read
            // the APK; a failure to run the command is only logged.
            path = getFilesDir() + "/" + apkName;
            try {
                String[] command = {"chmod", permission, path};
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
		}
		
		fh.download(apkUrl, path, new AjaxCallBack<File>() {

			@Override
			public void onSuccess(File t) { //下载成功后 调用system API 开始安装应用
				super.onSuccess(t);
				install();
			}

			@Override
			public boolean isProgress() {
				return super.isProgress();
			}
			/** 下载失败 显示原因 */
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.show(getApplicationContext(), strMsg);
				// On failure the done button becomes visible as "返回", which is what allows back,
				// toolbar back and the button itself to finish the screen.
				mTvDes.setText("新安装包下载失败");
				mBtnDone.setVisibility(View.VISIBLE);
				mBtnDone.setText("返回");
			}
			
			@Override
			public void onStart() {
				super.onStart();
				progress(true, 3);
				try {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	//保持屏幕敞亮
				} catch (Exception e) {
					
				}
			}
			/** 当前下载的最大值和当前进度(这两个值会在执行过程中不断变化,此处获取到变化的最新值) */
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				if(maxNotSet){
					mPb.setMax((int) count);	//获取最大值(获取一次即可)
					maxNotSet = false;
				}
				mPb.setProgress((int) current);		//更新当前值
				// The percentage is computed in long and then truncated. Example: 512 of 2048
				// bytes gives 512*100/2048 = 25, shown as "(25%)".
				int result = (int) (current * 100 / count);	//自动舍去小数位，只保留整数
				mTvDes.setText(hint_msg+"(" + result +"%)");
			}
		});
	}
	
	/**
	 * 在存储卡中创建文件夹
	 * */
	private void createFile(){
		PathUtil.AutoCreateFileDir("/mnt/sdcard/icsshs/pda/apps/");
	}
	
	/**
	 * 获取更新版本的地址
	 * */
	private void getDownloadUrl(){
		apkUrl = UrlUtil.getURL(this);
		apkUrl += HsConfig.getUpgradeFileName();
	}
	
	/**
	 * 开始安装应用
	 * */
	private void install(){
		// A path outside external storage points to the private files directory, so read
		// permission is applied again now that the downloaded file exists.
		if(!path.contains(Environment.getExternalStorageDirectory().getPath())){ //判断APK所在路径是否为存储卡(SD卡) 如果不是代表需要赋予安装权限
			String permission = "644";
            try {
                String[] command = {"chmod", permission, path};
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From API 24 a file Uri cannot be shared with the installer, so a content Uri from the
		// FileProvider with authority packageName + ".fileprovider" is used, with read permission
		// granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//如果API版本>=24 需要使用FileProvider提供的content Uri代替file Uri
			Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		}
		startActivity(intent);//安装应用
		finish();//启动安装后 finish
	}
	
	@Override
	public void onBackPressed() {
		// While the done button is not visible the download is still running or has not failed, so
		// leaving is refused with a toast.
		if(mBtnDone.getVisibility() != View.VISIBLE){
			ToastUtils.show(this, "APP升级中,请稍后...");
		} else {
			finish();
		}
	}

	@Override
	public void OnToolbarBackClick() {
		if(mBtnDone.getVisibility() != View.VISIBLE){
			ToastUtils.show(this, "APP升级中,请稍后...");
		} else {
			finish();
		}
	}

	@Override
	public void OnToolbarMenuItemClick(MenuItem item) {

	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.activity_update_version_btn_done){
			if(mBtnDone.getVisibility() != View.VISIBLE){
				ToastUtils.show(this, "APP升级中,请稍后...");
			} else {
				finish();
			}
		}
	}
}
