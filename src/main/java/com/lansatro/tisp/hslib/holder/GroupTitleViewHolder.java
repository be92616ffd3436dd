/*
 * Holds the child views of a group header row: a title text, a state text, the outer layout and a
 * bar layout.
 */
package com.lansatro.tisp.hslib.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;

public class GroupTitleViewHolder extends CollectViewHolder {
    public TextView mTvName;
    public LinearLayout mLayout;
    public LinearLayout mLayoutBar;
    public TextView mTvState;

    public GroupTitleViewHolder(View view) {
        super(view);
        // All four ids must exist in the passed view, or the matching field is left null.
        mTvName = view.findViewById(R.id.inc_task_collect_group_title_tv_title);
        mLayout = view.findViewById(R.id.inc_task_collect_group_title_layout);
        mLayoutBar = view.findViewById(R.id.inc_task_collect_group_title_layout_bar);
        mTvState = view.findViewById(R.id.inc_task_collect_group_title_tv_state);
    }


}
