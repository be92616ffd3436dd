/*
 * Holds one call's outcome: either an ErrorResponse or the body string, never both, with
 * successful telling which one is set; the other getter returns null.
 */
package com.lansatro.tisp.hslib.http.rpc;

public class HttpResponse {

    /** 是否正常状态码 */
    protected boolean successful;

    /** 错误的响应 */
    protected ErrorResponse errorResponse;

    /** 正常响应字符串 */
    protected String successResponse;

    public HttpResponse(ErrorResponse errorResponse) {
        this.successful = false;
        this.errorResponse = errorResponse;
    }

    /**
     * HttpUtils uses this only after a 200 status.
     */
    public HttpResponse(String successResponse) {
        this.successful = true;
        this.successResponse = successResponse;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getSuccessResponse() {
        return successResponse;
    }
}
