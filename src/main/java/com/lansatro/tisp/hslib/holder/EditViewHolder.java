/*
 * Holds the child views of an editable collection row: a name label, an input box, a tool icon and
 * the enclosing layout.
 */
package com.lansatro.tisp.hslib.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.widget.edit.BaseEditText;

public class EditViewHolder extends CollectViewHolder {
    public TextView mTvName;
    public BaseEditText mEdInput;
    public ImageView mImgTool;
    public LinearLayout mLayout;

    public EditViewHolder(View view) {
        super(view);
        // Each lookup returns null if the view lacks that id, so the layout passed in must contain
        // all four ids.
        mTvName = view.findViewById(R.id.inc_task_collect_edit_tv_name);
        mLayout = view.findViewById(R.id.inc_task_collect_edit_layout);
        mEdInput = view.findViewById(R.id.inc_task_collect_edit_ed);
        mImgTool = view.findViewById(R.id.inc_task_collect_edit_img_tool);
    }


}
