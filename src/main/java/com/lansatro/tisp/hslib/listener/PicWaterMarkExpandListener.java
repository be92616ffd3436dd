/*
 * Watermark listener that also reports whether photo GPS is switched on.
 */
package com.lansatro.tisp.hslib.listener;

public interface PicWaterMarkExpandListener extends PicWaterMarkListener {
    /**
     * 设置照片GPS开关
     * @return
     */
    boolean ifGPS();

}
