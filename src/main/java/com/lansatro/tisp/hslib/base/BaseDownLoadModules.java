/*
 * Gives subclasses a base for deciding which sync modules and picture groups to download. At
 * construction, the subclass lists every DownLoad module, and only the modules whose activity URLs
 * match one of the given menu URLs are kept. getFileGroupIds asks the subclass for picture group
 * ids and joins them into one comma-terminated string.
 */
package com.lansatro.tisp.hslib.base;

import android.content.Context;
import android.text.TextUtils;

import com.lansatro.tisp.hslib.db.DownLoad;
import com.lansatro.tisp.hslib.listener.SynInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseDownLoadModules {
    //同步模块信息
    private List<DownLoad> mSyncModules = new ArrayList<>();
    //需要同步的图片分组
    private List<String> mFileGroupIds = new ArrayList<>();
    //上下文
    protected Context mContext;
    //服务器地址
    protected String mServerUrl;
    protected SynInterface mSynInterface;

    /**
     * initModule runs inside this constructor, so the subclass's initSyncModule is called before
     * the subclass's own field initializers and constructor body have run.
     */
    public BaseDownLoadModules(Context context, List<String> menuUrls, String serverUrl, SynInterface synInterface) {
        mContext = context;
        mServerUrl = serverUrl;
        mSynInterface = synInterface;
        initModule(menuUrls);
    }

    /**
     * 初始化下载模块
     *
     * @param menuUrls
     */
    private void initModule(List<String> menuUrls) {
        // Example: with menuUrls ["a","b"], a module with URLs ["c","b"] is kept, one with ["c"]
        // is removed, and one with null or no URLs is removed. Null or empty menuUrls skips
        // initSyncModule and leaves the list empty.
        if (menuUrls != null && menuUrls.size() > 0) {
            //获取所有模块 子类实现
            initSyncModule(mSyncModules);
            //删除部分模块
            Iterator<DownLoad> iterator = mSyncModules.iterator();
            while (iterator.hasNext()) {
                DownLoad downLoad = iterator.next();

                String[] urls = downLoad.getActivytUrls();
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

    /**
     * 获取所有同步模块
     * 子类实现
     *
     * @param obtainSyncModules
     */
    protected abstract void initSyncModule(List<DownLoad> obtainSyncModules);

    /**
     * 返回已存在的模块 供调用
     *
     * @return
     */
    public List<DownLoad> getSyncModules() {
        // Callers get the internal list itself, not a copy.
        return mSyncModules;
    }

    /**
     * 获取服务器地址
     *
     * @return
     */
    public String getServerUrl() {
        return mServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.mServerUrl = serverUrl;
    }

    /**
     * 初始化需要同步的图片分组
     * 子类实现
     *
     * @param fileGroupIds
     */
    protected abstract void initPicFileGroupIds(List<String> fileGroupIds);

    /**
     * 获取所有 图片分组
     *
     * @return
     */
    public String getFileGroupIds() {
        // The same list is passed on every call and is not cleared first. Empty entries are
        // skipped and every kept id ends with a comma: ["1","","2"] gives "1,2,", and an empty
        // list gives "".
        initPicFileGroupIds(mFileGroupIds);
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : mFileGroupIds) {
            if (!TextUtils.isEmpty(str)) {
                stringBuilder.append(str + ",");
            }
        }
        return stringBuilder.toString();
    }
}
