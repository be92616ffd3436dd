/*
 * Creates the app's directory tree on external storage. createFiles and createSdFiles call the
 * create helpers parent before child, because File.mkdir makes only one level and fails when the
 * parent is missing. createSdFiles uses the root picked by getOutSdPath instead of the fixed
 * /mnt/sdcard.
 */
package com.lansatro.tisp.hslib.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * @ClassName: PathUtil
 * @Description: 创建、获取sdcard路径工具类
 */
public class PathUtil {
    public static final String APKPATH = "/mnt/sdcard/icsshs/pda/apps/";
    public static final String PATH_RULE_ATTACH = "/mnt/sdcard/icsshs/pda/ruleAttach/";

    /*
     * @Title: createFiles
     * @Description: 创建所有需要用到的sdcard目录
     */
    public static void createFiles() {

        AutoCreateFileDir("/icsshs");
        AutoCreateFileDir("/icsshs/pda");
        AutoCreateFileDir("/icsshs/pda/bakNew");
        AutoCreateFileDir("/icsshs/pda/download");
        AutoCreateFileDir("/icsshs/pda/image");
        AutoCreateFileDir("/icsshs/pda/update");
        AutoCreateFileDir("/icsshs/pda/upload");
        AutoCreateFileDir("/icsshs/pda/apps/");
        AutoCreateFileDir("/icsshs/pda/crash/");
        // Stripping "/mnt/sdcard" leaves the relative path, to which AutoCreateFileDir adds the
        // root again; its parent /icsshs/pda already exists from the calls above.
        AutoCreateFileDir(PathUtil.PATH_RULE_ATTACH.replace("/mnt/sdcard", ""));
    }

    public static void createSdFiles() {
        AutoCreateSdFileDir("/icsshs");
        AutoCreateSdFileDir("/icsshs/pda");
    }

    /*
     * @Title: AutoCreateFileDir
     * @Description: 创建sdcard目录
     * @Param: @param fileDir@return Boolean
     */
    public static Boolean AutoCreateFileDir(String fileDir) {
        // True when the directory already exists, otherwise mkdir's result; the doubled slash from
        // "/mnt/sdcard/" + "/icsshs" is collapsed by File.
        Boolean created = true;
        String sdcardPath = "/mnt/sdcard/";
        File file = new File(sdcardPath + fileDir);
        try {
            if (!file.exists()) {
                created = file.mkdir();
            }
        } catch (Exception e) {
            created = false;
        }
        return created;
    }


    /*
     * @Title: AutoCreateSdFileDir
     * @Description: 创建sdcard目录
     * @Param: @param fileDir@return Boolean
     */
    private static Boolean AutoCreateSdFileDir(String fileDir) {
        Boolean created = true;
        String sdcardPath = getOutSdPath();
        File file = new File(sdcardPath + fileDir);
        try {
            if (!file.exists()) {
                // Unlike AutoCreateFileDir the mkdir result is ignored, so this returns true
                // unless an exception is thrown.
                file.mkdir();
            }
        } catch (Exception e) {
            created = false;
        }
        return created;
    }

    public static String getOutSdPath() {
        // listFiles gives null when "mnt" cannot be listed, which the loop treats as no entries,
        // falling back to Environment's external storage directory. Otherwise the first writable
        // entry, in listing order, whose path contains "sdcard" but is not exactly /mnt/sdcard
        // wins.
        File[] files = new File("mnt").listFiles();
        for (File f : files == null ? new File[0] : files) {
            Log.e("sdcard", f.getAbsolutePath());
            if (f.getAbsolutePath().contains("sdcard") && !f.getAbsolutePath().equals("/mnt/sdcard") && f.canWrite()) {
                return f.getAbsolutePath();
            }

        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
