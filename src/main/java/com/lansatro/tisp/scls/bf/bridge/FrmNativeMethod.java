/*
 * Sends service requests from the web page, over the bridge, to native Android features: location,
 * app version, cache clearing, photo and video capture, bank payment, push alias, image picking
 * and QR scanning. requestAppService matches the service name, starts the work and returns null.
 * Results reach the page later, either as a JavaScript callback posted onto the WebView or through
 * activity results under a request code. Unknown names go to the inherited AppNativeMethod
 * handler. Several paths cast the context to Activity, so this object must be built with an
 * Activity context.
 */
package com.lansatro.tisp.scls.bf.bridge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.caller.BankABCCaller;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.lansatro.tisp.hslib.activity.ActivityScanQRCode;
import com.lansatro.tisp.hslib.bridge.BridgeUtil;
import com.lansatro.tisp.hslib.bridge.js.AppNativeMethod;
import com.lansatro.tisp.hslib.bridge.params.CallBackParams;
import com.lansatro.tisp.hslib.bridge.params.ServiceParams;
import com.lansatro.tisp.hslib.enums.EnumUtil;
import com.lansatro.tisp.hslib.util.DataCleanUtil;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.scls.bf.receiver.MessageService;
import com.lansatro.tisp.scls.bf.utils.LocationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FrmNativeMethod extends AppNativeMethod {

    public FrmNativeMethod(Context ctx) {
        super(ctx);

    }

    public FrmNativeMethod(Context ctx, CallBackParams params) {
        super(ctx, params);
    }

    /**
     * Every service handled here returns null; only the fallback returns what the parent produces.
     * Callbacks are built by passing the page's callback name and a value to
     * BridgeUtil.parseFunction, then loading the result as a URL.
     */
    @Override
    public String requestAppService(ServiceParams serviceParams) {
        if ("getCurrentLocation".equals(serviceParams.getServiceName())) {
            // The tagId from options goes unchanged to the location helper, so the page can match
            // the reply to its request.
            String tagId = serviceParams.getOptions().getString("tagId");
            getCurrentLocation(serviceParams, tagId);
            return null;
        } else if ("getAppVersion".equals(serviceParams.getServiceName())) {
            //1.获取版本号
            getWebView().post(new Runnable() {

                @Override
                public void run() {
                    getWebView().loadUrl(BridgeUtil.parseFunction(serviceParams.getCallback(), getVersionName(getContext())));
                }
            });
            return null;
        } else if ("clearAppCache".equals(serviceParams.getServiceName())) {
            //清除缓存
            DataCleanUtil.clearAllCache(getContext());
            // The cache is cleared synchronously before the callback is posted, so the page hears
            // "true" only after clearAllCache returns; no failure value is ever sent.
            getWebView().post(new Runnable() {

                @Override
                public void run() {
                    getWebView().loadUrl(BridgeUtil.parseFunction(serviceParams.getCallback(), "true"));
                }
            });
            return null;
        } else if ("takeAppPhoto".equals(serviceParams.getServiceName())) {
            doPic(serviceParams);
            return null;
        } else if ("recordVideo".equals(serviceParams.getServiceName())) {
            recordVideo(serviceParams);
            return null;
        } else if ("bankPay".equals(serviceParams.getServiceName())) {
            // tokenId is read from bizParams cast to a fastjson JSONObject. The bank app is
            // launched with this app's package and main activity names so it can return there; if
            // it is not available, a VIEW intent opens its download page instead.
            String tokenId = ((JSONObject) serviceParams.getBizParams()).getString("tokenId");
            if (BankABCCaller.isBankABCAvaiable(((Activity) getContext()))) {
                BankABCCaller.startBankABC((Activity) getContext(), "com.lansatro.tisp.scls.bf", "com.lansatro.tisp.scls.bf.activity.ActivityMain", "pay", tokenId);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri downloadUrl = Uri.parse("https://download.abchina.com.cn/#/");
                intent.setData(downloadUrl);
                getContext().startActivity(intent);
            }
            return null;
        } else if ("setAlias".equals(serviceParams.getServiceName())) {
            // A missing bizParams or an empty alias is dropped silently, with no callback to the
            // page.
            if (serviceParams.getBizParams() == null) {
                return null;
            }
            String alias = ((JSONObject) serviceParams.getBizParams()).getString("alias");
            if (TextUtils.isEmpty(alias)) {
                return null;
            }
            setAlias(alias);
            return null;
        } else if ("chooseImage".equals(serviceParams.getServiceName())) {

            // Lets the user choose between camera capture and the system content picker, both tied
            // to the same callback params.
            showPicActionDialog(serviceParams);
            return null;
        } else if ("scanQRCode".equals(serviceParams.getServiceName())) {
            scanQRCode();
            return null;
        } else {
            return super.requestAppService(serviceParams);
        }
    }

    /**
     * The scan result does not come back here; the hosting activity receives it in
     * onActivityResult under EnumUtil.REQUEST_QR_CODE.
     */
    private void scanQRCode() {
        Intent intent = new Intent();
        intent.setClass(getContext(), ActivityScanQRCode.class);
        ((Activity) getContext()).startActivityForResult(intent, EnumUtil.REQUEST_QR_CODE);
    }

    private void setAlias(String alias) {
        MessageService.setAlias(getContext(), alias);
    }

    /**
     * Item 0 reuses doPic with the same params, exactly as takeAppPhoto does. The dialog is
     * dismissed after either choice.
     */
    private void showPicActionDialog(CallBackParams params) {
        final String[] items = {"拍照","图片选择"};
        final android.app.AlertDialog.Builder listDialog =
                new android.app.AlertDialog.Builder(getContext());
        listDialog.setTitle("请选择");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        doPic(params);
                        break;
                    case 1:
                        // Opens a chooser for openable content under request code 221, whose
                        // result arrives in the host activity's onActivityResult; if no app can
                        // handle it, a toast is shown instead.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");//设置类型
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");//设置类型为图片
                        try {
                            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/icsshs", "aaaa.jpg");
                            Uri uri = intent.getData();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "选择附件"), 221);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getContext(), "没有文件管理器", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
        listDialog.show();
    }

    /**
     * If the GPS provider is off, it shows a toast and opens the location settings screen but does
     * not stop, so the permission check below runs at once. On grant, LocationUtils fetches the
     * position and answers the page through the WebView with the tagId. On denial, it shows a
     * toast and a dialog leading to this app's settings page.
     */
    public void getCurrentLocation(CallBackParams params, String tagId) {
        if (!getGpsStatus(getContext())) {
            ToastUtils.show(getContext(), "定位服务没有开启，请在设置中打开定位服务开关");
            Intent settingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            getContext().startActivity(settingIntent);
        }
        TedPermission.with(getContext()).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                LocationUtils locationUtils = new LocationUtils();
                locationUtils.getLocationAndH5Callback(getContext(), params, getWebView(), tagId);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), "应用未允许定位权限，无法获取位置信息");
                    }
                });
                // The positive button opens the system details page for this package so the user
                // can grant location by hand; the negative button only closes the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle("温馨提示")
                        .setMessage("定位权限为应用必要权限，影响获取定位信息！是否需要引导您去手动开启权限呢？")
                        .setPositiveButton("前往开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<String> permissions = new ArrayList<>();
                                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                getContext().startActivity(intent);
                            }
                        })
                        .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

            }
        }).setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).check();
    }

    /**
     * Checks only the GPS provider, so a device with network location on but GPS off still counts
     * as disabled here.
     */
    public static boolean getGpsStatus(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
