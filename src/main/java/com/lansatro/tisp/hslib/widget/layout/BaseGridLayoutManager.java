/*
 * A GridLayoutManager that takes only a context and column count and adds nothing of its own.
 */
package com.lansatro.tisp.hslib.widget.layout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 列表的网格布局管理器
 */
public class BaseGridLayoutManager extends GridLayoutManager {

    public BaseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
