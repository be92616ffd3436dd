/*
 * Backs a ListView with a caller-supplied List that the adapter holds by reference and changes in
 * place. Each mutator takes mLock, ignores null or out-of-range input, changes the list, then
 * calls notifyDataSetChanged while isNotifyDataSetChanged is true. releaseResources drops the list
 * and the context. After that, getCount is 0, getItem returns null and every mutator leaves the
 * data untouched. Subclasses supply getView, and getLayoutInflater still works after release.
 */
package com.lansatro.tisp.hslib.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类（ListView）
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private List<T> mList;

    /**
     * Guards the mutators and getItem; getCount reads the list without it.
     */
    private final Object mLock = new Object();

    private boolean isNotifyDataSetChanged = true;


    /**
     * The list is stored, not copied, so changes the caller makes show up on the next getCount.
     */
    public BaseListAdapter(Context context, List<T> arrayList){
        this.mList = arrayList;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<T> getList() {
        return mList;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    @Override
    public int getCount() {
        // A released or null list reads as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int i) {
        synchronized (mLock) {
            return mList != null && i >= 0 && i < getCount() ? mList.get(i) : null;
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return i;
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        mList = null;
        mContext = null;
    }

    /**
     * 清空数据
     */
    public void clear(){
        synchronized (mLock) {
            if(mList != null) {
                mList.clear();
            }
            // Notifies even when the list is null, for example after releaseResources.
            if(isNotifyDataSetChanged) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加数据
     * @param t
     */
    public void addAll(List<? extends T> t){
        synchronized (mLock){
            // A null argument or a released list skips both the add and the notification.
            if(mList != null && t != null){
                mList.addAll(t);
                if(isNotifyDataSetChanged) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 添加数据
     * @param object
     */
    public void add(T object){
        synchronized (mLock){
            if(object == null || mList == null){
                return;
            }
            mList.add(object);
            if(isNotifyDataSetChanged) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加数据
     * @param object
     * @param position
     */
    public void add(T object, int position){
        synchronized (mLock){
            // A position equal to the size appends; with 3 items, positions 0..3 are accepted.
            if(object == null || mList == null || position < 0 || position > mList.size()){
                return;
            }
            mList.add(position, object);
            if(isNotifyDataSetChanged) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 移除条目
     * @param position
     */
    public void remove(int position){
        synchronized (mLock){
            if(mList == null || position < 0 || position >= mList.size()){
                return;
            }
            mList.remove(position);
            if(isNotifyDataSetChanged) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 移除条目
     * @param object
     */
    public void remove(T object){
        synchronized (mLock){
            if(mList == null || object == null){
                return;
            }
            // List.remove(Object) drops only the first equal element, and the notification is sent
            // even when nothing matched.
            mList.remove(object);
            if(isNotifyDataSetChanged) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新条目
     * @param position
     * @param object
     */
    public void updata(int position, T object){
        synchronized (mLock){
            if(mList == null || position < 0 || position >= getCount() || object == null){
                return;
            }
            // Removing and then inserting at the same index replaces the element without shifting
            // the others: index 1 in [a,b,c] with x gives [a,x,c].
            mList.remove(position);
            mList.add(position, object);
            if(isNotifyDataSetChanged) {
                notifyDataSetChanged();
            }
        }
    }


}
