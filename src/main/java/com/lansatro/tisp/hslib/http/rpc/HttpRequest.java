package com.lansatro.tisp.hslib.http.rpc;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * paramMap is created on the first addParam, so it stays null until a parameter is added.
 * httpClient must be set before setAction, get or post run.
 */
public class HttpRequest {
    protected Map<String, String> paramMap;

    protected HttpClient httpClient;

    /**
     * Leaves httpClient null, so setAction, get and post cannot be used until it is set.
     */
    public HttpRequest() {
    }


    /**
     * 发起请求，获得包含泛型类的JSON封装类
     *
     * @param <T>
     * @param responseClass 待封装的响应消息类型
     * @return 封装响应消息的包装类
     */
    public <T> CompositeResponse get(Class<T> responseClass) {
        return get(responseClass, HttpClient.JSON_MESSAGE_FORMAT);
    }

    /**
     * 发起请求，获得包含泛型类的JSON或xml封装类
     *
     * @param <T>
     * @param responseClass 待封装的响应消息类型
     * @param messageFormat 消息格式
     * @return 封装响应消息的包装类
     */
    public <T> CompositeResponse get(Class<T> responseClass, String messageFormat) {
        // The client needs a non-empty server URL. HttpUtils returns null for an empty one, and
        // toCompositeResponse calls isSuccessful on that result.
        HttpResponse httpResponse = get();
        return toCompositeResponse(httpResponse, responseClass, messageFormat);
    }


    /**
     * 发起POST请求，获得包含泛型类的JSON封装类
     *
     * @param <T>
     * @param responseClass 待封装的响应消息类型
     * @return 封装响应消息的包装类
     */
    public <T> CompositeResponse post(Class<T> responseClass) {
        return post(responseClass, HttpClient.JSON_MESSAGE_FORMAT);
    }

    /**
     * 发起POST请求，获得包含泛型类的JSON或xml封装类
     *
     * @param <T>
     * @param responseClass 待封装的响应消息类型
     * @param messageFormat 消息格式
     * @return 封装响应消息的包装类
     */
    public <T> CompositeResponse post(Class<T> responseClass, String messageFormat) {
        HttpResponse responseContent = post();
        return toCompositeResponse(responseContent, responseClass, messageFormat);
    }

    /**
     * 构造器
     *
     * @param httpClient 客户端
     */
    public HttpRequest(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * 构造器
     *
     * @param httpClient    客户端
     * @param methodName    方法名
     */
    public HttpRequest(HttpClient httpClient, String methodName) {
        this.httpClient = httpClient;
        setAction(methodName);
    }

    /**
     * 构造器
     *
     * @param httpClient    客户端
     * @param methodName    方法名
     * @param methodVersion 方法版本
     */
    public HttpRequest(HttpClient httpClient, String methodName, String methodVersion) {
        this.httpClient = httpClient;
        setAction(methodName, methodVersion);
    }


    /**
     * 添加一组参数
     *
     * @param params 输入参数
     * @return Http请求对象
     */
    public HttpRequest addParams(Map<String, String> params) {
        // A null or empty map does nothing. Entries with empty names are skipped by addParam.
        if (params != null && params.size() != 0) {
            for (String paramName : params.keySet()) {
                this.addParam(paramName, params.get(paramName));
            }
        }
        return this;
    }


    /**
     * 添加一个参数
     *
     * @param paramName  参数名
     * @param paramValue 参数值
     * @return Http请求对象
     */
    public HttpRequest addParam(String paramName, String paramValue) {
        // An empty or null name is ignored without error.
        if (StringUtils.isEmpty(paramName)) {
            return this;
        }
        // A null value is stored as "". convertToQueryParam drops empty values, so the key is kept
        // here but never sent.
        if (paramValue == null) {
            paramValue = "";
        }
        if (paramMap == null) {
            paramMap = new HashMap<String, String>();
        }
        // Adding a name again overwrites its value. HashMap keeps no insertion order, so the order
        // in the query is not fixed.
        paramMap.put(paramName, paramValue);
        return this;
    }

    /**
     * 获得参数值
     *
     * @param paramName 参数名
     * @return 参数值
     */
    public Object getParamValue(String paramName) {
        // Returns null both for an unknown name and when no parameter has been added yet.
        if (StringUtils.isEmpty(paramName) || paramMap == null) {
            return null;
        }
        return paramMap.get(paramName);
    }

    /**
     * 设置动作方法及其版本
     *
     * @param methodName 方法名称
     * @param methodVersion 方法版本
     * @return Http请求对象
     */
    public HttpRequest setAction(String methodName, String methodVersion) {
        setAction(methodName);
        // The version key comes from the client at call time. A null version is stored as "" and
        // is not sent.
        this.addParam(httpClient.getVersionParamName(), methodVersion);
        return this;
    }

    /**
     * 设置动作方法
     *
     * @param methodName 方法名称
     * @return Http请求对象
     */
    public HttpRequest setAction(String methodName) {
        this.addParam(httpClient.getMethodParamName(), methodName);
        return this;
    }

    /**
     * 获取所有参数
     *
     * @return 参数集合
     */
    public Map<String, String> getParameterMap() {
        // Returns the live internal map, not a copy, and null if nothing was added. HttpUtils
        // treats null as no parameters.
        return paramMap;
    }


    /**
     * 发起以GET请求
     *
     * @return 响应结果
     */
    protected HttpResponse get() {
        String serverUrl = httpClient.getServerUrl();
        Map<String, String> paramMap = getParameterMap();
        return HttpUtils.get(serverUrl, paramMap);
    }


    /**
     * 发起POST请求
     *
     * @return 响应结果
     */
    protected HttpResponse post() {
        String serverUrl = httpClient.getServerUrl();
        Map<String, String> paramMap = getParameterMap();
        return HttpUtils.post(serverUrl, paramMap);
    }

    /**
     * 封装返回具体类型，仅支持json格式，其他格式返回null
     *
     * @param httpResponse
     * @param responseClass
     * @param messageFormat
     * @return
     */
    protected <T> CompositeResponse toCompositeResponse(HttpResponse httpResponse, Class<T> responseClass, String messageFormat) {
        CompositeResponse compositeResponse = null;
        // Only "json" matches, in any letter case. Any other format, including "xml", gives null.
        if (HttpClient.JSON_MESSAGE_FORMAT.equalsIgnoreCase(messageFormat)) {
            if (httpResponse.isSuccessful()) {
                // Only a successful response is parsed into responseClass. A failed one carries
                // just the ErrorResponse.
                compositeResponse = new JsonResponse<T>(httpResponse.getSuccessResponse(), responseClass);
            } else {
                compositeResponse = new JsonResponse<T>(httpResponse.getErrorResponse());
            }
        }
        return compositeResponse;
    }

}
