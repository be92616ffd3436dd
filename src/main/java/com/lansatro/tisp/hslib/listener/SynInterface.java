/*
 * Sync callbacks: start with a DownLoad, success with an object and listid, failure message, and
 * completion.
 */
package com.lansatro.tisp.hslib.listener;

import com.lansatro.tisp.hslib.db.DownLoad;

/**
 * 同步接口
 */
public interface SynInterface {

	void onStart(DownLoad down);

	void onSucc(Object obj, int listid);

	void onFail(String error);

	void onComplete();
}
