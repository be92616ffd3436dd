/*
 * Optionally runs a local database backup and then sends a log email on a worker thread, reporting
 * the integer result through a toast on the main thread. The constructors only store settings;
 * onPreExecute shows a progress dialog unless the task runs in background mode, doInBackground
 * does the work, and onPostExecute closes the dialog and picks a message from the result code. In
 * background mode the user is told only about codes other than 0 and 1.
 */
package com.lansatro.tisp.hslib.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.lansatro.tisp.hslib.email.SendEmail;
import com.lansatro.tisp.hslib.sys.SysOperationUtils;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.widget.dialog.ProgressDialog;

public class BackupDBAndSendMailAsyncTask extends AsyncTask<String, String, Integer> {

    private Context mContext;
    private ProgressDialog progressDialog;
    private boolean isOnBackExecute = false;//是否为后台运行
    private String emailTitle;
    private boolean ifBackupDB;//是否备份数据库

    public BackupDBAndSendMailAsyncTask(Context context, String emailTitle, boolean ifBackupDB) {
        this.mContext = context;
        this.emailTitle = emailTitle;
        this.ifBackupDB = ifBackupDB;
    }

    public BackupDBAndSendMailAsyncTask(Context context, String emailTitle, boolean ifBackupDB, boolean isOnBackExecute) {
        this.mContext = context;
        this.emailTitle = emailTitle;
        this.ifBackupDB = ifBackupDB;
        this.isOnBackExecute = isOnBackExecute;//是否为后台运行
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // In background mode no dialog is created, so progressDialog stays null and onPostExecute
        // skips cancelling it.
        if (!isOnBackExecute) {
            if (progressDialog == null)
                progressDialog = ProgressDialog.getIntance();
            progressDialog.show(mContext, false, "正在发送日志,请稍后...");
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        if (ifBackupDB) {
            SysOperationUtils.executeDbBackup();//本地备份数据库
        }
        // The backup finishes before the email is built, so a fresh backup can be part of what is
        // sent.
        return new SendEmail(emailTitle).executeSendLogEmail(false);
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        super.onPostExecute(resultCode);
        if (progressDialog != null) {
            progressDialog.cancle();
        }
        if (isOnBackExecute) {//后台运行的线程
            // Codes 1 and 0 stay silent here, so background runs only report codes such as -1 or
            // 2.
            if (1 != resultCode && resultCode != 0) {
                ToastUtils.show("监测到数据异常,请发送日志并联系管理员");
            }
        } else {
            if (1 == resultCode) {
                ToastUtils.show("发送成功！");
            } else if (resultCode == 0) {
                ToastUtils.show("发送失败！没有可发送的日志");
            } else {
                ToastUtils.show("发送失败！");
            }
        }
    }

}
