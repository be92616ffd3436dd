/*
 * Builds the list of picture sync modules that apply to the current menu. The constructor stores
 * the service URL and callback, then asks the subclass to fill the module list. It keeps a module
 * only if one of its activity URLs appears in the menu URLs. Because initSyncModule runs from the
 * base constructor, subclass fields are not yet initialised at that point, but mServiceUrl and
 * mSyncInterface are.
 */
package com.lansatro.tisp.hslib.base;

import com.lansatro.tisp.hslib.db.PicSync;
import com.lansatro.tisp.hslib.listener.SynInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BasePicModules {
    protected String mServiceUrl;
    protected SynInterface mSyncInterface;
    private List<PicSync> mSyncModules = new ArrayList<>();

    /**
     * 同步任务的实现
     */
    protected abstract void initSyncModule(List<PicSync> syncModules);

    public BasePicModules(String serviceUrl, List<String> menuUrls, SynInterface synInterface) {
        mServiceUrl = serviceUrl;
        mSyncInterface = synInterface;
        initModule(menuUrls);
    }

    /**
     * 初始化模块
     */
    private void initModule(List<String> menuUrls) {
        // A null or empty menu list leaves no modules, and initSyncModule is not even called.
        if (menuUrls != null && menuUrls.size() > 0) {
            initSyncModule(mSyncModules);
            // Removal goes through the iterator so the list can be pruned while walking it without
            // a ConcurrentModificationException.
            Iterator<PicSync> it = mSyncModules.iterator();
            while (it.hasNext()) {
                PicSync picSync = it.next();
                String[] urls = picSync.getActivityUrls();
                //没有在menuUrls中找到，移除
                if (urls != null && urls.length > 0) {
                    boolean isExist = false;
                    for (String s : urls) {
                        if (menuUrls.contains(s)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        it.remove();
                    }
                } else {
                    it.remove();//模块没有配置菜单
                }
            }
        } else {
            mSyncModules.clear();
        }
    }

    /**
     * 获取同步模块
     */
    public List<PicSync> getSyncModules() {
        // Returns the internal list itself, so callers' changes affect it.
        return mSyncModules;
    }
}
