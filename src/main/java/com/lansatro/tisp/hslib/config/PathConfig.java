/*
 * Defines fixed file-system locations for the app's log, backup, crash and photo files. The log,
 * backup and crash paths join a hard-coded "/mnt/sdcard" root with BASE_FILE_PATH. The two photo
 * paths instead start from Environment.getExternalStorageDirectory() and write out the
 * "/icsshs/pda" segment again.
 */
package com.lansatro.tisp.hslib.config;

import android.os.Environment;

/**
 * All fields are static final and are computed once, when the class first loads. The backup and
 * crash paths end with a slash so a file name can be appended directly; the log path has no
 * trailing slash.
 */
public class PathConfig {
    /**
     * app 文件相对路径
     */
    public static final String BASE_FILE_PATH = "/icsshs/pda"; //pda 文件目录

    //----------------------------------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Log日志路径">
    public static final String MYLOG_PATH_SDCARD_DIR = "/mnt/sdcard" + BASE_FILE_PATH + "/log";
    // </editor-fold>
    //----------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="bak备用数据路径">
    public static final String PATH_BACKUP = "/mnt/sdcard" + BASE_FILE_PATH + "/bak/"; //备用数据路径
    // </editor-fold>
    //----------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="crash 崩溃日志路径">
    public static final String PATH_CRASH = "/mnt/sdcard" + BASE_FILE_PATH + "/crash/"; //崩溃日志路径
    // </editor-fold>
    //----------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="拍照存储路径">
    public static final String PATH_PHOTO_DIR= Environment.getExternalStorageDirectory()+"/icsshs/pda/YjtImage/picmanager/";
    /**
     * The photo paths use the device's reported external storage root, so they can differ from the
     * "/mnt/sdcard" paths above on devices where that root lies elsewhere. Changing BASE_FILE_PATH
     * does not change these two paths.
     */
    public static final String PATH_PHOTO_TEMP_DIR = Environment.getExternalStorageDirectory()+"/icsshs/pda/photo/temp/";
    // </editor-fold>
    //----------------------------------------------------------------------------------------
}
