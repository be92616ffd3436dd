/*
 * Lists ModuleItemView options for a pop-up text picker. Each row shows its title, and the row
 * whose code equals the stored selected code is highlighted. Tapping a row passes the item and its
 * position to OnTextSelectPopListener. The adapter never changes its own selection, so moving the
 * highlight requires calling setSelected and then a notify method.
 */
package com.lansatro.tisp.hslib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

public class AdapterTextSelectPop extends BaseRecyclerAdapter<ModuleItemView>{
    private OnTextSelectPopListener listener;
    /**
     * Code of the chosen option, compared with each item's getCode. A null or empty value
     * highlights nothing.
     */
    private String selected;

    public void setListener(OnTextSelectPopListener listener) {
        this.listener = listener;
    }

    public void setSelected(String selected) {
        // Only stores the value. Rows already on screen keep their old state until they are bound
        // again.
        this.selected = selected;
    }

    public AdapterTextSelectPop(List<? extends ModuleItemView> mList, Context mContext) {
        // The unchecked cast lets lists of any ModuleItemView subtype be passed in; the list is
        // then treated as holding the base type.
        super((List<ModuleItemView>) mList, mContext);
    }

    @Override
    protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_text, parent, false);
        return new ViewHolder(view);
    }
    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, final int position) {
        final ModuleItemView item = getItem(position);
        if(item != null){
            ViewHolder vh = (ViewHolder) holder;
            if(vh != null){
                vh.mTvTitle.setText(item.getTitle());
                //设置是否选中
                if(!TextUtils.isEmpty(selected) && selected.equals(item.getCode())){
                    vh.mTvTitle.setSelected(true);
                }else{
                    vh.mTvTitle.setSelected(false);
                }

                //布局点击事件
                vh.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) listener.OnClick(item, position);
                    }
                });
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView mTvTitle;
        private LinearLayout mLayout;
        ViewHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.item_spinner_text_tv_title);
            mLayout = view.findViewById(R.id.item_spinner_layout);
        }
    }

    public interface OnTextSelectPopListener{void OnClick(ModuleItemView item, int position);}
}
