/*
 * Gets a device position from the Baidu location client and hands it to a WebView page as WGS84
 * coordinates. startLocation sets up a client that reports every 5 seconds and skips some result
 * types and coarse fixes. It converts each accepted fix with PositionUtil and passes it to the
 * stored MapLocationListener. getLocationAndH5Callback supplies a listener that fills a Gps
 * object, posts a callback URL built by BridgeUtil to the WebView and then calls stopLocation, so
 * the page gets one accepted fix. The client, listener, WebView and callback parameters live in
 * fields, so one instance serves one request at a time.
 */
package com.lansatro.tisp.hslib.map;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lansatro.tisp.hslib.bridge.BridgeUtil;
import com.lansatro.tisp.hslib.bridge.params.CallBackParams;
import com.lansatro.tisp.hslib.model.Gps;
import com.lansatro.tisp.hslib.util.PositionUtil;

/**
 * @Description: 百度获取地图工具类
 */
public class H5MapUtil {
    /**
     * Null whenever no client is running: stopLocation stops and clears it, and startLocation
     * replaces it.
     */
    private LocationClient mLocClient;
    /**
     * Read on every fix rather than captured once, so whichever listener the latest startLocation
     * call stored is the one notified.
     */
    private MapLocationListener mBdLocationListener;
    private Gps gpsInfo;
    private WebView webView;
    private CallBackParams callBackParams;
    /**
     * Set to false on the first low-accuracy warning or the first accepted fix, and never set back
     * to true in this class, so the accuracy toast shows at most once per instance.
     */
    private Boolean firstLocat = true;
    private Context appContext;

    /**
     * 定位监听器
     */
    public interface MapLocationListener {
        void onReceiveLocation(double latitude, double longitude);
    }

    /**
     * 百度初始化定位监听
     */
    public void startLocation(Context context, MapLocationListener listener) {
        this.mBdLocationListener = listener;
        this.appContext = context;
        stopLocation();
        mLocClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // Each call stops the client held so far, then builds a new LocationClient in its place.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(5000);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
        option.disableCache(true);//禁止启用缓存定位
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    return;
                }

                // Fixes whose location type is 167, 63 or 62 are ignored below, as are all fixes
                // while no listener is set; an ignored fix just waits for the next 5-second
                // report.
                int errorCode = location.getLocType();
                double radius = location.getRadius();

                // 排除定位失败的结果类型
                if (errorCode != 167 && errorCode != 63 && errorCode != 62) {
                    if (mBdLocationListener != null) {
                        // Example: a radius of 620 is over 500, so the fix is skipped, with a
                        // toast only the first time; a radius of 35 passes, is converted from the
                        // bd09ll coordinates set in the options, and is delivered.
                        if (radius > 500) {// 定位精度半径大于500米时，等待下一次定位
                            if (firstLocat) {
                                Toast.makeText(appContext, "定位精度误差过大，请等待", Toast.LENGTH_LONG).show();
                                firstLocat = false;
                            }
                            return;
                        } else {
                            firstLocat = false;
                            Gps gps = PositionUtil.bd09_To_Gps84(location.getLatitude(), location.getLongitude());
                            mBdLocationListener.onReceiveLocation(gps.getWgLat(), gps.getWgLon());
                        }
                    }
                }
            }
        });
        mLocClient.start();
    }

    /**
     * 地图信息获取后调用给H5回调方法
     *
     * @param context
     * @param callBackParams
     * @param webView
     */
    public void getLocationAndH5Callback(final Context context, final CallBackParams callBackParams, WebView webView) {
        // Kept in fields because the anonymous listener and the posted Runnable read them only
        // when a fix arrives; a second call before then sends the pending callback to the newer
        // WebView and parameters.
        this.webView = webView;
        this.callBackParams = callBackParams;
        this.startLocation(context, new MapLocationListener() {
            @Override
            public void onReceiveLocation(double latitude, double longitude) {
                // 把wg84坐标信息赋值给h5回调参数
                gpsInfo = new Gps();
                gpsInfo.setLongitude(longitude);
                gpsInfo.setLatitude(latitude);
                // post queues the load on the WebView's UI thread, where Android requires WebView
                // methods to run.
                H5MapUtil.this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String url = BridgeUtil.parseFunction(H5MapUtil.this.callBackParams.getCallback(), gpsInfo.toJsonString());
                        H5MapUtil.this.webView.loadUrl(url);
                    }
                });
                // 关闭定位
                stopLocation();
            }
        });
    }

    /**
     * 关闭定位
     */
    public void stopLocation() {
        // Does nothing when no client exists, so startLocation can call it first without checking.
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
    }

}
