/*
 * Immutable event: callBackFunc is set once in the constructor and has no setter.
 */
package com.lansatro.tisp.hslib.event;

/**
 * 通知H5回调：callBackFunc 为已储存回调对应的请求方法名，如 syncTaskList
 */
public class ParamsEvent {
    private String callBackFunc;

    public ParamsEvent(String callBackFunc) {
        this.callBackFunc = callBackFunc;
    }

    public String getCallBackFunc() {
        return callBackFunc;
    }
}
