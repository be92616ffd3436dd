/*
 * Runs a camera scan screen that decodes barcodes and QR codes and returns the decoded text.
 * onResume creates a fresh CameraManager and either opens the camera at once, when the preview
 * surface still exists, or waits for surfaceCreated. initCamera then opens the driver, builds a
 * CaptureActivityHandler and maps the on-screen scan window into camera coordinates, which
 * getCropRect exposes. handleDecode receives each decoded Result and lets an OnScanResult override
 * consume the text or returns it as the ARG_QR_CODE extra. onPause releases the handler and
 * camera, and a camera failure ends in a dialog that closes the screen.
 */
package com.lansatro.tisp.hslib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.base.BaseActivity;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.zxing.camera.CameraManager;
import com.lansatro.tisp.hslib.zxing.utils.BeepManager;
import com.lansatro.tisp.hslib.zxing.utils.CaptureActivityHandler;
import com.lansatro.tisp.hslib.zxing.utils.InactivityTimer;

import java.io.IOException;

public class ActivityScanQRCode extends BaseActivity implements SurfaceHolder.Callback{

	private static final String TAG = ActivityScanQRCode.class.getSimpleName();
	private ImageView mImgScanLine;
	private RelativeLayout mLayoutScanWindow;
	private SurfaceView mSv;
	/**
	 * Kept as a field so onDestroy can dismiss an error dialog that is still on screen.
	 */
	AlertDialog dialog;
	AlertDialog.Builder builder;

	private CaptureActivityHandler handler;
	private CameraManager cameraManager;
	private InactivityTimer inactivityTimer;//闲置的Timer
	private BeepManager beepManager;//蜂鸣器,震动
	private Toolbar mToolbar;
	/**
	 * Stays null until initCrop runs after the camera opens, so getCropRect returns null before
	 * that.
	 */
	private Rect mCropRect = null;//识别区域的坐标
	/**
	 * True while the SurfaceView's surface exists: set in surfaceCreated and cleared in
	 * surfaceDestroyed. onResume and onPause read it to choose between opening the camera directly
	 * and adding or removing this class as the holder callback.
	 */
	private boolean isHasSurface = false;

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
		return null;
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
		return R.layout.activity_scan_qr_code;
	}

	@Override
	public void initDefinedView() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕
		ifShowToolbar(false);
		initView();
		// initView has to run first because the animation started here is attached to
		// mImgScanLine, which initView looks up.
		initPropValues();
	}

	/**
	 * 初始化成员变量和控件
	 * */
	private void initPropValues() {
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);//蜂鸣器震动开关

		// The scan line slides straight down from its start to 90% of the parent's height in 4.5
		// seconds, then jumps back and repeats forever.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);//起点XY,终点XY
		translateAnimation.setDuration(4500);//执行时间
		translateAnimation.setRepeatCount(Animation.INFINITE);//重复次数 无限重复
		translateAnimation.setRepeatMode(Animation.RESTART);
		mImgScanLine.startAnimation(translateAnimation);//开始动画
	}

	private void initView(){
		mImgScanLine = findViewById(R.id.activity_qr_code_img_scan_line);
		mLayoutScanWindow = findViewById(R.id.activity_qr_code_layout_scan_window);
		mSv = findViewById(R.id.activity_qr_code_sv);
		mToolbar = findViewById(R.id.activity_qr_code_toolbar);

		// The toolbar is optional in the layout. When present, its back icon is resolved from the
		// theme attribute, and tapping it closes this activity through CmApp.killActivities.
		if(mToolbar != null){
			TypedValue backIcon = new TypedValue();
			this.getTheme().resolveAttribute(R.attr.app_toolbar_back_icon,backIcon,true);
			mToolbar.setNavigationIcon(this.getResources().getDrawable(backIcon.resourceId));
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CmApp.killActivities(ActivityScanQRCode.this);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new CameraManager is made on every resume because onPause closes the driver. Clearing
		// handler makes initCamera build a CaptureActivityHandler bound to this new manager.
		cameraManager = new CameraManager(getApplication());//创建CameraManager
		handler = null;
		// If the surface survived the pause, surfaceCreated will not fire again, so the camera is
		// opened here; otherwise opening waits for that callback.
		if(isHasSurface){
			initCamera(mSv.getHolder());
		} else {
			mSv.getHolder().addCallback(this);// 绑定SurfaceView holder的callback到本类
		}
		inactivityTimer.onResume();
	}

	/**
	 * 初始化相机
	 * */
	private void initCamera(SurfaceHolder surfaceHolder) {
		String model = android.os.Build.MODEL;// 获取手机型号
		// The camera is opened only when the model name is empty or is not contained in the
		// hard-coded model string; any other device goes straight to the error dialog.
		if (TextUtils.isEmpty(model) || !"PDT-900".contains(model)) {// 不是PDT-900 需要设置SurfaceHolder
			if (surfaceHolder == null) {
				throw new IllegalStateException("No SurfaceHolder provided");
			}
			// A repeat call while the driver is already open, such as a late surface callback,
			// returns without reopening.
			if (cameraManager.isOpen()) {
				Log.w(TAG,
						"initCamera() while already open -- late SurfaceView callback?");
				return;
			}
			try {
				cameraManager.openDriver(surfaceHolder);// 开启Camera
				if (handler == null) {
					handler = new CaptureActivityHandler(this, cameraManager,
							CaptureActivityHandler.BARCODE_MODE | CaptureActivityHandler.QRCODE_MODE);
				}
				// initCrop depends on openDriver having run, since it reads the camera resolution.
				initCrop();
			} catch (IOException ioe) {
				displayFrameworkBugMessageAndExit();//初次开打应用,关闭摄像机,打开失败!
			} catch (RuntimeException e) {
				displayFrameworkBugMessageAndExit();// 初次开打应用,关闭摄像机,某些情况下会报RuntimeException
			}
		} else {
			displayFrameworkBugMessageAndExit();// 如果是PDT-900,则报错,不需开打相机
		}
	}
	/** 初始化截取的矩形区域 */
	private void initCrop() {
		// Resolution y is used as the width and x as the height, and each view measure is scaled
		// by camera size divided by surface size. Example: a window 100 px from the left on a 720
		// px wide SurfaceView with resolution y of 1080 gives left = 100*1080/720 = 150. Integer
		// division drops any remainder.
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;

		/** 获取布局中扫描框的位置信息 */
		int[] location = new int[2];
		mLayoutScanWindow.getLocationInWindow(location);

		int cropLeft = location[0];
		// getLocationInWindow counts from the top of the window, so the status bar height is
		// subtracted from the top.
		int cropTop = location[1] - ScreensUtils.getStatusBarHeight(this);

		int cropWidth = mLayoutScanWindow.getWidth();
		int cropHeight = mLayoutScanWindow.getHeight();

		/** 获取SurfaceView的尺寸 */
		int containerWidth = mSv.getWidth();
		int containerHeight = mSv.getHeight();

		int left = cropLeft * cameraWidth / containerWidth;
		int top = cropTop * cameraHeight / containerHeight;
		int width = cropWidth * cameraWidth / containerWidth;
		int height = cropHeight * cameraHeight / containerHeight;
		/** 生成最终的截取的矩形 */
		mCropRect = new Rect(left, top, width + left, height + top);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag guard keeps a repeated creation callback from opening the camera a second time.
		if(!isHasSurface){
			isHasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume register the callback and wait for a new
		// surface.
		isHasSurface = false;
	}
	/**
	 * 弹出对话框提示相机打开出错，确认或取消后关闭页面
	 * */
	private void displayFrameworkBugMessageAndExit() {
		// Both the OK button and cancelling the dialog, for example with the back key, finish the
		// activity, so a camera failure always leaves the screen.
		builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("相机打开出错，请稍后重试");//设置对话框内显现的文字
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						finish();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		dialog = builder.show();// 显示对话框
	}
	
	@Override
	protected void onPause() {
		// The capture handler is stopped and dropped before closing the camera. handler is null
		// when the camera never opened, so that step is skipped.
		if(null != handler){
			handler.quitSynchronously();//退出CaptureActivityHandler，同时会给消息代理发退出消息
			handler = null;
		}
		inactivityTimer.onPause();
		cameraManager.closeDriver();//关闭 CameraManager
		// This class is removed as holder callback only when no surface exists, which is the same
		// case in which onResume adds it.
		if(!isHasSurface){
			mSv.getHolder().removeCallback(this);//注销监听
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		beepManager.close();
		inactivityTimer.shutdown();
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = null;
		if(builder != null){
			builder = null;
		}
		super.onDestroy();
	}

	/**
	 * 接收扫码结果。内部会调用OnScanResult方法，便于外部自行处理扫描后的事件。<br/>
	 * 如果OnScanResult未处理，则通过Intent的ARG_QR_CODE字段返回扫描码并结束Activity
	 * */
	public void handleDecode(Result rawResult, Bundle bundle) {
		// Null or empty text shows a toast and leaves the scanner open. Otherwise OnScanResult
		// decides: when it returns false, the text goes back as ARG_QR_CODE with RESULT_OK and the
		// activity finishes.
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();//蜂鸣器和震动
		String resultString = rawResult.getText();// 扫描结果字符串
		if(null == resultString || "".equals(resultString)){
			ToastUtils.show("无法识别,请重试!");
		} else {
			//由外部处理扫描结果 如果返回为true,表明自行处理完毕,无需其他操作,否则直接返回扫描结果
			if(!OnScanResult(resultString)){
				Intent intent = new Intent() ;
				intent.putExtra("ARG_QR_CODE",resultString) ;
				setResult(RESULT_OK,intent) ;
				finish() ;
			}
		}
	}


	/**
	 * 如果扫描失败后可调用此方法实现连续扫描
	 * */
	public void restartPreviewAfterDelay(long delayMS) {
		// Posts restart_preview to the capture handler after the delay; nothing happens while
		// handler is null, that is, before the camera opens or after onPause.
		if (handler != null) {
			handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/** 得到截取的矩形区域 */
	public Rect getCropRect() {
		return mCropRect;
	}

	/**
	 * 外部处理扫描结果,如果返回true,本类不做处理
	 * */
	public boolean OnScanResult(String resultStr){
		// Returns false here, so the base class always returns the result to the caller; a
		// subclass returns true once it has handled the text itself.
		return false;
	}
}
