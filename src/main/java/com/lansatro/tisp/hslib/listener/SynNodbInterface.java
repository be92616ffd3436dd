/*
 * Sync callbacks: onProceed gets the JSON result and its DownLoad, and onFail gets the error text.
 */
package com.lansatro.tisp.hslib.listener;

import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.db.DownLoad;

/**
 * 非入库同步接口
 */
public interface SynNodbInterface {

	void onProceed(JSONObject result, DownLoad down);

	void onFail(String error);

}
