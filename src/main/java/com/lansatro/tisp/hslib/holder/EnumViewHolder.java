/*
 * Holds the child views of a choice row: a name label, a TextSpinnerView for the options and the
 * enclosing layout, each found by id in the given view.
 */
package com.lansatro.tisp.hslib.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.widget.spinner.TextSpinnerView;

public class EnumViewHolder extends CollectViewHolder {
    public TextView mTvName;
    public TextSpinnerView mSpEnum;
    public LinearLayout mLayout;

    public EnumViewHolder(View view) {
        super(view);
        mTvName = view.findViewById(R.id.inc_task_collect_enum_tv_name);
        mSpEnum = view.findViewById(R.id.inc_task_collect_enum_sp);
        mLayout = view.findViewById(R.id.inc_task_collect_enum_layout);
    }


}
