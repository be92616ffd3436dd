/*
 * Request bean parsed from the page's JSON by requestAppService; the callback name it carries
 * comes from CallBackParams, and onActivityResult builds a fresh instance only to hold a stored
 * callback.
 */
package com.lansatro.tisp.hslib.bridge.params;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * H5请求原生服务的参数 {serviceName, callback, options, bizParams}
 */
public class ServiceParams extends CallBackParams {
    private String serviceName;
    /**
     * options stays a generic JSONObject and bizParams an untyped Object, so each service reads
     * its own keys from them.
     */
    private JSONObject options;
    private Object bizParams;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public JSONObject getOptions() {
        return options;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }

    public Object getBizParams() {
        return bizParams;
    }

    public void setBizParams(Object bizParams) {
        this.bizParams = bizParams;
    }

    @Override
    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
