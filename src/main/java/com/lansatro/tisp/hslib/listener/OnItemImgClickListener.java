/*
 * Callback that receives the list position of a clicked item image.
 */
package com.lansatro.tisp.hslib.listener;

public interface OnItemImgClickListener {
	void onItemImgClick(int position);

}
