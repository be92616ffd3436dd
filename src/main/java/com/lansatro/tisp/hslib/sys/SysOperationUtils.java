/*
 * Helpers for the app's version name, the configured database version and backup path, database
 * backup, emailing, and running versioned SQL scripts from assets. Settings are read through
 * SysConfigUtils, with DefaultParamManage constants as fallbacks. getDatabaseBackupPath is also
 * used by DatabaseOperation, which writes the backup file to that path. executeSqlScripts uses
 * getDatabaseVersion to decide which asset scripts to skip, orders the remaining ones by their
 * version prefix, and sends each line to the writable database.
 */
package com.lansatro.tisp.hslib.sys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.asynctask.BackupDBAndSendMailAsyncTask;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.sys.asset.AssetsFilesOperation;
import com.lansatro.tisp.hslib.sys.common.DefaultParamManage;
import com.lansatro.tisp.hslib.sys.db.DatabaseOperation;
import com.lansatro.tisp.hslib.util.SysConfigUtils;
import com.lansatro.tisp.hslib.util.VersionCheckUtils;
import com.lansatro.tisp.hslib.version.VersionComparator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class SysOperationUtils {

    /**
     * 获得应用的版本号
     * @return
     */
    public static String getAppVersion(){
        String version = "";
        
        try {
            PackageManager pm = CmApp.getApplicationCtx().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(CmApp.getApplicationCtx().getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            // Any lookup failure yields this fixed fallback text instead of an exception, so
            // callers always get a non-empty value back; the stack trace is only printed.
            version = "\u7248\u672c\u53f7\u9519\u8bef";
            e.printStackTrace();
        }
        
        return  version;
    }
    
    /**
     * 获得默认数据库的版本号
     * @return
     */
    public static int  getDatabaseVersion(){
      // The cast requires the stored "dbVersion" value to be an Integer; the int default is
      // autoboxed to Integer, and a stored value of another type throws ClassCastException here.
      return  (Integer) SysConfigUtils.getConfigParams("dbVersion", 
                DefaultParamManage.DEFAULT_DATABASE_VERSION);
    }
    
    /**
     * 获得默认数据库的备份路径
     * @return
     */
    public static String getDatabaseBackupPath(){
      String backupPath = (String)SysConfigUtils.getConfigParams("dbBackupPath", 
                DefaultParamManage.DEFAULT_DATABASE_BACKUP_PATH);
      String backupName = (String)SysConfigUtils.getConfigParams("dbBackupName", 
                DefaultParamManage.DEFAULT_DATABASE_BACKUP_NAME);
      // This check stops the separator from being doubled: "/x/bak/" plus "bk.b" gives
      // "/x/bak/bk.b", and "/x/bak" becomes "/x/bak" + "/" + "bk.b", which gives the same path.
      if(StringUtils.endsWithIgnoreCase(backupPath, File.separator)) 
          return backupPath + backupName;
      else
          return backupPath + File.separator + backupName;
    }
    
    /**
     * 执行数据库备份
     */
    public static void executeDbBackup(){
        //执行数据库备份
        DatabaseOperation.databaseBackupIO();
    }
    
    /**
     * 执行发送邮件
     * @param context
     */
    public static void executeSendMail(Context context){
        // The two mail methods differ only in the final constructor flag (false here, true in
        // executeDbBackupAndSendMail); the task decides what the flag does. A missing subject
        // prefix becomes an empty string.
        String emailSubject = (String)SysConfigUtils.getConfigParams("emailTitlePrefix", "");
        //执行发送邮件
        BackupDBAndSendMailAsyncTask asyncTask = new BackupDBAndSendMailAsyncTask(context, emailSubject, false);
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of on
        // the default serial executor; the method returns before the mail work finishes.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * 执行数据库备份并发送邮件
     * @param context
     */
    public static void executeDbBackupAndSendMail(Context context){
        String emailSubject = (String)SysConfigUtils.getConfigParams("emailTitlePrefix", "");
        //执行数据库备份并发送邮件
        BackupDBAndSendMailAsyncTask asyncTask = new BackupDBAndSendMailAsyncTask(context, emailSubject, true);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * 执行Assets目录下面的sql脚本
     */
    public static void executeSqlScripts(){
      
        try {
            // File names are expected as "<version>_<rest>"; the text before the first underscore
            // is treated as the script's version.
            String [] sqlScripts = AssetsFilesOperation.getFilesFromAssets(DefaultParamManage.DEFAULT_ASSET_SQL_SCRIPTS_PATH);
            if(sqlScripts != null && sqlScripts.length > 0){
                List<String> retSqlScripts = new ArrayList<String>();
                
                //当前数据库版本
                String dbVersion = String.valueOf(getDatabaseVersion());
                //筛选出来的SQL列表
                for(String sqlscript : sqlScripts){
                    //执行比较，比较结果为true的脚本不需要执行
                    boolean skip=VersionCheckUtils.compareVersion(dbVersion, sqlscript.split("_")[0], false);
                    // A name without an underscore gives the whole name as its prefix, because
                    // split returns the original string when nothing matches.
                    if(skip){
                        continue;
                    }
                    retSqlScripts.add(sqlscript);
                }
                //把所有筛选出来的SQL脚本以升序排列
                String[] sortedScripts = new String[retSqlScripts.size()];
                retSqlScripts.toArray(sortedScripts);
                //按版本号前缀的数值排序，版本相同时用中文比较器
                Comparator cmp=Collator.getInstance(Locale.CHINA);
                // Only the kept scripts are sorted, and they run in exactly this order, so a
                // script can depend on tables created by a script with a lower prefix.
                Arrays.sort(sortedScripts,Comparator.comparing((String script) -> script.split("_")[0], new VersionComparator()).thenComparing(cmp));
                
                //再进行处理
                for(String script : sortedScripts){
                    //执行SQL句
                    BufferedReader bf = new BufferedReader(new InputStreamReader(
                       AssetsFilesOperation.getAssetManager().open(DefaultParamManage.DEFAULT_ASSET_SQL_SCRIPTS_PATH + "/" + script) ));
                    String line = null;
                    // Each line is passed to execSQL as one separate statement, so every SQL
                    // statement must sit on a single line; a statement spread over several lines
                    // would be sent in fragments.
                    while((line = bf.readLine()) != null){
                        DbUtil.getWritableDatabase(null).execSQL(line);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException stops the remaining scripts, and statements that already ran stay
            // applied; SQL errors from execSQL are runtime exceptions and are not caught here.
            e.printStackTrace();
        }
        
    }
    
}
