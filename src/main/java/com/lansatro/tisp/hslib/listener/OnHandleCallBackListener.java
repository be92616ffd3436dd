package com.lansatro.tisp.hslib.listener;

import android.os.Message;

/**
 * Handler消息处理
 */
public interface OnHandleCallBackListener {

	/**
	 * Handler消息处理
	 * 
	 * @param msg
	 */
	void OnHandleCallBack(Message msg);
}
