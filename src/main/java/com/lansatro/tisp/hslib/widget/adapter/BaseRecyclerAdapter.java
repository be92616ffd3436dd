/*
 * A generic RecyclerView adapter that keeps a list of items and leaves row creation and binding to
 * subclasses through onCreate and onBindView. When the list is empty and the empty view is
 * switched on, it shows a single placeholder row instead. getItemCount sets the ifEnable flag, and
 * getItemViewType calls getItemCount itself before it checks that flag, so the placeholder type is
 * always based on a fresh count. All list mutators share one lock and, unless notifications are
 * turned off, tell the RecyclerView what changed. getCount can cap the visible rows at a maximum,
 * and getItem can shift indexes by one when a header occupies position 0.
 */
package com.lansatro.tisp.hslib.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.util.ScreensUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用BaseAdapter
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never null after setList, because null is swapped for an empty list; it becomes null again
     * only through releaseResources.
     */
    private List<T> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private boolean head = false;
    private boolean mNotifyOnChange = true;
    /**
     * Switch set by the caller; ifEnable below is derived from it on every getItemCount call and
     * marks that the one row shown is the placeholder.
     */
    private boolean ifShowEmptyView = false;
    private boolean ifEnable = false;
    /**
     * When set, the placeholder row reports SHOW_EMPTY_VIEW_DIY_TYPE, which onCreateViewHolder
     * passes to the subclass's onCreate like any other type.
     */
    private View mEmptyView;
    private String mEmptyTip = "查无数据";
    private String mEmptyBtnRefreshText = "重试";
    private int mEmptyIcon = R.drawable.img_cartoon_nodata;
    private EmptyClickListener emptyClickListener;
    private final Object mLock = new Object();
    /**
     * 0 means no cap; see getCount.
     */
    private int mMaxShow = 0;
    private boolean isShowZebraLine = false;
    /**
     * Negative, so they differ from the default type 0 that super.getItemViewType returns.
     */
    public final int SHOW_EMPTY_VIEW_TYPE = -127;
    public final int SHOW_EMPTY_VIEW_DIY_TYPE = -126;

    /**
     * Only this constructor creates the inflater eagerly; the other two leave it null, so
     * subclasses should use getLayoutInflater.
     */
    public BaseRecyclerAdapter(List<T> object, Context context) {
        setList(object);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * maxShow caps how many list items are reported as rows.
     */
    public BaseRecyclerAdapter(List<T> object, Context context, int maxShow) {
        setList(object);
        mContext = context;
        mMaxShow = maxShow;
    }

    /**
     * head makes getItem treat position 0 as a header and shift item positions by one.
     */
    public BaseRecyclerAdapter(List<T> object, Context context, boolean head) {
        setList(object);
        mContext = context;
        this.head = head;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Created lazily for adapters built by the constructors that skip the inflater.
     */
    public LayoutInflater getLayoutInflater() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        return mLayoutInflater;
    }

    public boolean isShowZebraLine() {
        return isShowZebraLine;
    }

    public void setShowZebraLine(boolean showZebraLine) {
        isShowZebraLine = showZebraLine;
    }

    /**
     * Sets whether or not to enable notifying when data changes. When this
     * flag is set to true, each change(add and remove...) to the data will
     * automatically notify the adapter. If we just want
     * to use some methods of setting the data directly eg:[#setList(List)],
     * we can set the mNotifyOnChange to false.
     *
     * @param notifyOnChange
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The library's placeholder layout is wrapped in the inner ViewHolder, and
        // onBindViewHolder recognises it by that class.
        if (viewType == SHOW_EMPTY_VIEW_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, parent, false);
            holder = new ViewHolder(view);
        } else {
            holder = onCreate(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // The placeholder is made as wide as the screen in pixels and as tall as its parent.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int width = ScreensUtils.getScreenWidth(mContext);
            lp.width = width;
            holder.itemView.setLayoutParams(lp);
            ((ViewHolder) holder).mTvTip.setText(mEmptyTip);
            ((ViewHolder) holder).mImgEmptyView.setBackgroundResource(mEmptyIcon);
            // The refresh button is configured only when a listener exists; otherwise it keeps
            // whatever visibility the layout gives it.
            if (emptyClickListener != null) {
                ((ViewHolder) holder).mBtnRefresh.setText(mEmptyBtnRefreshText);
                ((ViewHolder) holder).mBtnRefresh.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mBtnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        emptyClickListener.OnClickBtnRefresh(view);
                    }
                });
            }
        } else {
            // The zebra colour is applied after the subclass binds, so it replaces any background
            // the subclass set. Odd positions get table_e9 and even ones white: position 3 is
            // shaded, and position 4 is white.
            onBindView(holder, position);
            if (isShowZebraLine) {
                if (position % 2 == 1) {
                    holder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.table_e9));
                } else {
                    holder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.md_white_1000));
                }
            }
        }
    }

    /**
     * 默认单一型
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // A count of exactly 1 together with ifEnable means the single row is the placeholder.
        // With one real item, the count is also 1, but ifEnable is false, so the normal type is
        // kept.
        if ((getItemCount() - 1) == 0 && ifShowEmptyView && ifEnable) {
            if (mEmptyView != null) {
                viewType = SHOW_EMPTY_VIEW_DIY_TYPE;
            } else {
                viewType = SHOW_EMPTY_VIEW_TYPE;
            }
        }
        return viewType;
    }

    /**
     * 当count值为0时，默认显示一个空布局
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // An empty list with the empty view on reports 1 row and sets ifEnable. A non-empty list
        // clears it. An empty list with the empty view off leaves ifEnable as it was.
        int count = getCount();
        if (count == 0 && ifShowEmptyView) {
            ifEnable = true;
            count = 1;
        } else {
            if (count > 0) {
                ifEnable = false;
            }
        }
        return count;
    }

    public boolean ifEnable() {
        return ifEnable;
    }

    /**
     * The cap applies only when mMaxShow is non-zero: a size of 12 with a cap of 5 gives 5, and a
     * size of 3 gives 3.
     */
    public int getCount() {
        if (mList == null) {
            return 0;
        } else {
            if (mMaxShow == 0) {
                return mList.size();
            } else {
                return mList.size() < mMaxShow ? mList.size() : mMaxShow;
            }
        }
    }

    protected abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    protected abstract void onBindView(RecyclerView.ViewHolder holder, int position);

    public List<T> getLists() {
        return mList;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show in the
     * adapter, though without a notify.
     */
    public void setList(List<T> list) {
        synchronized (mLock) {
            mList = list == null ? new ArrayList<>() : list;
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The inserted row is reported at the last index, since List.add appends.
     */
    public boolean add(T obj) {
        synchronized (mLock) {
            boolean success = false;
            if (mList != null) {
                success = mList.add(obj);
                if (mNotifyOnChange) {
                    notifyItemInserted(mList.size() - 1);
                }
            }
            return success;
        }
    }

    public void add(int position, T object) {
        synchronized (mLock) {
            if (mList != null) {
                mList.add(position, object);
                if (mNotifyOnChange) {
                    notifyItemInserted(position);
                }
            }
        }
    }

    public void addAll(List<? extends T> collection) {
        synchronized (mLock) {
            if (collection != null && mList != null) {
                mList.addAll(collection);
                if (mNotifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void addAll(int index, List<? extends T> collection) {
        synchronized (mLock) {
            if (collection != null && mList != null) {
                mList.addAll(index, collection);
                if (mNotifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The bounds check uses the capped getCount, so with 12 items and a cap of 5, index 7 is
     * silently ignored.
     */
    public void updata(int index, T obj) {
        synchronized (mLock) {
            if (mList != null && index >= 0 && index < this.getCount()) {
                mList.set(index, obj);
                if (mNotifyOnChange) {
                    notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Same capped bounds as updata. The whole list is refreshed rather than a single removal being
     * reported.
     */
    public void removeToId(int id) {
        synchronized (mLock) {
            if (mList != null && id >= 0 && id < this.getCount()) {
                mList.remove(id);
                if (mNotifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns null when the index is out of range, but still sends a full refresh in that case.
     */
    public T removeToReturn(int id) {
        synchronized (mLock) {
            T result = null;
            if (mList != null && id >= 0 && id < this.getCount()) {
                result = mList.remove(id);
            }
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
            return result;
        }
    }

    /**
     * List.remove(Object) drops only the first equal element, and a refresh is sent even when
     * nothing matched.
     */
    public boolean removeToItem(T object) {
        synchronized (mLock) {
            boolean success = false;
            if (mList != null) {
                success = mList.remove(object);
            }
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
            return success;
        }
    }

    public boolean removeAll(List<T> object) {
        synchronized (mLock) {
            boolean success = false;
            if (mList != null) {
                success = mList.removeAll(object);
            }
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
            return success;
        }
    }

    /**
     * 是否显示空布局
     *
     * @param ifShowEmptyView true 显示
     */
    public void setIfShowEmptyView(boolean ifShowEmptyView) {
        this.ifShowEmptyView = ifShowEmptyView;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }

    /**
     * 空布局文字提示设置
     *
     * @param tip ""
     */
    public void setEmptyViewTip(String tip) {
        // A null or empty tip is ignored, and the previous text stays.
        if (!TextUtils.isEmpty(tip)) {
            mEmptyTip = tip;
        }
    }

    /**
     * 空布局当中的空数据图标设置
     *
     * @param resId 图标资源
     */
    public void setEmptyIcon(int resId) {
        mEmptyIcon = resId;
    }

    public void setEmptyBtnRefreshText(String text) {
        mEmptyBtnRefreshText = text;
    }

    public void setEmptyClickListener(EmptyClickListener listener) {
        emptyClickListener = listener;
    }

    public void clear() {
        synchronized (mLock) {
            if (mList != null) {
                mList.clear();
                if (mNotifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Afterwards the mutators do nothing and getCount returns 0 until setList supplies a new list;
     * getContext returns null.
     */
    public void releaseResources() {
        synchronized (mLock) {
            mContext = null;
            mList = null;
        }
    }

    /**
     * With a header, positions 1..count map to list indexes 0..count-1, so position 1 gives the
     * first item and position 0 gives null. Without a header, positions map directly.
     */
    public T getItem(int index) {
        synchronized (mLock) {
            if (head) {
                return ((mList != null) && (index) > 0 && index <= getCount()) ? mList.get(index - 1) : null;
            } else {
                return ((mList != null) && (index) >= 0 && index < getCount()) ? mList.get(index) : null;
            }
        }
    }

    /**
     * Called from the placeholder's refresh button, which appears only once a listener is set.
     */
    public interface EmptyClickListener {
        void OnClickBtnRefresh(View view);
    }

    /**
     * 空布局ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgEmptyView;
        private TextView mTvTip;
        private Button mBtnRefresh;

        /**
         * The view IDs come from layout_empty_view, the layout inflated for SHOW_EMPTY_VIEW_TYPE.
         */
        public ViewHolder(View view) {
            super(view);
            mImgEmptyView = view.findViewById(R.id.layout_empty_view_img);
            mTvTip = view.findViewById(R.id.layout_empty_view_tv_tip);
            mBtnRefresh = view.findViewById(R.id.layout_empty_view_btn_refresh);
        }
    }
}
