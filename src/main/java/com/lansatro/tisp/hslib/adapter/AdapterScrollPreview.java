/*
 * Shows a strip of image thumbnails, one per file path, with one position at a time marked as
 * selected. Tapping a thumbnail moves the selection through setCurrentPosition and then reports
 * that path and position to the listener. Callers can also call setCurrentPosition themselves to
 * keep the strip in step with another view.
 */
package com.lansatro.tisp.hslib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.util.ImageLoaderUtils;
import com.lansatro.tisp.hslib.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 预览图片底部滚动选择
 */
public class AdapterScrollPreview extends BaseRecyclerAdapter<String>{
    public interface OnClickImageListener{void OnClick(String path, int position);}
    /**
     * Index of the highlighted thumbnail. It starts at 0, so the first item shows as selected
     * before any call to setCurrentPosition.
     */
    private int mCurrentPosition = 0;
    private OnClickImageListener listener;
    public void setListener(OnClickImageListener listener) {
        this.listener = listener;
    }

    public AdapterScrollPreview(List<String> mList, Context mContext) {
        super(mList, mContext);
    }

    /**
     * 当前预览的位置
     */
    public void setCurrentPosition(int mCurrentPosition) {
        // The old row is refreshed before the index changes, so it rebinds as unselected. The new
        // row is refreshed afterwards, so only these two rows rebind instead of the whole list.
        notifyItemChanged(this.mCurrentPosition);
        this.mCurrentPosition = mCurrentPosition;
        notifyItemChanged(this.mCurrentPosition);
    }

    @Override
    protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_photo_scroll, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, int position) {
        final String item = getItem(position);
        if(item != null){
            ViewHolder vh = (ViewHolder) holder;
            if(vh != null){
                //加载图片
                ImageLoaderUtils.LoaderFile(item, vh.img);
                //img点击事件
                vh.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The highlight moves before the listener is told, and the listener then
                        // receives the tapped path and the position captured when the row was
                        // bound.
                        setCurrentPosition(position);
                        if(listener != null) listener.OnClick(item, position);
                    }
                });

                //设置是否选中
                if(mCurrentPosition == position){
                    // The selected state goes on the outer layout, not on the image. Both branches
                    // are needed because holders are recycled and would otherwise keep the state
                    // of a previous item.
                    vh.layout.setSelected(true);
                }else{
                    vh.layout.setSelected(false);
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;
        private LinearLayout layout;
        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.wou_img_scroll);
            layout = itemView.findViewById(R.id.wou_photo_layout);
        }
    }

}
