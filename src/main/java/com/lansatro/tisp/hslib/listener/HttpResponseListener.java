/*
 * Callbacks for one HTTP request: start (with its HttpSyncClient), success (with a fastjson
 * JSONObject), failure (with a message) and finish.
 */
package com.lansatro.tisp.hslib.listener;

import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.http.HttpSyncClient;

public interface HttpResponseListener {
    void OnStart(HttpSyncClient httpSyncClient);//开始访问事件
    void OnSuccess(JSONObject result);//访问成功事件
    void OnFail(String msg);//访问失败事件
    void OnFinish();//访问完成事件
}
