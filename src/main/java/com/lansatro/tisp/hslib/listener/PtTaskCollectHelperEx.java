/*
 * Abstract base for custom collection forms, bound to a Context that getActivity casts to a
 * BaseTaskCollectActivity subclass. A caller supplies two parallel lists through the setters, the
 * ModuleView field definitions and their CollectViewHolder views, and the lookups then find either
 * one by cltFldNo. Subclasses must implement the load, click, text-change and callBack hooks. The
 * validate, before-submit, after-submit and activity-result hooks have pass-through defaults that
 * subclasses may override. Both lookups return null until setViewList is called, and getViewHolder
 * also needs setViewHolderList.
 */
package com.lansatro.tisp.hslib.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lansatro.tisp.hslib.adapter.AdapterCollectTask;
import com.lansatro.tisp.hslib.base.BaseTaskCollectActivity;
import com.lansatro.tisp.hslib.holder.CollectViewHolder;
import com.lansatro.tisp.hslib.holder.EditViewHolder;
import com.lansatro.tisp.hslib.holder.EnumViewHolder;
import com.lansatro.tisp.hslib.holder.GroupViewHolder;
import com.lansatro.tisp.hslib.model.FormSaveParams;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.ModuleView;

import java.util.List;
import java.util.Map;

/**
 * 特殊采集功能封装支持
 */
public abstract class PtTaskCollectHelperEx implements ViewCollectFactory {

    /**
     * Context kept from construction; getActivity relies on it being a BaseTaskCollectActivity.
     */
    private Context mContext;
    /**
     * Index-aligned with viewList: the holder at index i belongs to the ModuleView at index i, and
     * getViewHolder depends on this pairing. It stays null until the setter is called.
     */
    private List<CollectViewHolder> viewHolderList;
    private List<ModuleView> viewList;

    public PtTaskCollectHelperEx(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Unchecked cast. If the Context is not a BaseTaskCollectActivity, this throws
     * ClassCastException, and so does a caller asking for the wrong subclass.
     */
    public <T extends BaseTaskCollectActivity> T getActivity() {
        return (T) mContext;
    }

    public List<CollectViewHolder> getViewHolderList() {
        return viewHolderList;
    }

    public void setViewHolderList(List<CollectViewHolder> viewHolderList) {
        this.viewHolderList = viewHolderList;
    }

    public List<ModuleView> getViewList() {
        return viewList;
    }

    public void setViewList(List<ModuleView> viewList) {
        this.viewList = viewList;
    }

    /**
     * Linear scan that returns the first ModuleView whose getCltFldNo equals the key. It returns
     * null for a null or empty key, a null or empty viewList, or no match.
     */
    public ModuleView getModuleView(String cltFldNo) {
        if (TextUtils.isEmpty(cltFldNo))
            return null;
        if (viewList != null && viewList.size() > 0) {
            for (ModuleView moduleView : viewList) {
                if (cltFldNo.equals(moduleView.getCltFldNo())) {
                    return moduleView;
                }
            }
        }
        return null;
    }

    public CollectViewHolder getViewHolder(String cltFldNo) {
        // Returns null unless both lists are non-empty and the same size, because the result is
        // taken by position. With viewList size 3 and holder list size 2, the result is null even
        // when the key matches.
        if (TextUtils.isEmpty(cltFldNo) || viewList == null || viewList.size() <= 0
                || viewHolderList == null || viewHolderList.size() <= 0
                || viewHolderList.size() != viewList.size())
            return null;
        int index = -1;
        ModuleView moduleView;
        CollectViewHolder holder = null;
        // Finds the index of the first matching field. With viewList [a, b, c], holders [h0, h1,
        // h2] and a key matching b, the index is 1, so h1 is returned.
        for (int i = 0; i < viewList.size(); i++) {
            moduleView = viewList.get(i);
            if (cltFldNo.equals(moduleView.getCltFldNo())) {
                index = i;
                break;
            }
        }
        // The index stays -1 when nothing matches, which leaves the holder null. After the loop
        // the upper bound always holds.
        if (index >=0 && index < viewList.size()) {
            holder = viewHolderList.get(index);
        }
        return holder;
    }

    /**
     * 获取子类布局id
     *
     * @return
     */
    public abstract int getChildrenViewLayoutId();

    /**
     * 子类初始化之前，子类权限控制
     *
     * @param datalist
     */
    public abstract void loadBefore(List<ModuleView> datalist, Map<String, ModuleItemView> itemViewMap);

    /**
     * 子类初始化之后，子类事件触发
     *
     * @param datalist
     */
    public abstract void loadAfter(List<ModuleView> datalist);

    /**
     * 子类点击枚举Item时的回调
     *
     * @param adapter
     * @param moduleView
     * @param enumViewHolder
     * @param code
     * @param name
     * @param position
     */
    public abstract void onEnumItemClick(AdapterCollectTask adapter, ModuleView moduleView, EnumViewHolder enumViewHolder,
                                         String code, String name,
                                         int position);

    /**
     * 子类点击选择控件Item时的回调
     *
     * @param adapter
     * @param moduleView
     * @param groupViewHolder
     * @param code
     * @param name
     * @param position
     */
    public abstract void onGroupCheckClick(AdapterCollectTask adapter, ModuleView moduleView, GroupViewHolder groupViewHolder,
                                           String code, String name,
                                           int position);

    /**
     * 添加文本改变事件接口
     *
     * @param adapter
     * @param moduleView
     * @param viewHolder
     * @param position
     */
    public abstract void addTextChangeListenerToView(AdapterCollectTask adapter, ModuleView moduleView,
                                                     EditViewHolder viewHolder, int position);

    /**
     * 子类控件回调
     *
     * @param adapter
     * @param moduleView
     * @param holder
     * @param position
     */
    public abstract void callBack(AdapterCollectTask adapter, ModuleView moduleView, CollectViewHolder holder, int position);

    /**
     * 提交之前数据校验，子类可以校验必填之类,子类根据实际情况自决是否重写
     *
     * @return 校验
     */
    public boolean onValidate() {
        // Default lets every submit pass validation.
        return true;
    }

    /**
     * 提交之前，子类可以对参数进行组装,子类根据实际情况自决是否重写
     *
     * @param formSaveParams
     * @return
     */
    public FormSaveParams onBeforeSubmit(FormSaveParams formSaveParams) {
        // Default returns the same params object unchanged.
        return formSaveParams;
    }

    /**
     * 提交之后的回调，返回提交结果,子类根据实际情况自决是否重写
     */
    public boolean onAfterSubmit(boolean submitSuccess) {
        // Default echoes the submit outcome it was given.
        return submitSuccess;
    }

    /**
     * Activity结果回调，默认不处理，子类根据实际情况自决是否重写
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
