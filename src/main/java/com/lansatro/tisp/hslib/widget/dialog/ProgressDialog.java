/*
 * Keeps at most one progress dialog open through a lazily created singleton. Each show variant
 * first cancels any dialog held in mDialog, then builds a new inner ProDialog with the shared
 * layout, sets its back-key and outside-touch flags, and shows it. cancle stops the animation,
 * cancels the dialog and clears the field. Every method that touches mDialog is synchronized on
 * the singleton, so a show and a cancle from different threads do not interleave.
 */
package com.lansatro.tisp.hslib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;

public class ProgressDialog {

	private final String TAG = ProgressDialog.class.getSimpleName();
	private ProDialog mDialog;
	private static ProgressDialog instance;

	private ProgressDialog() {
		
	}
	
	/**
	 * Created lazily and kept, so a later getIntance().cancle() closes the dialog an earlier show opened.
	 */
	public static ProgressDialog getIntance() {
		if (instance == null) {
			instance = new ProgressDialog();
		} 
		return instance;
	}
	
	/**
	 * Stops the animation before cancelling. With no dialog open, it does nothing.
	 */
	public synchronized void cancle() {
		if (mDialog != null) {
			mDialog.stopAnim();
			mDialog.cancel();
			mDialog = null;
		}
	}
	
	public synchronized void show(Context context) {
		// After this, mDialog is null, so a new dialog is always built below.
		cancle();
		if (mDialog == null) {
			mDialog = new ProDialog(context, R.style.dialog_style);
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
	}
	
	/**
	 * The back key always cancels this dialog; isCancel decides only whether a touch outside it
	 * does too.
	 */
	public synchronized void show(Context context, boolean isCancel) {
		cancle();
		if (mDialog == null) {
			mDialog = new ProDialog(context, R.style.dialog_style);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(isCancel);
			mDialog.show();
		}
	}
	
	/**
	 * Uses the same flags as the two-argument show, and also shows tip under the animation when it
	 * is not empty.
	 */
	public synchronized void show(Context context, boolean isCancel, String tip) {
		cancle();
		if (mDialog == null) {
			mDialog = new ProDialog(context, R.style.dialog_style, tip);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(isCancel);
			mDialog.show();
		}
	}
	
	/**
	 * Neither the back key nor an outside touch closes this dialog, so it stays until cancle is
	 * called.
	 */
	public synchronized void showNotCancel(Context context, String tip) {
		cancle();
		if (mDialog == null) {
			mDialog = new ProDialog(context, R.style.dialog_style, tip);
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
	}
	
	/**
	 * Returns false when no dialog is held, including after cancle has cleared mDialog.
	 */
	public synchronized boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}
	
	/**
	 * Its views and animation are built in onCreate, which Dialog runs during the first show(), so
	 * they stay null until then; every caller here shows it right after constructing it.
	 */
	private class ProDialog extends Dialog {

		private ImageView		imgProgress;
		private AnimationDrawable animationDrawable;
		private Context mContext = null;
		private TextView tvTip;
		private String strTip;
	
		public ProDialog(Context context) {
			super(context);
			mContext = context;
		}
		
		public ProDialog(Context context, int themeResId) {
			super(context, themeResId);
			mContext = context;
		}
		
		public ProDialog(Context context, int themeResId, String strTip) {
			super(context, themeResId);
			mContext = context;
			this.strTip = strTip;
		}
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			init();
			
			// Sizes the window to wrap its content, so the dialog is only as large as the inflated
			// layout.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.height 		= WindowManager.LayoutParams.WRAP_CONTENT;
			params.width		= WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(params);
			
			animationDrawable = (AnimationDrawable) imgProgress.getBackground();
			animationDrawable.start();
		}
	
		private void init() {
			View view 			= View.inflate(mContext, R.layout.dialog_progress, null);
			imgProgress 		= view.findViewById(R.id.dialog_img_progress);
			tvTip				= view.findViewById(R.id.dialog_progress_tv_tip);
			
			if (!TextUtils.isEmpty(strTip)) {
				tvTip.setVisibility(View.VISIBLE);
				tvTip.setText(strTip);
			}
			
			setContentView(view);
		}
		
		/**
		 * Both guards test the outer mDialog, not this dialog; cancle calls stopAnim before it
		 * clears that field, so the stop still runs.
		 */
		public void startAnim() {
			if (mDialog != null) {
				animationDrawable.start();
			}
		}
	
		public void stopAnim() {
			if (mDialog != null) {
				animationDrawable.stop();
			}
		}
	}
}
