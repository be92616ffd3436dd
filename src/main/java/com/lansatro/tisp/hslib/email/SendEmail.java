/*
 * Zips the crash-log directory, adds the database backup file when it exists, and mails both as
 * attachments over SMTP, plain or SSL. Server settings and addresses come from SysConfigUtils with
 * built-in defaults, read once when each instance is created. buildLogZip sets the fileNames,
 * subject and content fields first and only then calls send or sendSSL. getMailSenderInfo copies
 * those fields into the sender info, so they must be set before it runs. After a successful send
 * the log directory is emptied.
 */
package com.lansatro.tisp.hslib.email;

import android.text.TextUtils;
import android.util.Log;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.sys.SysOperationUtils;
import com.lansatro.tisp.hslib.sys.common.DefaultParamManage;
import com.lansatro.tisp.hslib.util.SysConfigUtils;
import com.lansatro.tisp.hslib.util.ZipControl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SendEmail {
    /**
     * Field initializers run for each new instance before either constructor body, so both
     * constructors get these config values or their defaults.
     */
    private String serverHost = (String) SysConfigUtils.getConfigParams("emailServerHost", "smtp.163.com");
    private String serverPort = (String) SysConfigUtils.getConfigParams("emailServerPort", "25");
    private String userName = (String) SysConfigUtils.getConfigParams("emailUserName", "applog@mail.example");
    private String password = (String) SysConfigUtils.getConfigParams("emailPassword", "PASSWORD_PLACEHOLDER");
    private String fromAddress = (String) SysConfigUtils.getConfigParams("emailFromAddress", "applog@mail.example");
    private String toAddress = (String) SysConfigUtils.getConfigParams("emailToAddress", "applog@mail.example");

    private String titlePrefix;//系统名称前缀
    private String subject;
    private String content;
    private String[] fileNames;

    public SendEmail(){
        // With no argument the prefix comes from config and may be empty, which buildLogZip turns
        // into an empty subject.
        this.titlePrefix = (String) SysConfigUtils.getConfigParams("emailTitlePrefix", "");
    }

    public SendEmail(String titlePrefix){
        this.titlePrefix = titlePrefix;
    }

    /**
     * 返回 1:发送成功 0:无附件 -1:发送失败
     */
    public int executeSendLogEmail(boolean ifSSL){
        return buildLogZip(ifSSL);
    }

    private boolean send(){
        boolean result = false;
        try {
            // Any exception from the sender is logged and turned into false, which buildLogZip
            // reports as -1.
            result = SimpleMailSender.sendHtmlMail(getMailSenderInfo());
        }catch (Exception e){
            Log.e("SendMail", e.getMessage(), e);
        }

        return result;
    }
    private boolean sendSSL(){
        boolean result = false;
        try {
            result = SimpleMailSender.sendHtmlMailSSL(getMailSenderInfo());
        }catch (Exception e){
            Log.e("SendMail", e.getMessage(), e);
        }

        return result;
    }

    private SimpleMailSender.MultiMailSenderInfo getMailSenderInfo(){
        SimpleMailSender.MultiMailSenderInfo mailInfo = new SimpleMailSender.MultiMailSenderInfo();
        mailInfo.setMailServerHost(serverHost);
        mailInfo.setMailServerPort(serverPort);
        mailInfo.setValidate(true);
        mailInfo.setUserName(userName);
        mailInfo.setPassword(password);
        mailInfo.setFromAddress(fromAddress);
        mailInfo.setToAddress(toAddress);
        mailInfo.setSubject(subject);
        mailInfo.setContent(content);
        mailInfo.setAttachFileNames(fileNames);

        return mailInfo;
    }

    private int buildLogZip(boolean ifSSL){
        try {
            List<String> sendFileList = new ArrayList<>();//需要发送的附件信息

            boolean ifExistCrashLog = false;
            //日志信息
            String logPath = (String) SysConfigUtils.getConfigParams("logPath", DefaultParamManage.DEFAULT_CRASH_LOG_PATH);
            // No separator is inserted, so a logPath of "/a/log/" gives "/a/log/crash.zip", a file
            // inside the directory being zipped.
            String zipPath = logPath + "crash.zip";
            String [] srcPath = new String[]{logPath};
            File fCrash = new File(logPath);
            if (fCrash.exists()) {
                File[] listFile = fCrash.listFiles();
                // listFiles returns null when the path is not a readable directory, so zipping
                // runs only for a non-empty directory.
                if (listFile != null && listFile.length > 0) {
                    ZipControl zipControl = new ZipControl();
                    zipControl.writeByApacheZipOutputStream(srcPath, zipPath, "日志");
                    ifExistCrashLog = true;
                }
            }
            if (ifExistCrashLog) sendFileList.add(zipPath);

            //数据库备份信息
            String backUpPath = SysOperationUtils.getDatabaseBackupPath();
            File fBackup = new File(backUpPath);
            if (fBackup.exists()) sendFileList.add(backUpPath);

            // The array is sized to the list so toArray fills it in place; with nothing found it
            // has length 0 and the method returns 0 before any mail is built.
            fileNames = new String[sendFileList.size()];
            sendFileList.toArray(fileNames);

            if(fileNames.length <= 0) return 0;

            subject = TextUtils.isEmpty(titlePrefix) ? "" : titlePrefix + "移动应用系统日志";
            content = "附件为最新日志及备份数据库,username：" + CmApp.getCurrentUser().getUserName() +",orgcd："
                    + CmApp.getCurrentUser().getOrgCd() + ",orgName：" + CmApp.getCurrentUser().getOrgName();
            boolean result = ifSSL ?sendSSL():send();
            if (result){
                // Cleanup happens only after a successful send, so a failed attempt keeps the logs
                // for the next try.
                deleteCrash();
                return 1;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return -1;
    }

    private void deleteCrash(){//删除日志
        String logPath = (String) SysConfigUtils.getConfigParams("logPath", DefaultParamManage.DEFAULT_CRASH_LOG_PATH);
        File fCrash = new File(logPath);
        File[] listFile = fCrash.listFiles();
        if (listFile == null) return;
        // Deletes each direct entry of the log directory, crash.zip included; the backup file
        // lives elsewhere and is left in place.
        for (File f : listFile)
            f.delete();
    }
}
