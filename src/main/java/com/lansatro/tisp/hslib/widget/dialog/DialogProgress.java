/*
 * Shows a modal dialog whose image background plays a frame animation, with an optional tip line
 * under it. Every constructor applies a theme and calls init, which sets the layout, shows the tip
 * only when one was passed, and starts the animation at once. showProgress sets the cancel flags,
 * restarts the animation if the dialog is not yet visible, and shows it; dismiss stops the
 * animation first.
 */
package com.lansatro.tisp.hslib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;

public class DialogProgress extends Dialog {

	private ImageView		imgProgress;
	private AnimationDrawable animationDrawable;
	private Context mContext;
	private TextView tvTip;
	private String strTip;
	
	public DialogProgress(@NonNull Context context) {
		super(context, R.style.dialog_style);
		mContext = context;
		init();
	}
	
	public DialogProgress(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		mContext = context;
		init();
	}
	
	protected DialogProgress(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		init();
	}
	
	/**
	 * strTip is assigned before init so that init can see it; the other constructors leave it
	 * null, and the tip view keeps the visibility given in the layout.
	 */
	public DialogProgress(Context context, String tip) {
		super(context, R.style.dialog_style);
		mContext = context;
		strTip = tip;
		init();
	}
	
	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);
		imgProgress 		= findViewById(R.id.dialog_img_progress);
		tvTip				= findViewById(R.id.dialog_progress_tv_tip);
		
		if (!TextUtils.isEmpty(strTip)) {
			tvTip.setVisibility(View.VISIBLE);
			tvTip.setText(strTip);
		}
		// The cast needs the image's background in the layout to be an AnimationDrawable; any
		// other drawable throws ClassCastException here.
		animationDrawable = (AnimationDrawable) imgProgress.getBackground();
		animationDrawable.start();
	}
	
	private void startAnim() {
		if (!isShowing()) {
			animationDrawable.start();
		}
	}

	private void stopAnim() {
		if (isShowing()) {
			animationDrawable.stop();
		}
	}
	
	public void showProgress() {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		startAnim();
		show();
	}

	/**
	 * ifCancel governs only the back key; a touch outside never closes this dialog.
	 */
	public void showProgress(boolean ifCancel) {
		setCancelable(ifCancel);
		setCanceledOnTouchOutside(false);
		startAnim();
		show();
	}
	
	@Override
	public void dismiss() {
		stopAnim();
		super.dismiss();
	}
}
