/*
 * Supplies an adapter for a data-collection page on top of BaseTaskCollectEx rather than
 * RecyclerView. It keeps a copy of the field definitions (ModuleView items), a shared map of
 * collected values keyed by field ID, and a list of CollectViewHolder objects for the rows.
 * Subclasses supply view types and holders through onBindItemViewType and onViewHolders. setValue
 * writes an edited value into the map entry of the field at a position, and getData hands the map
 * back. Refresh requests are only forwarded to a RefreshViewListener, so nothing redraws until
 * setListener has been called.
 */
package com.lansatro.tisp.hslib.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.lansatro.tisp.hslib.base.BaseTaskCollectEx;
import com.lansatro.tisp.hslib.holder.CollectViewHolder;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.ModuleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseTaskCollectAdapter<T extends ModuleView> extends BaseTaskCollectEx {
    private Context mContext;
    /**
     * Holds a copy of the list passed to the constructor, not the caller's list.
     */
    private List<T> mLists = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private RefreshViewListener listener;
    /**
     * Kept by reference, so setValue edits the caller's ModuleItemView objects in place.
     */
    private Map<String, ModuleItemView> mData;//数据

    /**
     * Indexed by insertion order; getViewHolderByPosition returns a row's holder only if holders
     * were added in row order.
     */
    private List<CollectViewHolder> viewHolders = new ArrayList<>();//存放有效的holder

    public BaseTaskCollectAdapter(Context context, List<T> objects, Map<String, ModuleItemView> data) {
        mContext = context;
        setLists(objects);
        setData(data);
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setListener(RefreshViewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public T getItem(int position) {
        return ((mLists != null) && (position >= 0 && position < getCount())) ? mLists.get(position) : null;
    }

    @Override
    public String getItemId(int position) {
        // The ID is the field's String ID, which is also the key into mData.
        return ((mLists != null) && (position >= 0 && position < getCount())) ? mLists.get(position).getFieldId() : null;
    }

    @Override
    public int getItemViewType(int position) {
        return onBindItemViewType(position);
    }

    @Override
    public CollectViewHolder onViewHolder(int position, int tag) {
        return onViewHolders(position, tag);
    }

    public List<T> getLists() {
        return mLists;
    }

    /**
     * A null argument keeps the current contents; otherwise the list is replaced by a copy.
     */
    private void setLists(List<T> objects) {
        if (objects != null) {
            if (mLists == null) {
                mLists = new ArrayList<>();
            }
            mLists.clear();
            mLists.addAll(objects);
        }
    }

    /**
     * A null map is ignored, leaving mData null when the constructor receives null.
     */
    private void setData(Map<String, ModuleItemView> data) {
        if (data != null) {
            mData = data;
        }
    }

    /**
     * 获取采集页面最终的数据
     *
     * @return
     */
    public Map<String, ModuleItemView> getData() {
        return mData;
    }

    /**
     * Returns null for an empty code or a missing map, as well as for an unknown key.
     */
    public ModuleItemView getDataById(String code) {
        if (!TextUtils.isEmpty(code) && mData != null) {
            return mData.get(code);
        }
        return null;
    }

    /**
     * 临时存放采集控件（状态被改变情况下的）
     *
     * @param value
     * @param position
     */
    public void setValue(String value, int position) {
        // Position leads to the field definition, its ID leads to the map entry, and that entry
        // gets the new code. An out-of-range position or a field missing from the map changes
        // nothing, and no refresh is requested.
        ModuleView view = null;
        if (mLists != null && position >= 0 && position < getCount()) {
            view = mLists.get(position);
        }

        if (null != view && mData != null) {
            ModuleItemView itemControlData = mData.get(view.getFieldId());
            if (itemControlData != null) {
                itemControlData.setCode(value);
            }
        }
    }

    /**
     * 界面刷新接口
     */
    public interface RefreshViewListener {
        void notifyItemChanged(int positionStart);

        void notifyDataSetChanged();
    }

    /**
     * 刷新UI
     */
    public void notifyDataSetChanged() {
        // Without a listener, refresh calls do nothing.
        if (null != listener){
            listener.notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int positionStart) {
        if (null != listener){
            listener.notifyItemChanged(positionStart);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public List<CollectViewHolder> getViewHolders() {
        return viewHolders;
    }

    public CollectViewHolder getViewHolderByPosition(int position) {
        return position >= 0 && position < getCount() ? viewHolders.get(position) : null;
    }

    /**
     * Unlike addViewHolder, this recreates the list if it is null.
     */
    public void setViewHolder(CollectViewHolder viewHolder) {
        if (null != viewHolder) {
            if (null == viewHolders) {
                viewHolders = new ArrayList<>();
            }
            viewHolders.add(viewHolder);
        }
    }

    /**
     * The bound is checked against the field count, and removal shifts every later holder down one
     * index.
     */
    public void removeViewHolder(int position) {
        if (viewHolders != null && (position >= 0 && position < getCount())) {
            viewHolders.remove(position);
        }
    }

    public void removeAllViewHolder() {
        if (viewHolders != null) {
            viewHolders.clear();
        }
    }

    public void addViewHolder(CollectViewHolder viewHolder) {
        if (viewHolder != null && viewHolders != null) {
            viewHolders.add(viewHolder);
        }
    }

    /**
     * The insertion index must be below the field count; holders at and after it shift up one.
     */
    public void addViewHolder(CollectViewHolder viewHolder, int position) {
        if (viewHolder != null && viewHolders != null && (position >= 0 && position < getCount())) {
            viewHolders.add(position, viewHolder);
        }
    }

    /**
     * viewHolders and mData are kept; getCount returns 0 and getContext returns null afterwards.
     */
    public void releaseResources() {
        mContext = null;
        mLists = null;
        mLayoutInflater = null;
    }

    protected abstract int onBindItemViewType(int position);

    protected abstract CollectViewHolder onViewHolders(int position, int tag);
}
