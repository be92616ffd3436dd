package com.lansatro.tisp.hslib.listener;

/**
 * 跳转交互接口
 */
public interface ExpandMapListener {
    //跳转
    void  toIntent();

}
