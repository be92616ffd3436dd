/*
 * Callback that receives the currently selected photos as a list of strings.
 */
package com.lansatro.tisp.hslib.listener;

import java.util.List;

public interface PicChangeListener {
    /**
     *
     * @param photos 当前选中图片
     */
    void getChangePhotos(List<String> photos);

}
