package com.lansatro.tisp.hslib.listener;

/**
 * 照片选择界面点击确定执行拍照回调
 */

public interface TakePhotoListerner {
	/**
	 * 调用拍照功能
	 */
	void onClick();
}
