/*
 * Step-wise sync callbacks: start with a DownLoad, success with a result object and listid,
 * failure with a message, and completion.
 */
package com.lansatro.tisp.hslib.listener;

import com.lansatro.tisp.hslib.db.DownLoad;

/**
 * 分步同步接口
 */
public interface SynDivisionInterface {
    void onDivisionStart(DownLoad down);

    void onDivisonSucc(Object obj, int listid);

    void onDivisonFail(String error);

    void onDivisonComplete();
}
