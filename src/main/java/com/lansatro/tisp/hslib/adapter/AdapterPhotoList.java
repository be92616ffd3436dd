/*
 * Lists photo folders, each row showing the folder's cover image, name and photo count. getView
 * reuses rows through a holder kept in the view tag and passes each PhotoDir to bindData. addAll
 * appends more folders and redraws the list.
 */
package com.lansatro.tisp.hslib.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.model.PhotoDir;
import com.lansatro.tisp.hslib.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterPhotoList extends BaseAdapter {

    private static final String TAG = AdapterPhotoList.class.getSimpleName();
    private Context context;
    private List<PhotoDir> directories = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    /**
     * The list passed in replaces the default empty one and is used directly, so addAll writes
     * into the caller's list.
     */
    public AdapterPhotoList(Context context, List<PhotoDir> directories) {
        this.context = context;
        this.directories = directories;
        mLayoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public Object getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each folder's hashCode rather than from its position.
        return directories.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_photolist, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(directories.get(position));
        return convertView;
    }

    public void addAll(List<PhotoDir> list) {
        // A null argument is ignored. Nothing is added either when the adapter was built with a
        // null list.
        if (list != null && directories != null) {
            directories.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * This holder is used with a plain BaseAdapter: it only caches the three views and lives in
     * the row's tag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView head;
        private TextView photoName;
        private TextView photoNum;

        public ViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.wou_head);
            photoName = itemView.findViewById(R.id.wou_tv_photo_name);
            photoNum = itemView.findViewById(R.id.wou_tv_photo_num);
        }

        /**
         * When the context is an Activity that is finishing, nothing is bound, so the row keeps
         * whatever it showed before.
         */
        public void bindData(PhotoDir directory) {
            //如果加载图片的设备正好销毁需要判断一下 , 不然会有异常
            if (!(context instanceof Activity)|| !((Activity) context).isFinishing()) {
                ImageLoaderUtils.LoaderFile(directory.getCoverPath(), head);
                photoName.setText(directory.getName());
                // The count text is built from a formatted string resource using the size of the
                // folder's photo list.
                photoNum.setText(context.getString(R.string.wou_image_count, directory.getPhotos().size()));
            }
        }
    }
}
