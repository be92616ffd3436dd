/*
 * A LinearLayoutManager with the default vertical orientation, used wherever code needs a
 * LinearLayoutManager for the list.
 */
package com.lansatro.tisp.hslib.widget.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表的线性布局管理器（BaseRecycleView.moveToPosition 需要 LinearLayoutManager）
 */
public class BaseLinearLayoutManager extends LinearLayoutManager {

    public BaseLinearLayoutManager(Context context) {
        super(context);
    }
}
