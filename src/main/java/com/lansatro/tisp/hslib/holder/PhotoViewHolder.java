/*
 * Holds the child views of a photo row, a PhotoGridView and its enclosing layout, looked up by id
 * in the view given to the constructor.
 */
package com.lansatro.tisp.hslib.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.widget.list.PhotoGridView;

public class PhotoViewHolder extends CollectViewHolder {
    public PhotoGridView mPhoto;
    public LinearLayout mLayout;

    public PhotoViewHolder(View view) {
        super(view);
        mPhoto = view.findViewById(R.id.inc_task_collect_photo);
        mLayout = view.findViewById(R.id.inc_task_collect_photo_layout);
    }


}
