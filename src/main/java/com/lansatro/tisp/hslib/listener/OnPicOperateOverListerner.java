/*
 * Callback for a picture operation: isOver when it is done, or isFail with a message.
 */
package com.lansatro.tisp.hslib.listener;

/**
 * 图片操作相关数据回调
 * 
 */

public interface OnPicOperateOverListerner {

	public void isOver();

	public void isFail(String msg);
}
