package com.lansatro.tisp.hslib.http.rpc;

import com.alibaba.fastjson.JSON;

/**
 * 基于fastjson实现的JSON响应
 * JsonResponse
 *
 */
public class JsonResponse<T> extends CompositeResponse<T> {
    public JsonResponse(ErrorResponse errorResponse) {
        super(errorResponse);
    }
    public JsonResponse(String responseContent, Class<T> responseClass) {
        super(responseContent, responseClass);
    }

    /**
     * The content is ignored: it only reaches here from a successful HTTP response.
     */
    @Override
    protected boolean isSuccessful(String responseContent) {
        return true;
    }

    @Override
    protected <T> T unmarshaller(String responseContent, Class<T> objectType) {
        // This method's own <T> shadows the class parameter. fastjson parses the text into
        // objectType.
        return JSON.parseObject(responseContent, objectType);
    }
}
