/*
 * Holds the server URL and the names of the query parameters that carry the method name and
 * version, and builds HttpRequest objects bound to this client. A request reads the parameter
 * names once, when it is built, to store the method name and version in its own map. It reads the
 * server URL each time it is sent.
 */
package com.lansatro.tisp.hslib.http.rpc;

public class HttpClient
{
    /** json消息格式 */
    public static final String JSON_MESSAGE_FORMAT = "json";

    /** xml消息格式 */
    public static final String XML_MESSAGE_FORMAT = "xml";

    /** 服务地址 */
    protected String serverUrl;

    /** 请求方法参数名称 */
    protected String methodParamName = "action";

    /** 请求版本参数名称 */
    protected String versionParamName = "v";

    /**
     * 消息格式。默认json。可配置
     */
    protected String messageFormat = JSON_MESSAGE_FORMAT;

    /**
     * Leaves serverUrl null; a request sent before setServerUrl gets a null result from HttpUtils
     * without any connection.
     */
    public HttpClient(){}

    public HttpClient(String serverUrl)
    {
        this.serverUrl = serverUrl;
    }

    public HttpClient(String serverUrl, String methodParamName,String versionParamName)
    {
        this.serverUrl = serverUrl;
        this.methodParamName = methodParamName;
        this.versionParamName = versionParamName;
    }

    /**
     * 生成一个新的HttpRequest
     * @param methodName 方法名称
     * @return
     */
    public HttpRequest buildHttpRequest(String methodName)
    {
        return new HttpRequest(this, methodName);
    }

    /**
     * 生成一个新的HttpRequest
     * @param methodName 方法名称
     * @return
     */
    public HttpRequest buildHttpRequest(String methodName, String methodVersion)
    {
        return new HttpRequest(this, methodName, methodVersion);
    }

    public String getServerUrl()
    {
        return serverUrl;
    }

    /**
     * Also applies to requests already built, since they fetch the URL when sent.
     */
    public void setServerUrl(String serverUrl)
    {
        this.serverUrl = serverUrl;
    }
    public String getMethodParamName()
    {
        return methodParamName;
    }

    /**
     * Only requests built afterwards use the new name; existing ones keep the old key in their
     * parameter map.
     */
    public void setMethodParamName(String methodParamName)
    {
        this.methodParamName = methodParamName;
    }

    public String getVersionParamName()
    {
        return versionParamName;
    }

    public void setVersionParamName(String versionParamName)
    {
        this.versionParamName = versionParamName;
    }

    public String getMessageFormat()
    {
        return messageFormat;
    }

    public void setMessageFormat(String messageFormat)
    {
        this.messageFormat = messageFormat;
    }
}
