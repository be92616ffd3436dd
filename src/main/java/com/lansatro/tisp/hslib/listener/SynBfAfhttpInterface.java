/*
 * Hooks around a sync: before upload, after upload (with the JSON response and the
 * SynchronizeFileResult), and before and after download.
 */
package com.lansatro.tisp.hslib.listener;

import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.model.SynchronizeFileResult;

/**
 * 特殊同步接口，文件上传前接口
 */
public interface SynBfAfhttpInterface {
    public void beforeUpLoad();
    public void afterUpLoad(JSONObject o, SynchronizeFileResult synchronizeFileResult);
    public void beforeDownLoad();
    public void afterDownLoad();
}
