/*
 * Horizontal tab strip of ModuleItemView titles, with one tab at a time marked as selected. Every
 * tab gets the same width, derived in the constructor from the given total width so that at most
 * three tabs span it. Tapping an unselected tab refreshes the old tab through notifyItemChanged,
 * marks the tapped one directly, and reports the item and position to the listener.
 */
package com.lansatro.tisp.hslib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

public class AdapterTabBar extends BaseRecyclerAdapter<ModuleItemView> {
    /**
     * Position of the selected tab. Tab 0 starts out selected.
     */
    private int lastPosition = 0;
    private int maxWidth;
    public interface OnTabBarListener{void OnTabItemSelectedListener(ModuleItemView item, int pos);}
    private OnTabBarListener listener;
    public void setListener(OnTabBarListener listener) {
        this.listener = listener;
    }

    public AdapterTabBar(List<ModuleItemView> mList, Context mContext, int width) {
        super(mList, mContext);
        if(!getLists().isEmpty()){
            lastPosition = 0;
            //每次显示最多3个item
            if(getCount() >= 3){
                // A width of 1080 with 5 tabs gives 360 each, so three tabs span the given width.
                // With 2 tabs each tab gets 540.
                maxWidth = width / 3;
            }else{
                maxWidth = width / getCount();
            }
        }else{
            // With an empty list the tab takes the full width, which also avoids dividing by a
            // zero count.
            maxWidth = width;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_bar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, final int position) {
        final ModuleItemView item = getItem(position);
        if(item != null){
            final ViewHolder vh = (ViewHolder) holder;
            if(vh != null){
                ViewGroup.LayoutParams params = vh.layout.getLayoutParams();
                // The inflated width is replaced on every bind, so recycled holders all use the
                // computed tab width.
                params.width = maxWidth;
                vh.layout.setLayoutParams(params);
                vh.rbTab.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                //设置是否选中
                if(lastPosition == position){
                    vh.layout.setSelected(true);
                }else{
                    vh.layout.setSelected(false);
                }
                //单击事件
                vh.rbTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already selected does nothing, and the listener
                        // is not called.
                        if(lastPosition != position){
                            //更换底部颜色
                            notifyItemChanged(lastPosition);
                            lastPosition = position;
                            // The new tab is marked directly on its holder, so only the old
                            // position goes through notifyItemChanged.
                            vh.layout.setSelected(true);
                            if(listener != null) listener.OnTabItemSelectedListener(item, position);
                        }
                    }
                });
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        private RadioButton rbTab;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_tab_bar_layout);
            rbTab = itemView.findViewById(R.id.item_tab_bar_tv_title);
        }
    }
}
