/*
 * Shows an error message in a dialog with a single confirm button, using the dialog_error_tip
 * layout and, in the message constructors, the dialog_style theme. Each constructor stores its
 * arguments and then calls init, which drops the window title, sets the layout, finds the views
 * and writes the message. The title and button text are applied only after init, because they need
 * the views it finds. Pressing the button dismisses the dialog and then notifies the optional
 * listener.
 */
package com.lansatro.tisp.hslib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;

/**
 * 错误提示框
 */
public class DialogErrorTip extends Dialog {
    private Context mContext;
    // 提示消息
    private String mMsg;
    // 提示框标题
    private String mTitle;
    // 交互界面
    private TextView mTvMsg, mTvTitle;
    private Button mBtnCommit;

    // 消息点击监听器
    public interface OnDialogErrorClickListener {
        // 确定
        void OnCommitClick();
    }

    // 消息点击监听器
    private OnDialogErrorClickListener listener;
    /**
     * Confirm button label; when null or empty, setConfirmText leaves the layout's own label on
     * the button.
     */
    private String mConfirm;

    public DialogErrorTip(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public DialogErrorTip(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    protected DialogErrorTip(@NonNull Context context, boolean cancelable, @Nullable DialogInterface
            .OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    public DialogErrorTip(Context context, String msg, OnDialogErrorClickListener listener) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.mMsg = msg;
        this.listener = listener;
        init();
    }

    public DialogErrorTip(Context context, String msg, String title, String confirmStr, OnDialogErrorClickListener listener) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.mMsg = msg;
        this.listener = listener;
        this.mTitle = title;
        this.mConfirm = confirmStr;
        init();
        // A null title keeps the layout's title text, while an empty string still replaces it with
        // nothing.
        if (mTitle != null) {
            mTvTitle.setText(mTitle);
        }
        setConfirmText();
    }

    public DialogErrorTip(Context context, String msg, String confirmStr, OnDialogErrorClickListener listener) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.mMsg = msg;
        this.mConfirm = confirmStr;
        this.listener = listener;
        init();
        setConfirmText();
    }

    /**
     * requestWindowFeature has to run before setContentView, since Android rejects feature
     * requests once content is set. initView then relies on the layout being in place.
     */
    private void init() {
        // 隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_tip);

        initView();
        // 设置提醒信息
        setMsg();
    }

    /**
     * In the constructors that take no message, mMsg is null, and TextView shows null as empty
     * text.
     */
    private void setMsg() {
        if (mTvMsg != null) {
            mTvMsg.setText(mMsg);
        }
    }

    private void setConfirmText() {
        if (!TextUtils.isEmpty(mConfirm) && mBtnCommit != null) {
            mBtnCommit.setText(mConfirm);
        }
    }

    private void initView() {
        mTvMsg = findViewById(R.id.dialog_error_tip_tv_content);
        mBtnCommit = findViewById(R.id.dialog_error_tip_btn_commit);
        mTvTitle = findViewById(R.id.dialog_error_tip_tv_title);

        // 确定
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; with no listener the button
                // only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.OnCommitClick();
                }
            }
        });
    }

    /**
     * Does nothing beyond show(); no text is reset, so showing again displays the values set at
     * construction.
     */
    public void showError() {
        show();
    }

}
