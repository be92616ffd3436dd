/*
 * Sends one GET or POST through HttpURLConnection and turns the outcome into an HttpResponse.
 * Parameters are URL-encoded into a name=value&... string that GET appends to the URL and POST
 * writes as a form body, with 5000 ms connect and read timeouts. A 200 status yields the UTF-8
 * body; any other status or exception yields an ErrorResponse coded with the status or "-1". The
 * exception case queries CmApp's application context for network state.
 */
package com.lansatro.tisp.hslib.http.rpc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lansatro.tisp.hslib.CmApp;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HttpUtils {

    /** 连接超时，也用作读取超时 单位：ms.默认5s */
    private static final int CONNECT_TIME_OUT = 5 * 1000;

    /** get请求方式 */
    private static final String GET_REQUEST_METHOD = "GET";

    /** post请求方式 */
    private static final String POST_REQUEST_METHOD = "POST";

    /**
     * 发起get请求
     * @param serverUrl
     * @param paramMap
     * @return
     */
    public static HttpResponse get(String serverUrl, Map<String, String> paramMap) {
        return method(GET_REQUEST_METHOD, serverUrl, paramMap);
    }


    /**
     * 发起post请求
     * @param serverUrl
     * @param paramMap
     * @return
     */
    public static HttpResponse post(String serverUrl, Map<String, String> paramMap) {
        return method(POST_REQUEST_METHOD, serverUrl, paramMap);
    }


    /**
     * 调用指定方式访问服务
     * @param requestMethod 请求方式
     * @param serverUrl 服务地址
     * @param paramMap 请求参数
     */
    private static HttpResponse method(String requestMethod, String serverUrl, Map<String, String> paramMap) {
        // An empty or null URL returns null here, not an error response, and opens no connection.
        HttpResponse result = null;
        if(StringUtils.isEmpty(serverUrl)){
            return result;
        }
        HttpURLConnection httpURLConnection = null;
        String requestUrl = serverUrl;
        boolean isPostRequest = isPostRequestMethod(requestMethod);
        // Null for a null or empty map and empty when every value is empty; either way nothing is
        // appended or sent. For example {action=login, v=""} gives "action=login", so a GET goes
        // to serverUrl?action=login.
        String queryParams = convertToQueryParam(paramMap);
        if (!isPostRequest && StringUtils.isNotEmpty(queryParams)) {
            requestUrl += ("?" + queryParams);
        }

        try {
            URL url = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod(requestMethod);
            httpURLConnection.setRequestProperty("Content-Encoding","UTF-8");
            httpURLConnection.setConnectTimeout(CONNECT_TIME_OUT);
            // The same 5000 ms bounds connecting and each read; expiry throws
            // SocketTimeoutException, handled in the catch below.
            httpURLConnection.setReadTimeout(CONNECT_TIME_OUT);
            httpURLConnection.setUseCaches(false);
            // A POST with no non-empty parameters writes no body and sets none of these headers.
            if (isPostRequest && StringUtils.isNotEmpty(queryParams)) {
                byte[] paramBytes = queryParams.getBytes("utf-8");
                httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
                // Length counts UTF-8 bytes; since URLEncoder output is ASCII, it differs from the
                // string length only when a parameter name, which is not encoded, has non-ASCII
                // characters.
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(paramBytes.length));
                httpURLConnection.setRequestProperty("Accept-Encoding","UTF-8");
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(paramBytes);
                os.flush();
                os.close();
            }
            result = parseResponse(httpURLConnection);
        } catch (Exception e) {
            // Any exception from opening, writing or reading, including one rethrown by
            // readFromInput, becomes an error response instead of propagating; this calls the
            // Exception overload, not the status-code one.
            result = new HttpResponse(createErrorResponseStr(e));
            e.printStackTrace();
        } finally {
            if(httpURLConnection!=null){
                httpURLConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * 创建异常错误响应
     * @param e
     * @return
     */
    private static ErrorResponse createErrorResponseStr(Exception e){
        ErrorResponse errorResponse = null;
        ConnectivityManager connManager = (ConnectivityManager) CmApp.getApplicationCtx().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // No active or available network wins over the exception type, so the user sees the
        // network message even for a timeout.
        if(networkInfo == null || !networkInfo.isAvailable()){
            errorResponse = new ErrorResponse("-1","当前的网络连接不可用","请与管理员联系");
        }else{
            // Refused connections and both connect and read timeouts share the service connection
            // message.
            if(e instanceof ConnectException || e instanceof SocketTimeoutException){
                errorResponse = new ErrorResponse("-1","服务连接失败","请确认IP设置是否正确或与管理员联系");
            }else{
                errorResponse = new ErrorResponse("-1",e.getMessage(),"请与管理员联系");
            }
        }
        return errorResponse;
    }

    /**
     * 判断是否Post请求
     * @param requestMethod
     * @return
     */
    private static boolean isPostRequestMethod(String requestMethod){
        // Any method other than POST, in any letter case, is handled like GET, with parameters in
        // the URL.
        return POST_REQUEST_METHOD.equalsIgnoreCase(requestMethod);
    }

    /**
     * 将请求参数转为http请求参数，值为空的参数被忽略
     * @param paramMap
     * @return
     */
    private static String convertToQueryParam(Map<String, String> paramMap){
        if(paramMap==null || paramMap.size() == 0){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String split = "";
        // The map's iteration order sets the parameter order, which for a HashMap is unspecified.
        for (String paramName : paramMap.keySet()) {
            String paramValue = paramMap.get(paramName);
            // Null and empty values are dropped with their names; since HttpRequest.addParam
            // stores null as "", such parameters are never sent.
            if (StringUtils.isEmpty(paramValue)) {
                continue;
            }
            try {
                // Only values are encoded; names are appended as given. A space becomes "+", so "a
                // b" is sent as a+b.
                paramValue = URLEncoder.encode(paramValue, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append(split).append(paramName).append("=").append(paramValue);
            // The separator is empty before the first kept pair, so the string never starts with
            // "&".
            split = "&";
        }
        return sb.toString();
    }


    /**
     * 解析响应
     * @param httpURLConnection
     * @return
     * @throws Exception
     */
    private static HttpResponse parseResponse(HttpURLConnection httpURLConnection) throws Exception {
        HttpResponse response;
        // Blocks until the status line arrives; HttpURLConnection returns -1 when no valid status
        // can be read, which maps to the default case below.
        int responseCode = httpURLConnection.getResponseCode();
        ErrorResponse errorResponse = createErrorResponseStr(responseCode);
        if(errorResponse!=null){
            response = new HttpResponse(errorResponse);
        }else{
            // The body is read only for 200; for error statuses it is neither read nor kept.
            InputStream in = new BufferedInputStream(httpURLConnection.getInputStream());
            String responseStr = readFromInput(in);
            response = new HttpResponse(responseStr);
        }
        return response;
    }


    /**
     * 创建错误响应
     * @param responseCode
     * @return
     */
    private static ErrorResponse createErrorResponseStr(int responseCode){
        ErrorResponse errorResponse = null;
        // Only 200 counts as success; 201 or 204, for example, reach the default case.
        if(responseCode==HttpURLConnection.HTTP_OK){
            return errorResponse;
        }
        // The status becomes the error code, so 404 gives "404", unlike the "-1" used for
        // exceptions.
        String errorCode = String.valueOf(responseCode);
        switch (responseCode) {
            case HttpURLConnection.HTTP_FORBIDDEN:
                /* 服务器返回了禁止访问403 错误 */
                errorResponse = new ErrorResponse(errorCode,"禁止访问","请与管理员联系");
                break;

            case HttpURLConnection.HTTP_NOT_FOUND:
                /* 服务器请求的资源找不到404 错误 */
                errorResponse = new ErrorResponse(errorCode,"服务器找不到指定的资源","请确认服务地址配置是否正确");
                break;

            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                /* 请求超时408 */
                errorResponse = new ErrorResponse(errorCode,"请求超时","请确认服务地址配置是否正确");
                break;

            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                /* 服务器内部错误 500 */
                errorResponse = new ErrorResponse(errorCode,"服务器发生不可预期的错误","请与管理员联系");
                break;

            case HttpURLConnection.HTTP_UNAVAILABLE:
                /* 服务不可用 503 */
                errorResponse = new ErrorResponse(errorCode,"服务器暂时无法使用（由于超载或停机维护）","请与管理员联系");
                break;

            case 0:
                /* 状态码为0，服务暂时不可用 */
                errorResponse = new ErrorResponse(errorCode,"服务暂时不可用","请与管理员联系");
                break;

            default:
                /* 返回其他错误码，一般是请求异常 */
                errorResponse = new ErrorResponse(errorCode,"服务请求异常","请与管理员联系");
                break;
        }
        return errorResponse;
    }

    /**
     * 获得返回结果
     * @param in 输入流
     * @return 返回的字符串
     */
    private static String readFromInput(InputStream in) throws IOException {
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            // Decodes as UTF-8 whatever charset the response declares.
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            // readLine drops line terminators and none are added back, so a body "a\nb" comes back
            // as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Passed on, so method() answers with an error rather than the partial body.
            throw e;
        } finally {
            // Closing the reader closes in again; a second close on these streams has no effect,
            // and each close failure is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
