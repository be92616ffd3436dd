package com.lansatro.tisp.hslib.sys.common;

/**
 * 默认参数
 */
public class DefaultParamManage {
    //默认的数据库名字
    public static final String DEFAULT_DATABASE_NAME = "hs_mobile";     

    //默认的数据库版本
    public static final int DEFAULT_DATABASE_VERSION = 1;
    
    //assets目录下存放sql的路径
    public static final String DEFAULT_ASSET_SQL_SCRIPTS_PATH = "sql_scripts";
    
    //默认的数据库的备份路径
    public static final String DEFAULT_DATABASE_BACKUP_PATH = "/mnt/sdcard/icsshs/pda/bak/";
    
    //默认的数据库的备份名称
    public static final String DEFAULT_DATABASE_BACKUP_NAME = "bk.b";
    
    //默认的崩溃日志专门保存的路径
    public static final String DEFAULT_CRASH_LOG_PATH = "/mnt/sdcard/icsshs/pda/crash/";
}
