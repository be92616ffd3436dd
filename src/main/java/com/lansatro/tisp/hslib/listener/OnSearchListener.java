/*
 * Search callbacks: OnRefresh starts a fresh load, and OnLoadMore carries the ModuleData query
 * list and the search maps.
 */
package com.lansatro.tisp.hslib.listener;

import com.lansatro.tisp.hslib.model.ModuleData;

import java.util.List;
import java.util.Map;

public interface OnSearchListener {
    void OnRefresh();//刷新
    void OnLoadMore(List<ModuleData> query, List<Map<String, Object>> search);//加载更多
}
