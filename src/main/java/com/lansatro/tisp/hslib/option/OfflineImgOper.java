/*
 * Static entry points that a web page uses for offline pictures, with one H5OperAction per group
 * id kept in a static map. Each entry is created on the first call for its group and reused after
 * that, while mWebView holds the most recently passed web view, which every JS callback uses.
 * getInitFiles drops all entries once enough time has passed since the last reset, and savefiles
 * saves and releases every entry and then tells the page it is done.
 */
package com.lansatro.tisp.hslib.option;

import android.content.Context;
import android.webkit.WebView;

import com.lansatro.tisp.hslib.bridge.BridgeUtil;
import com.lansatro.tisp.hslib.listener.PicWaterMarkListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * JS暴露的API类
 */
public class OfflineImgOper {


    /**
     * Time of the last map reset in milliseconds, set on the first getInitFiles call.
     */
    private static Long initTime;
    
    private static HashMap<String, H5OperAction> h5OperActionMap = new HashMap<String, H5OperAction>();

    public static WebView mWebView;


    /**
     * 初始化h5OperAction
     * @param appCode
     * @param oprId
     * @param groupId
     * @param tableName
     * @param maxNum
     * @param mContext
     * @param picWaterMarkListener
     */
    public static void initH5OperAction(String appCode, String oprId, String groupId,
                                        String tableName, int maxNum, Context mContext,
                                        PicWaterMarkListener picWaterMarkListener, String callBackFunc,
                                        final WebView webView) {
        // An existing entry is reused unchanged, so its context, limit, watermark listener and
        // callback come from its first init; only mWebView is updated every time.
        H5OperAction h5OperAction = h5OperActionMap.get(groupId);
        if (h5OperAction == null) {
            h5OperAction = new H5OperAction();
            h5OperAction.setContext(mContext);
            // Editing is always on for pictures managed through this path.
            h5OperAction.init(appCode, groupId, maxNum, true, tableName, oprId, picWaterMarkListener);
            h5OperAction.callback = callBackFunc;
            h5OperActionMap.put(groupId, h5OperAction);
        }
        mWebView = webView;
    }

    /**
     * 查看图片
     * @param groupId
     * @param fileId
     * @param callBackFunc
     */
    public static void viewImage(String groupId,String fileId, String callBackFunc) {
        H5OperAction h5OperAction = h5OperActionMap.get(groupId);
        if(h5OperAction != null) {
            h5OperAction.callback = callBackFunc;

            ArrayList<String> list = h5OperAction.getPaths();
            for (String path : list) {
                // Takes the first path that contains fileId as a substring; indexOf then returns
                // the first equal entry, which is the same one.
                if(path.contains(fileId)) {
                    int index = list.indexOf(path);
                    h5OperAction.viewImg(index);
                    break;
                }
            }
        }
    }

    /**
     * 选择图片
     * @param appCode
     * @param tableName
     * @param oprId
     * @param mContext
     * @param callBackFunc
     * @param picWaterMarkListener
     * @param mWebView
     */
    public static void chooseImage(String appCode, String groupId, String tableName, String oprId,
                                   Context mContext, String callBackFunc,
                                   PicWaterMarkListener picWaterMarkListener, WebView mWebView) {
        H5OperAction h5OperAction = h5OperActionMap.get(groupId);
        if(h5OperAction == null) {
            // A group first opened through this call gets a limit of 5 pictures.
            initH5OperAction(appCode, oprId, groupId, tableName, 5, mContext, picWaterMarkListener, callBackFunc, mWebView);
            h5OperAction = h5OperActionMap.get(groupId);
        }
        h5OperAction.chooseImage();
        // The callback is assigned after the activity starts, but it is read only when the
        // result's task finishes, so the new name is used.
        h5OperAction.callback = callBackFunc;
    }

    /**
     * 初始化文件，加载水印，加载webView
     * @param appCode
     * @param oprId
     * @param groupId
     * @param tableName
     * @param maxNum
     * @param mContext
     * @param picWaterMarkListener
     */
    public static void getInitFiles(String appCode, String oprId, String groupId,
                                    String tableName, int maxNum, Context mContext,
                                    PicWaterMarkListener picWaterMarkListener, String callBackFunc,
                                    WebView webView) {

        if(OfflineImgOper.initTime == null) {
            OfflineImgOper.initTime = new Date().getTime();
        } else {
            Long elapsed = new Date().getTime() - OfflineImgOper.initTime;
            // On reset, every old group is saved and released before the map is replaced, so the
            // group requested now is created fresh.
            if(elapsed > 60 * 10) {
                // Old entries are saved and released, as savefiles does, before they are dropped.
                for (H5OperAction oldH5OperAction : OfflineImgOper.h5OperActionMap.values()) {
                    oldH5OperAction.savePic();
                    oldH5OperAction.onDestroy();
                }
                OfflineImgOper.h5OperActionMap = new HashMap<String, H5OperAction>();
                OfflineImgOper.initTime = new Date().getTime();
            }
        }
        initH5OperAction(appCode, oprId, groupId, tableName, maxNum, mContext, picWaterMarkListener, callBackFunc, webView);
        // Sends the group's current paths straight to the page; an unknown group sends nothing.
        getfiles(groupId);
    }

    /**
     * 获取图片
     * @param groupId
     */
    public static void getfiles(String groupId) {
        H5OperAction h5OperAction = h5OperActionMap.get(groupId);
        if(h5OperAction != null) {
            h5OperAction.getfilesh5callback();
        }
    }
    
    /**
     * 保存图片，destroy时使用
     */
    public static void savefiles(String callBackFunc) {
        for (String key : h5OperActionMap.keySet()) {
            H5OperAction tempH5OperAction = h5OperActionMap.get(key);
            tempH5OperAction.savePic();
            tempH5OperAction.onDestroy();
        }
        // A new empty map replaces the old one, so later requests create fresh entries.
        h5OperActionMap = new HashMap<String, H5OperAction>();
        if(mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The page is notified with an empty string instead of a path list.
                    mWebView.loadUrl(BridgeUtil.parseFunction(callBackFunc, ""));
                }
            });
        }
    }

}
