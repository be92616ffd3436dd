/*
 * Adds FixHeaderAdapter header support on top of BaseRecyclerAdapter by passing header creation
 * and binding to two abstract hooks that subclasses implement.
 */
package com.lansatro.tisp.hslib.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lansatro.tisp.hslib.listener.FixHeaderAdapter;

import java.util.List;

/**
 * 带有固定头部标题栏的适配器
 */

public abstract class BaseFixHeaderAdapter<T> extends BaseRecyclerAdapter<T> implements FixHeaderAdapter {

    public BaseFixHeaderAdapter(List<T> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    public long getHeaderId(int position) {
        // Returns -1 for every position unless a subclass overrides it.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header holder comes only from the subclass hook, and no base-class view is involved.
        return onCreatedHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBinderHeaderViewHolder(holder, position);
    }

    /**
     * 样式绑定
     * @param holder
     * @param position
     */
    protected abstract void onBinderHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 创建视图
     * @param parent
     * @return
     */
    protected abstract RecyclerView.ViewHolder onCreatedHeaderViewHolder(ViewGroup parent);

}
