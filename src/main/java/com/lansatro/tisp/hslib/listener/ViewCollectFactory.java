/*
 * One hook, onDefindChildrenView, that receives a child View for custom setup.
 */
package com.lansatro.tisp.hslib.listener;

import android.view.View;

/**
 * 自定义View采集参数
 */
public interface ViewCollectFactory {
    void onDefindChildrenView(View subView);
}
