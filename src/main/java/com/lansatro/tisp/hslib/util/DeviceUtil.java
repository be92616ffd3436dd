package com.lansatro.tisp.hslib.util;

/**
 *
 * 设备帮助类
 *
 */
public class DeviceUtil {

    /**
     * 没有照相识别功能的型号
     */
    public static final String MODEL_NO_CAMERASCAN="PDT-900";
}
