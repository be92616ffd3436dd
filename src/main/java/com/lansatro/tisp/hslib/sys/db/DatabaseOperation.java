/*
 * Copies the app's database file, found through the context by DbUtil.dbName, to the configured
 * backup file. It creates the backup directory if needed, builds the target with
 * SysOperationUtils.getDatabaseBackupPath, then copies the whole file with FileChannel.transferTo.
 * Failures are printed and swallowed, so callers get no signal of success.
 */
package com.lansatro.tisp.hslib.sys.db;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.sys.SysOperationUtils;
import com.lansatro.tisp.hslib.sys.common.DefaultParamManage;
import com.lansatro.tisp.hslib.util.SysConfigUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DatabaseOperation {
    
    public static void databaseBackupIO(){

        try {
            //备份数据库
            File data = CmApp.getApplicationCtx().getDatabasePath(DbUtil.dbName);
            //将数据库的备份位置设置到系统配置中配置的备份文件目标夹
            File directory = new File((String)SysConfigUtils.getConfigParams("dbBackupPath", 
                                            DefaultParamManage.DEFAULT_DATABASE_BACKUP_PATH));
            // The directory comes from the same "dbBackupPath" key that getDatabaseBackupPath
            // uses, so the target's parent folder exists before the file is created.
            if(!directory.exists()) 
                directory.mkdirs();
            //加入备份
            File outfile = new File(SysOperationUtils.getDatabaseBackupPath());
            // If the file already exists, createNewFile leaves it in place; the FileOutputStream
            // below then truncates it, so each backup replaces the previous one.
            outfile.createNewFile();
            //复制数据库文件
            FileChannel inC = new FileInputStream(data).getChannel();  
            FileChannel outC = new FileOutputStream(outfile).getChannel();
            try{  
                  inC.transferTo(0, inC.size(), outC);  
             }catch(IOException e ){  
                  e.printStackTrace();  
             } finally {
               if(inC != null){
                    inC.close();
               }
                if(outC != null){
                    outC.close();
                }
             }
        } catch (IOException e) {
            e.printStackTrace();
        }
    
    }
  
}
