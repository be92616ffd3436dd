/*
 * Carries the outcome of one call for an H5 page: a success flag, an ErrorResponse or a success
 * result, plus an optional map of extra values. The error constructor and buildErrorResponse set
 * the flag false, and setSuccessResponse sets it true. setHalfSuccessResponse stores a result and
 * leaves the flag as it was.
 */
package com.lansatro.tisp.hslib.model;

import android.text.TextUtils;

import com.lansatro.tisp.hslib.http.rpc.ErrorResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 综合响应对象
 */
public class H5CompositeResponse {

    //是否成功
    private boolean successful;
    //失败原因
    private ErrorResponse errorResponse;
    //返回结果
    private Object successResponse;

    //自定义返回对象
    private Map<String, Object> customMap;

    public H5CompositeResponse() {
    }

    public H5CompositeResponse(boolean successful, ErrorResponse errorResponse, Object successResponse) {
        this.successful = successful;
        this.errorResponse = errorResponse;
        this.successResponse = successResponse;
    }

    /**
     * 构建错误结果
     *
     * @param errMsg
     * @return
     */
    public static H5CompositeResponse buildErrorResponse(String errMsg) {
        ErrorResponse er = new ErrorResponse();
        // The code is the message's hashCode masked to 0 to 65535 and written in decimal: "a"
        // hashes to 97 and gives "97". The same message always gets the same code, two messages
        // may share one, and a null or empty message gets a null code.
        er.setCode(TextUtils.isEmpty(errMsg) ? null : (errMsg.hashCode() & 0xFFFF) + "");
        er.setMessage(errMsg);
        er.setSolution("请与管理员联系");
        return new H5CompositeResponse(er);
    }

    /**
     * 添加返回对象
     *
     * @param key
     * @param obj
     */
    public void addCustomMap(String key, Object obj) {
        // A null or empty key is dropped silently, and a repeated key replaces the earlier value.
        if (StringUtils.isEmpty(key))
            return;

        // The map is built only on first use, so getCustomMap returns null until a value is added
        // or a map is set.
        if (customMap == null)
            customMap = new HashMap<>();

        customMap.put(key, obj);
    }

    public H5CompositeResponse(ErrorResponse errorResponse) {
        this.successful = false;
        this.errorResponse = errorResponse;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    /**
     * Returns Object rather than ErrorResponse, so callers must cast to reach its fields.
     */
    public Object getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public Object getSuccessResponse() {
        return successResponse;
    }

    public void setSuccessResponse(Object successResponse) {
        this.successful = true;
        this.successResponse = successResponse;
    }

    /**
     * Unlike setSuccessResponse, this stores the result without touching the flag, so a response
     * already marked failed keeps its error and also gets a result.
     */
    public void setHalfSuccessResponse(Object successResponse) {
        this.successResponse = successResponse;
    }

    public Map<String, Object> getCustomMap() {
        return customMap;
    }

    public void setCustomMap(Map<String, Object> customMap) {
        this.customMap = customMap;
    }
}
