package com.lansatro.tisp.hslib.listener;

import android.view.View;

import java.util.List;

/**
 * Inherits getShowInfo from PicWaterMarkListener, so implementers also supply watermark text.
 */
public interface PicSelectChangeListener extends PicWaterMarkListener {
    /**
     *
     * @param view 子view
     * @param photos 当前选中图片
     */
    void OnPicChange(View view, List<String> photos);

}
