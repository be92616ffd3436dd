/*
 * Callback for a photo click in selection mode, passing the PhotoPath and a boxed position.
 */
package com.lansatro.tisp.hslib.listener;

import com.lansatro.tisp.hslib.model.PhotoPath;

/**
 * 图片选择状态回调。选择状态下无查看大图的操作 统一处理回传结果
 * 
 */

public interface PhotoSelectedListerner {
	void onItemClick(PhotoPath photoPath, Integer position);
}
