/*
 * Builds the list of upload modules for a sync run: the constructor stores the service URL and
 * sync callback, lets the subclass fill the list, then keeps only those modules that have an
 * activity URL found in the menu URLs.
 */
package com.lansatro.tisp.hslib.base;

import com.lansatro.tisp.hslib.db.Upload;
import com.lansatro.tisp.hslib.listener.SynInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能模块上传数据
 *
 */


public abstract class BaseUpLoadModules {

    /**
     * Filtered once, at construction; getSyncModules returns this list itself.
     */
    private List<Upload> mSyncModules = new ArrayList<>();
    protected SynInterface mSyncInterface;

    protected String mServiceUrl; //接口


    /**
     * 初始化必须数据
     *
     * @param serviceUrl    访问数据接口
     * @param menuUrls      菜单栏栏目
     * @param syncInterface 动态改变dialog对话框内容
     */
    public BaseUpLoadModules(String serviceUrl, List<String> menuUrls, SynInterface syncInterface) {
        mServiceUrl = serviceUrl;
        mSyncInterface = syncInterface;
        // initSyncModule is called from this constructor, so subclass field initializers have not
        // yet run when it executes.
        initModule(menuUrls);
    }


    /**
     * 移除无效的上传模块
     *
     * @param menuUrls
     */
    private void initModule(List<String> menuUrls) {
        // With null or empty menu URLs, initSyncModule is never called and no module is kept.
        if (menuUrls != null && menuUrls.size() > 0) {
            initSyncModule(mSyncModules);
            Iterator<Upload> iterator = mSyncModules.iterator();
            while (iterator.hasNext()) {
                Upload upload = iterator.next();
                String[] urls = upload.getActivytUrls();
                // For example, a module with URLs {"a","b"} and menu ["b"] is kept; a module
                // without URLs is always dropped.
                if (urls != null && urls.length > 0) {
                    boolean isExist = false;
                    for (String url : urls) {
                        if (menuUrls.contains(url)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            }
        } else {
            mSyncModules.clear();
        }
    }

    public List<Upload> getSyncModules() {
        return mSyncModules;
    }

    // 初始化上传模块，子类可根据具体情况添加实现类。
    protected abstract void initSyncModule(List<Upload> list);

}
