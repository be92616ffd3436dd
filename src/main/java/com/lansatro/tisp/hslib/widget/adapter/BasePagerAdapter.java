/*
 * Backs a ViewPager with a caller-supplied List and hands page creation to the abstract
 * InstantiateItem. isViewFromObject compares by identity and destroyItem casts the key to View, so
 * InstantiateItem has to add the page View to the container and return that same View.
 * getItemPosition always answers POSITION_NONE, so each notifyDataSetChanged from the mutators
 * makes the ViewPager drop and re-create its pages. The mutators and releaseResources synchronize
 * on mLock, but getItem and getCount do not.
 */
package com.lansatro.tisp.hslib.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 适配器基类（ViewPager）
 */

public abstract class BasePagerAdapter<T> extends PagerAdapter{

    private List<T> mLists;
    private Context mContext;

    private final Object mLock = new Object();
    private LayoutInflater mLayoutInflater;
    private boolean mNotifyOnChange = true;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return InstantiateItem(container, position);
    }

    public BasePagerAdapter(Context context, List<T> mList){
        this.mLists = mList;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    protected abstract Object InstantiateItem(ViewGroup container, int position);

    public T getItem(int position){
        // An out-of-range position or a released list gives null rather than throwing.
        return mLists != null && position >= 0 && position < mLists.size() ? mLists.get(position) : null;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public List<T> getLists() {
        return mLists;
    }

    @Override
    public int getCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The comparison is by identity, so the key returned from InstantiateItem must be the page
        // View itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A key that is not a View throws ClassCastException here.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes removals and inserts appear at once, but the visible
        // pages are rebuilt on every change.
        return POSITION_NONE;
    }

    /**
     * 释放资源，防止内存泄漏
     */
    public void releaseResources() {
        // After this, getCount is 0 and getContext returns null, while the inflater is kept.
        synchronized (mLock) {
            mContext = null;
            mLists = null;
        }
    }

    /**
     * 移除条目
     * @param index
     */
    public void remove(int index){
        synchronized (mLock){
            if(mLists == null || index < 0 || index >= mLists.size()){
                return;
            }
            mLists.remove(index);
            if(mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加条目
     * @param t
     */
    public void add(T t){
        synchronized (mLock){
            if(mLists == null || t == null){
                return;
            }
            mLists.add(t);
            if(mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加条目
     * @param t
     * @param index
     */
    public void add(int index, T t){
        synchronized (mLock){
            // index may equal the size to append; with 4 pages, 0..4 are accepted.
            if(mLists == null || t == null || index < 0 || index > mLists.size()){
                return;
            }
            mLists.add(index, t);
            if(mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 移除所有条目
     */
    public void removeAll(){
        synchronized (mLock){
            if(mLists != null) {
                // A released list skips both the clear and the notification.
                mLists.clear();
                if(mNotifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        }
    }

}
