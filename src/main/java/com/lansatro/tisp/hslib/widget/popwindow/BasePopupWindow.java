/*
 * A PopupWindow that limits its height to half the screen when it drops down from an anchor.
 * Callers give the full content height through setShowHeight, and showAsDropDown compares it with
 * the limit just before showing.
 */
package com.lansatro.tisp.hslib.widget.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.lansatro.tisp.hslib.util.ScreensUtils;

/**
 * 下拉弹窗：内容高度超过屏幕一半时，以屏幕一半高度显示（列表可滚动）
 */
public class BasePopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * -1 means no height was given, which never exceeds the limit, so the window keeps whatever
     * height it already has.
     */
    private int showHeight = -1;

    public BasePopupWindow(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * @param showHeight 内容的完整高度（px）
     */
    public void setShowHeight(int showHeight) {
        this.showHeight = showHeight;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On a 1920 px screen the cap is 960; a height of 1200 is cut to 960, and a height of 800
        // leaves the window's height unchanged.
        int maxHeight = ScreensUtils.getScreenHeight(mContext) / 2;
        if (showHeight > maxHeight) {
            setHeight(maxHeight);
        }
        super.showAsDropDown(anchor);
    }
}
