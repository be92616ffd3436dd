/*
 * Feeds a grid of picked image paths drawn as thumbnails, with an add tile after them while the
 * count allows. getCount decides how many cells there are. isShowAddItem treats the cell just past
 * the last path as the add tile. getView loads either the add icon or the image file into each
 * cell. Every cell tap, the add tile included, reports its position to the listener, so a position
 * equal to the path count means the add tile was tapped.
 */
package com.lansatro.tisp.hslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.listener.OnItemImgClickListener;
import com.lansatro.tisp.hslib.util.ImageLoaderUtils;

import java.util.ArrayList;

public class AdapterPhotoGridView extends BaseAdapter {

    private ArrayList<String> imgPaths;
    private LayoutInflater inflater;
    private Context mContext;
    private int maxNum;
    private boolean ifShowAdd = true;

    private OnItemImgClickListener listener;

    public AdapterPhotoGridView(ArrayList<String> imgPaths, Context mContext, int maxNum) {
        this.imgPaths = imgPaths;
        this.mContext = mContext;
        this.maxNum = maxNum;
    }

    public OnItemImgClickListener getListener() {
        return listener;
    }

    public void setListerner(OnItemImgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With no list there is one cell, the add tile at position 0, since isShowAddItem compares
        // against a size of 0.
        if (imgPaths == null) {
            return 1;
        }
        // Example with maxNum 9: 3 paths give 4 cells (3 thumbnails plus the add tile), and 9
        // paths give 9 cells with no add tile.
        return imgPaths.size() >= maxNum ? maxNum : ifShowAdd ? imgPaths.size() + 1 : imgPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // When the list holds exactly maxNum paths, every position maps to a path. Otherwise,
        // positions past the last path (the add tile) return null.
        return (imgPaths != null && imgPaths.size() == maxNum) ? imgPaths.get(position) : ((imgPaths != null && position < imgPaths.size()) ? imgPaths
                .get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // A holder is inflated and cached in the tag only for new views. Recycled views reuse
            // the holder stored in their tag.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_photo, parent, false);
            vh = new ViewHolder();
            vh.imgShow = convertView.findViewById(R.id.wou_img_selected);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (isShowAddItem(position)) {
            ImageLoaderUtils.LoaderDrawable(R.drawable.icon_addpic, vh.imgShow);
        } else {
            ImageLoaderUtils.LoaderFile(imgPaths.get(position), vh.imgShow);
        }
        // The click listener is set again on each bind so the captured position matches the cell
        // being shown now.
        vh.imgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemImgClick(position);
                }
            }
        });
        return convertView;
    }


    /**
     * True only for the index equal to the path count. With 9 paths and maxNum 9 there is no cell
     * 9, so no add tile is drawn.
     */
    private boolean isShowAddItem(int position) {
        int size = imgPaths == null ? 0 : imgPaths.size();
        return position == size;
    }

    /**
     * Refreshes so that getCount is recomputed with the new limit.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView imgShow;
    }
}
