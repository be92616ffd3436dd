/*
 * Returns a header View for a RecyclerView position, with an invalidate hook.
 */
package com.lansatro.tisp.hslib.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 获取列表头部view
 */
public interface HeaderProvider {
    View getHeader(RecyclerView parent, int position);
    void invalidate();
}
