/*
 * Wraps the AMap location client behind a lazily created singleton. startLocalService replaces any
 * running client with a new, continuous, high-accuracy one and passes each successful fix to a
 * MapLocationListener. getLocationAndH5Callback uses that path to take a single fix. It stores the
 * WebView and callback, and on the first fix it optionally starts uploadGpsInfo, calls the page's
 * JavaScript callback with the coordinates, and stops the client. The client is static and the
 * WebView, callback and GpsInfo are instance fields, so a second request replaces the first
 * request's client before that client reports.
 */
package com.lansatro.tisp.scls.bf.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lansatro.tisp.hslib.bridge.AppJsBridge;
import com.lansatro.tisp.hslib.bridge.BridgeUtil;
import com.lansatro.tisp.hslib.bridge.domain.GpsInfo;
import com.lansatro.tisp.hslib.bridge.js.AppNativeMethod;
import com.lansatro.tisp.hslib.bridge.params.CallBackParams;
import com.lansatro.tisp.hslib.bridge.params.RedirectH5Params;
import com.lansatro.tisp.hslib.http.rop.RopClient;
import com.lansatro.tisp.hslib.http.rop.RopConstant;
import com.lansatro.tisp.hslib.http.rop.RopRequest;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class LocationUtils {

    /**
     * Holds at most one client at a time, because startLocalService destroys the previous one
     * before creating another.
     */
    @SuppressLint("StaticFieldLeak")
    private static AMapLocationClient mLocationClient;
    private MapLocationListener mLocationListener ;
    private AMapLocationClientOption mLocationOption = null;
    private GpsInfo gpsInfo;
    private WebView webView;
    private CallBackParams callBackParams;
    private Context context;

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * initialisation happen once.
     */
    private static class LocationHolder {
        private static final LocationUtils INSTANCE = new LocationUtils();
    }
    public static LocationUtils getInstance() {
        return LocationHolder.INSTANCE;
    }

    /**
     * 开始定位
     */
    public void startLocalService(Context context, MapLocationListener locationListener) throws Exception {
        this.mLocationListener = locationListener;
        this.context = context;
        // Stopping first ensures two clients never report to listeners at once.
        stopLocalService();
        mLocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption =  getDefaultOption();
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动
        mLocationClient.startLocation();
        // Only fixes with error code 0 reach the listener. Other error codes are only logged, and
        // a null location shows a toast.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if (loc != null) {
                    if (loc.getErrorCode() == 0 ) {
                        mLocationListener.onReceiveLocation(loc.getLatitude(), loc.getLongitude());
                    } else {
                        Log.i("location<<<failed", "定位失败"+ "\n错误码：" + loc.getErrorCode() + "\n"
                                + "错误信息:" + loc.getErrorInfo() + "\n"
                                + "错误描述:" + loc.getLocationDetail());
                    }
                }else{
                    ToastUtils.show("定位失败，loc is null");
                }
            }
        });
    }

    /**
     * 停止定位
     */
    public void stopLocalService() {
        // Does nothing when no client is running. It clears both the client and its option, so the
        // next start builds them fresh.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient.stopLocation();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    //获取默认的定位参数配置
    private  AMapLocationClientOption getDefaultOption(){
        // Requests continuous fixes every 2000 ms, with a 30000 ms network timeout and address
        // lookup. setLocationProtocol is static, so it applies to every client.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待设备wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return mOption;
    }



    /**
     * 获取GPS并且回调hs js代码
     */
    public void getLocationAndH5Callback(final Context context, final CallBackParams cb, final WebView webView, final String tagId) {
        // These fields are overwritten on each call, and the listener reads them when a fix
        // arrives, so the latest call's WebView and callback win.
        this.webView = webView;
        this.callBackParams = cb;
        try {
            startLocalService(context, new MapLocationListener() {
                @Override
                public void onReceiveLocation(double lat, double lng) {
                    gpsInfo = new GpsInfo();
                    gpsInfo.setLng(lng);
                    gpsInfo.setLat(lat);
                    // WebView methods, loadUrl among them, must run on the WebView's UI thread, so
                    // the work is posted there.
                    LocationUtils.this.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The upload happens only when tagId is non-empty, while the
                            // JavaScript callback always receives the GpsInfo JSON.
                            if (!TextUtils.isEmpty(tagId)) {
                                uploadGpsInfo(context, gpsInfo, tagId);
                            }
                            LocationUtils.this.webView.loadUrl(BridgeUtil.parseFunction(callBackParams.getCallback(), gpsInfo.toJsonString()));
                        }
                    });
                    //执行后停止
                    stopLocalService();
                }
            });
        }catch (Exception e){
            // On a start failure the exception is only logged, and the page gets no callback.
            Log.e("++高德地图定位失败++：",e.getMessage());
        }
    }


    /**
     * 通过 saveGpsInfo 回调将 gpsInfo 传给H5
     */
    private  static void saveGpsInfo(Context context, GpsInfo gpsInfo){
        RedirectH5Params params = new RedirectH5Params();
        params.setCallback("saveGpsInfo");
        JSONObject result = new JSONObject();
        result.put("lat", gpsInfo.getLat());
        result.put("lng", gpsInfo.getLng());
        new AppJsBridge(context,new AppNativeMethod(context)).getAppNativeMethod().doCommonCallBack(params, result);
    }

    /**
     * 上传gps信息
     */
    public static String uploadGpsInfo(final Context mContext, final GpsInfo gpsInfo, final String tagId) {
        // The network call runs on a new thread and "" is returned at once, without waiting for
        // the call; any exception there is swallowed.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

                    // Posts to the app's base URL plus "router" using method cm.gis.save, version
                    // 1.0.
                    RopClient ropClient = new RopClient(UrlUtil.getURL(mContext) + "router",
                            RopConstant.APP_KEY, RopConstant.APP_SECRET);
                    RopRequest ropRequest = (RopRequest) ropClient.buildHttpRequest("cm.gis.save", "1.0");
                    Map<String,String> params = null;
                    if (params == null) {
                        params = new HashMap<String,String>();
                    }
                    // Coordinates are sent as decimal strings, e.g. 30.5 becomes "30.5".
                    params.put("lat",gpsInfo.getLat()+"");
                    params.put("lng",gpsInfo.getLng()+"");
                    params.put("tagId",tagId);
                    ropRequest.addParams(params);
                    ropRequest.post(JSONObject.class);
                }catch (Exception e){

                }
            }
        });
        thread.start();
        return "";
    }
}
