/*
 * Supplies the map of key-value text to show with a photo.
 */
package com.lansatro.tisp.hslib.listener;

import java.util.Map;

public interface PicWaterMarkListener {
    /**
     * @return 需要显示的文字信息集合
     */
    Map<String, String> getShowInfo();


}
