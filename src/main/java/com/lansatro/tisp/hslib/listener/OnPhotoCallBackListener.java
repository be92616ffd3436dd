/*
 * Callback that hands back a list of strings as the photo result.
 */
package com.lansatro.tisp.hslib.listener;

import java.util.List;

public interface OnPhotoCallBackListener {
	void onResultPhoto(List<String> result);
}
