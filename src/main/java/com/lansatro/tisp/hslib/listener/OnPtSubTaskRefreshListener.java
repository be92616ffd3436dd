/*
 * Sub-task callbacks: OnRefresh asks for a refresh, and addBefore takes a
 * PtTaskCollectLinearLayout, an sTable string and a TaskListBean and returns a boolean.
 */
package com.lansatro.tisp.hslib.listener;

import com.lansatro.tisp.hslib.model.TaskListBean;
import com.lansatro.tisp.hslib.widget.layout.PtTaskCollectLinearLayout;

public interface OnPtSubTaskRefreshListener {

    void OnRefresh();

    boolean addBefore(PtTaskCollectLinearLayout llPT, String sTable, TaskListBean childBean);
}
