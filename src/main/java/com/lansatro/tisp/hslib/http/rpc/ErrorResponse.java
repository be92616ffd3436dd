/*
 * Carries a code, message and solution from an error reply and turns them into user-facing text.
 * The is… predicates classify the error, and here every error counts as a system exception and as
 * none of the other kinds.
 */
package com.lansatro.tisp.hslib.http.rpc;

import org.apache.commons.lang3.StringUtils;

/**
 * 错误响应：错误码、错误信息及解决办法
 */
public class ErrorResponse {

    /** 错误码 */
    protected String code;

    /** 错误信息 */
    protected String message;

    /** 解决办法 */
    protected String solution;

    public ErrorResponse() {
    }

    public ErrorResponse(String code, String message, String solution) {
        this.code = code;
        this.message = message;
        this.solution = solution;
    }

    /**
     * 给用户看的错误信息
     */
    public String getErrorMessage() {
        // Example: message Timeout and solution Retry give Timeout,Retry; an empty or null
        // solution leaves just the message.
        return StringUtils.isEmpty(solution) ? message : message + "," + solution;
    }

    public boolean isSystemException() {
        return true;
    }

    public boolean isUnLogonException() {
        return false;
    }

    public boolean isAccessDeniedException() {
        return false;
    }

    public boolean isBusinessParameterRestrictException() {
        return false;
    }

    public boolean isBusinessLogicException() {
        return false;
    }

    /**
     * 错误码是否属于给定的一类
     */
    protected boolean isSomeTypeException(String[] codes) {
        // Compares each listed code against this one, so a null code never matches.
        for (String c : codes) {
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }
}
