package com.lansatro.tisp.hslib.listener;

import android.content.Intent;

import java.util.List;

/**
 * 图片操作公共类接口
 * 
 */

public interface PicOperateListerner {

	/**
	 * 对图片集合添加数据
	 *
	 * @param data
	 * @param requestCode
	 * @param resultCode
	 * @param picOperateOverListerner
	 */
	public List<String> addData(int requestCode, int resultCode,
			Intent data, OnPicOperateOverListerner picOperateOverListerner);

}
