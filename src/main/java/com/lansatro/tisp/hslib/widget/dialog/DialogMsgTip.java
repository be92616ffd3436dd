/*
 * Asks the user to confirm or cancel a message in a dialog with two buttons, built from the
 * dialog_msg_tip layout. Constructors store the message, optional button labels and listener, then
 * call init, which removes the window title, sets the layout, wires the buttons and writes the
 * message. Custom labels are applied after init because they need the buttons it finds. Either
 * button dismisses the dialog first and then calls the matching listener method. A title can be
 * set at any time through setTitleMsg, and showMsg(true) hides the cancel button before showing.
 */
package com.lansatro.tisp.hslib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;

/**
 * 信息提示框
 */
public class DialogMsgTip extends Dialog {
    private Context mContext;
    // 提示消息
    private String mMsg;
    // 交互界面
    private TextView mTvMsg, mTvTitle;
    private Button mBtnCancel, mBtnCommit;

    // 消息点击监听器
    public interface OnDialogMsgClickListener {
        // 确定
        void OnCommitClick();

        // 取消
        void OnCancelClick();
    }

    // 消息点击监听器
    private OnDialogMsgClickListener listener;
    /**
     * Confirm label; when null or empty, the layout's label stays on the button.
     */
    private String mConfirm;
    /**
     * Cancel label; when null or empty, the layout's label stays on the button.
     */
    private String mCancel;

    public DialogMsgTip(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public DialogMsgTip(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    protected DialogMsgTip(@NonNull Context context, boolean cancelable, @Nullable DialogInterface
            .OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    /**
     * Leaves both labels null, so the buttons keep the text from the layout.
     */
    public DialogMsgTip(Context context, String msg, OnDialogMsgClickListener listener) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.mMsg = msg;
        this.listener = listener;
        init();
    }

    public DialogMsgTip(Context context, String msg, String confirmStr, String cancelStr,
                        OnDialogMsgClickListener listener) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.mMsg = msg;
        this.mConfirm = confirmStr;
        this.mCancel = cancelStr;
        this.listener = listener;
        init();
        setConfirmAndCancelText();
    }

    private void init() {
        // 隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_msg_tip);

        initView();
        setMsg();
    }

    private void setMsg() {
        if (mTvMsg != null) {
            mTvMsg.setText(mMsg);
        }
    }

    /**
     * Public so callers can set the title after construction; without a call, the title stays as
     * the layout defines it.
     */
    public void setTitleMsg(String mTitle) {
        if (mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
    }

    private void setConfirmAndCancelText() {
        if (!TextUtils.isEmpty(mConfirm) && mBtnCommit != null) {
            mBtnCommit.setText(mConfirm);
        }
        if (!TextUtils.isEmpty(mCancel) && mBtnCancel != null) {
            mBtnCancel.setText(mCancel);
        }
    }

    private void initView() {
        mTvMsg = findViewById(R.id.dialog_msg_tip_tv_content);
        //设置内容可滑动
        mTvMsg.setMovementMethod(new ScrollingMovementMethod());
        mTvTitle = findViewById(R.id.dialog_msg_tip_tv_title);
        mBtnCancel = findViewById(R.id.dialog_msg_tip_btn_cancel);
        mBtnCommit = findViewById(R.id.dialog_msg_tip_btn_commit);

        // 取消
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On both buttons, dismiss comes before the callback, so the listener runs after
                // the dialog is closed; with no listener, the buttons only close it.
                dismiss();
                if (listener != null) {
                    listener.OnCancelClick();
                }
            }
        });
        // 确定
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.OnCommitClick();
                }
            }
        });
    }

    /**
     * 默认框 show
     */
    public void showMsg() {
        show();
    }

    /**
     * onlyCommit为true时只有提交的框 show
     */
    public void showMsg(boolean onlyCommit) {
        // Nothing in this class makes the cancel button visible again, so after showMsg(true) a
        // later showMsg() still shows only the confirm button.
        if (onlyCommit && mBtnCancel != null) {
            mBtnCancel.setVisibility(View.GONE);
        }
        show();
    }
}
