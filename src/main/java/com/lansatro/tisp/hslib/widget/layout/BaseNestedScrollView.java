/*
 * A NestedScrollView subclass with the three usual constructors, so it can be created in code or
 * inflated from XML, with or without a default style.
 */
package com.lansatro.tisp.hslib.widget.layout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 采集页面的滚动容器
 */
public class BaseNestedScrollView extends NestedScrollView {

    public BaseNestedScrollView(Context context) {
        super(context);
    }

    public BaseNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes the style attribute straight through so XML theming behaves as in NestedScrollView.
     */
    public BaseNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
