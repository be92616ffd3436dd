/*
 * Abstract adapter contract for the collect layout: per-position count, items, ids and view types,
 * a view-holder factory, and complete() to signal that loading has finished.
 */
package com.lansatro.tisp.hslib.base;

import com.lansatro.tisp.hslib.holder.CollectViewHolder;

public abstract class BaseTaskCollectEx {

    /**
     * 列表项数目
     */
    public abstract int getCount();

    /**
     * 列表项数据
     */
    public abstract Object getItem(int position);

    /**
     * 列表项id
     */
    public abstract String getItemId(int position);

    /**
     * 列表加载完毕
     */
    public abstract void complete();

    /**
     * 列表项视图类型
     */
    public abstract int getItemViewType(int position);

    /**
     * 创建列表项的viewholder
     */
    public abstract CollectViewHolder onViewHolder(int position, int viewType);
}
