/*
 * Reads device identity and hardware details from the Android platform through static calls that
 * keep no state. The identifier and phone-number getters query system services, and any exception
 * becomes an empty or null result rather than propagating.
 */
package com.lansatro.tisp.hslib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 *
 * Device info 工具类
 *
 */
public class DeviceInfo {

    /**
     * 获取设备imei
     * @param context 上下文
     * @return 设备唯一识别号
     */
    public static String getDeviceImei(Context context)
    {
        String result="";
        try
        {
            // Above API level 28 this reads the setting named by Settings.Secure.ANDROID_ID
            // through Settings.System instead of the telephony device ID; any exception leaves the
            // empty string.
            if(Build.VERSION.SDK_INT>28){
                result = Settings.System.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
            }else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                result = tm.getDeviceId();
            }
        }
        catch (Exception ex)
        {
        }
        return result;
    }

    /**
     * 获取设备型号
     * @return 型号
     */
    public static String getDeviceModel()
    {
        return android.os.Build.MODEL;
    }

    /**
     * 获取设备版本
     * @return 安卓版本
     */
    public static  String getDeviceVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机号码
     * @param context 上下文
     * @return 手机号码
     */
    public static String getDevicePhone(Context context){
        // Stays null when the service call throws.
        String result=null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getLine1Number();
        }
        catch (Exception ex){

        }
        return  result;
    }


    public static  String getDeviceManufacturer(){
        return android.os.Build.MANUFACTURER;
    }
}
