/*
 * Holds the child views of a group row: a name label, its layout and a PtPickerBoxLayout, each
 * looked up by id in the given view.
 */
package com.lansatro.tisp.hslib.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.widget.layout.PtPickerBoxLayout;

public class GroupViewHolder extends CollectViewHolder {
    public TextView mTvName;
    public LinearLayout mLayout;
    public PtPickerBoxLayout mBox;

    public GroupViewHolder(View view) {
        super(view);
        mTvName = view.findViewById(R.id.inc_task_collect_group_tv_name);
        mLayout = view.findViewById(R.id.inc_task_collect_group_layout);
        mBox = view.findViewById(R.id.inc_task_collect_group_box);
    }


}
