/*
 * Serves as the native side of a web-page bridge: requests from the page's JavaScript are
 * dispatched by service name to native actions such as location, camera, image picking, QR
 * scanning, offline images, SQL on the local database and e-mail backup. Most results go back
 * asynchronously by posting a JavaScript call into a WebView that is found by walking the hosting
 * Activity's view tree and then cached. A map of one-shot callback names lets a later EventBus
 * ParamsEvent call a callback the page registered earlier. The context must be an Activity, and
 * for some services an ActivityWeb. The one-argument constructor registers with EventBus, which
 * destroyEvents undoes.
 */
package com.lansatro.tisp.hslib.bridge.js;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.activity.ActivityScanQRCode;
import com.lansatro.tisp.hslib.activity.ActivityWeb;
import com.lansatro.tisp.hslib.bridge.BridgeUtil;
import com.lansatro.tisp.hslib.bridge.domain.AppInfo;
import com.lansatro.tisp.hslib.bridge.params.AppInfoParams;
import com.lansatro.tisp.hslib.bridge.params.CallBackParams;
import com.lansatro.tisp.hslib.bridge.params.RedirectParams;
import com.lansatro.tisp.hslib.bridge.params.ServiceParams;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.enums.EnumUtil;
import com.lansatro.tisp.hslib.event.ParamsEvent;
import com.lansatro.tisp.hslib.map.H5MapUtil;
import com.lansatro.tisp.hslib.model.H5CompositeResponse;
import com.lansatro.tisp.hslib.option.OfflineImgOper;
import com.lansatro.tisp.hslib.sys.SysOperationUtils;
import com.lansatro.tisp.hslib.util.ApkUitl;
import com.lansatro.tisp.hslib.util.DataCleanUtil;
import com.lansatro.tisp.hslib.util.DeviceInfo;
import com.lansatro.tisp.hslib.util.LogUtils;
import com.lansatro.tisp.hslib.util.PathUtil;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.util.UrlUtil;
import com.lansatro.tisp.hslib.version.VersionAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppNativeMethod {
    /**
     * Cast to Activity for view lookup and startActivityForResult, and to ActivityWeb for H5ToBack
     * and openAppDB, so any other Context type fails with a ClassCastException on those paths.
     */
    private Context mContext;

    /**
     * Filled lazily by getWebView and reused afterwards; stays null until a WebView is found in
     * the window.
     */
    private WebView mWebView;



    // 储存请求方法对应的js回调方法名
    private Map<String, String> callbackMethod = new HashMap<String, String>();

    public Context getContext() {
        return mContext;
    }

    /**
     * Registers with the default EventBus so ParamsEvent posts reach onEventMainThread; call
     * destroyEvents when the owner is finished.
     */
    public AppNativeMethod(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Does not register with EventBus; when a non-empty callback name is given it only looks up
     * and caches the WebView early.
     */
    public AppNativeMethod(Context context, CallBackParams callBackParams){
        this.mContext = context;
        if (callBackParams != null && !TextUtils.isEmpty(callBackParams.getCallback())){
            getWebView();
        }
    }

    /**
     * The annotation sets no thread mode, so EventBus runs this on the posting thread; the post()
     * moves loadUrl onto the WebView's UI thread. The stored callback for the event's name is
     * consumed and called with an empty JSON object.
     */
    @Subscribe
    public void onEventMainThread(final ParamsEvent event) {
        if (event != null) {
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                    getWebView().loadUrl(BridgeUtil.parseFunction(getCallbackMethod(event.getCallBackFunc()), "{}"));
                }
            });
        }

    }

    public void destroyEvents() {
        EventBus.getDefault().unregister(this);
    }



    /************************************* 硬件接口定义  ***********************************************/
    public void upgradeApp() {
        //todo  软件升级
    }

    /**
     * Returns and removes in one step, so each registered callback fires at most once: after
     * setCallbackMethod("syncTaskList", "onSync"), the first call returns "onSync" and a second
     * returns null. A null or empty key returns null and leaves the map unchanged.
     */
    public String getCallbackMethod(String requestMethod) {
        String callbackMethodStr = null;
        if (!TextUtils.isEmpty(requestMethod)) {
            callbackMethodStr = callbackMethod.get(requestMethod);
            callbackMethod.remove(requestMethod);
        }
        return callbackMethodStr;

    }

    /**
     * A second registration for the same request method replaces the earlier callback name.
     */
    public void setCallbackMethod(String requestMethod, String callbackMethod) {
        if (this.callbackMethod == null) {
            this.callbackMethod = new HashMap<>();
        }
        this.callbackMethod.put(requestMethod, callbackMethod);
    }

    public static String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名
        String version = null;
        try {
            // Flag 0 requests no optional package data; only versionName is used. If the lookup
            // fails, null is returned.
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Every path returns null; results reach the page only through the JavaScript callbacks posted
     * to the WebView. Unknown service names do nothing.
     */
    public String requestAppService(final ServiceParams serviceParams) {
        if ("getCurrentLocation".equals(serviceParams.getServiceName())) {
            //如果是获取定位信息
            getCurrentLocation(serviceParams);
        } else if ("getAppVersion".equals(serviceParams.getServiceName())) {
            // Posting keeps loadUrl on the WebView's own thread, whichever thread called this
            // method.
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                    getWebView().loadUrl(BridgeUtil.parseFunction(serviceParams.getCallback(), getVersionName(getContext())));
                }
            });
        } else if ("clearAppCache".equals(serviceParams.getServiceName())) {
            //清除缓存
            DataCleanUtil.clearAllCache(getContext());
        } else if ("takeAppPhoto".equals(serviceParams.getServiceName())) {
            //照相拍照
            doPic(serviceParams);
        }else if ("OfflineImgOper".equals(serviceParams.getServiceName())) {
            // Without options the request ends with no callback to the page.
            if (serviceParams.getOptions() == null) {
                return null;
            }
            JSONObject options = serviceParams.getOptions();
            // A Java switch on a null String throws NullPointerException, so "type" must be
            // present. Unrecognised types fall to default and do nothing.
            String type = options.getString("type");
            String callback = serviceParams.getCallback();
            //图片组id
            String groupId = options.getString("groupId");
            //图片组表名
            String tableName = options.getString("groupTable");
            //图片组应用code值
            String appCode = options.getString("appCode");
            //操作人
            String oprId = CmApp.getCurrentUser().getId();
            switch (type) {
                case "chooseImage":
                    //选择图片
                    OfflineImgOper.chooseImage(appCode,groupId,tableName,oprId,mContext,callback,null,getWebView());
                    break;
                case "saveImage":
                    //保存图片
                    OfflineImgOper.savefiles(callback);
                    break;
                case "viewImage":
                    //查看图片
                    String fileId = options.getString("fileId");
                    OfflineImgOper.viewImage(groupId, fileId, callback);
                    break;
                case "initH5OperAction":
                    //加载已有图片
                    int maxNum = options.getIntValue("maxNum");
                    OfflineImgOper.getInitFiles(appCode,oprId,groupId,tableName,maxNum,mContext,null,callback,getWebView());
                    break;
                default:
                    break;
            }
        }else if ("scanQRCode".equals(serviceParams.getServiceName())) {
            //调出手机上的二维码扫描,并获取扫描结果
            scanQRCode();
        } else if ("syncTaskList".equals(serviceParams.getServiceName())) {
            // Only stores the callback; it is invoked later, once, when a ParamsEvent whose
            // callBackFunc is "syncTaskList" arrives.
            setCallbackMethod(serviceParams.getServiceName(), serviceParams.getCallback());
        } else if ("H5ToBack".equals(serviceParams.getServiceName())) {
            ((ActivityWeb)getContext()).H5ToBack(serviceParams);
        } else if ("ResetAppBadge".equals(serviceParams.getServiceName())) {
        } else if ("executeAppSQL".equals(serviceParams.getServiceName())) {
            executeAppSQL(serviceParams);
        }else if ("openAppDB".equals(serviceParams.getServiceName())){
            // Table setup uses the table configuration held by the hosting ActivityWeb.
            DbUtil.initTables(CmApp.getApplicationCtx(),((ActivityWeb)getContext()).getTableConfig(),null);
        }else if ("chooseImage".equals(serviceParams.getServiceName())){
            showPicActionDialog(serviceParams);
        }else if ("sendEmail".equals(serviceParams.getServiceName())){
            sendEmail(serviceParams);
        }

        return null;
    }



    /**
     * Item 0 starts the camera through doPic (request 224); item 1 opens a chooser for images
     * (request 221). Both results arrive in the hosting Activity's onActivityResult, not here.
     */
    private void showPicActionDialog(final CallBackParams params) {
        final String[] items = {"拍照", "图片选择"};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(getContext());
        listDialog.setTitle("请选择");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        doPic(params);
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");//设置类型
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        try {
                            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/icsshs",
                                    "aaaa.jpg");
                            Uri fileUri = intent.getData();//获取文件的Uri,这里返回null
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                            ((Activity)getContext()).startActivityForResult(Intent.createChooser(intent, "选择附件"), 221);//开启资源管理器
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getContext(), "没有文件管理器", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // The dialog is dismissed after either choice.
                dialog.dismiss();
            }});
        listDialog.show();
    }



    /**
     * 扫描二维码
     */
    private void scanQRCode() {
        // The scan result comes back to the hosting Activity's onActivityResult under
        // EnumUtil.REQUEST_QR_CODE.
        Intent intent = new Intent();
        intent.setClass(getContext(), ActivityScanQRCode.class);
        ((Activity) getContext()).startActivityForResult(intent, EnumUtil.REQUEST_QR_CODE);
    }

    //拍照
    public void doPic(CallBackParams params) {
        //Environment.getExternalStorageDirectory()也就是/mnt/sdcard/.
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/icsshs",
                "aaaa.jpg");
        //判断照相机是否存在
        PackageManager pm = getContext().getPackageManager();
        // The camera writes the full-size image to the fixed icsshs/aaaa.jpg, so each capture
        // overwrites the previous one. Request code 224 identifies the result in the Activity.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Uri imageUri = Uri.fromFile(file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            ((Activity) getContext()).startActivityForResult(cameraIntent, 224);
        } else {
            LogUtils.e("camera", "This device has camera!");
        }
    }


    /**
     * 录制视频
     */
    public void recordVideo(CallBackParams params) {
        // The target Activity is named by a string, so the class is resolved only at run time; its
        // result comes back under request code 223.
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.lansatro.tisp.scls.bf" + ".activity.RecordActivity");
        ((Activity) getContext()).startActivityForResult(intent, 223);
    }

    /**
     * 若有webview 则返回webview 若没有 则返回空
     */
    public WebView getWebView() {
        // The search runs only while nothing is cached; if no WebView exists yet, null is returned
        // and the walk is repeated on the next call.
        if (mWebView == null) {
            View view = ((Activity) mContext).getWindow().getDecorView();
            View webView = findWebView(view);
            if (webView != null) {
                mWebView = (WebView) webView;
            }
        }
        return mWebView;
    }

    private void getCurrentLocation(final CallBackParams callBackParams) {
        H5MapUtil h5MapUtil = new H5MapUtil();
        h5MapUtil.getLocationAndH5Callback(getContext(), callBackParams, getWebView());

    }

    /**
     * 执行数据库SQL
     */
    private void executeAppSQL(ServiceParams serviceParams){
        // Expected shape: "sqls" as one string or an array of strings, and optional "params" as an
        // array whose entry i holds the bind values for statement i.
        JSONObject params = (JSONObject) serviceParams.getBizParams();

        if (params == null) {
            _executeCallBackToJsResponse(serviceParams,H5CompositeResponse.buildErrorResponse("参数错误"));
            return;
        }

        SQLiteDatabase db = null;
        try {

            JSONArray sqls = null;
            if (params.get("sqls") == null) {
                _executeCallBackToJsResponse(serviceParams, H5CompositeResponse.buildErrorResponse("SQL为空"));
                return;
            } else {
                // Every statement below runs inside one transaction on this handle, so the batch
                // commits or rolls back as a whole.
                db = DbUtil.getReadableLocalDB(getContext());
                db.beginTransaction();//开启事物
                JSONArray paramsArray = params.getJSONArray("params");
                // A single string becomes a one-element batch, for example "delete from t" becomes
                // ["delete from t"].
                if (params.get("sqls") instanceof JSONArray) {
                    sqls =params.getJSONArray("sqls");
                } else {
                    String sqlStr = params.getString("sqls");
                    if (TextUtils.isEmpty(sqlStr)) {
                        _executeCallBackToJsResponse(serviceParams, H5CompositeResponse.buildErrorResponse("SQL为空"));
                        // Returning inside try still runs the finally block, which ends the
                        // transaction without marking it successful.
                        return;
                    }else{
                        sqls = new JSONArray();
                        sqls.add(sqlStr);
                    }

                }

                H5CompositeResponse response = _executeSQL(sqls, paramsArray, db);
                // A failing statement throws instead of returning an error, skipping this line;
                // endTransaction in finally then rolls back every earlier statement of the batch.
                if (response.isSuccessful()){
                    db.setTransactionSuccessful();//设置事物处理成功，不设置会自动回滚不提交
                }
                _executeCallBackToJsResponse(serviceParams,response);
            }

        } catch (Exception e) {
            // The same error text is shown as a toast and sent to the page's callback.
            ToastUtils.show(e.getMessage());
            _executeCallBackToJsResponse(serviceParams, H5CompositeResponse.buildErrorResponse(e.getMessage()));
            return;
        }finally {
            // endTransaction commits only if setTransactionSuccessful was called; otherwise it
            // rolls back.
            if (db!=null)
                db.endTransaction();//结束事物
        }
    }


    /**
     * Runs the statements in order. Rows from every SELECT are appended to one flat array of
     * column-to-value objects, and other statements add nothing. An empty statement is skipped but
     * still uses up its index in params.
     */
    private H5CompositeResponse _executeSQL(JSONArray sqls, JSONArray params, SQLiteDatabase liteDatabase) {
        H5CompositeResponse response;
        if (liteDatabase == null || sqls == null || sqls.size() <= 0) {
            response = H5CompositeResponse.buildErrorResponse("数据库异常或SQL为空");
            return response;
        }
        response = new H5CompositeResponse();
        JSONArray returns = new JSONArray();
        JSONObject result;
        for (int i = 0; i < sqls.size(); i++) {
            String sql = sqls.getString(i);
            if (TextUtils.isEmpty(sql)) {
                continue;
            }
            String[] arg = _convertToStringArr(params, i);

            // A statement counts as a query only if, once trimmed, it is longer than six
            // characters and starts with "select" in any case: "SELECT * FROM t" is queried, while
            // bare "select" goes to execSQL.
            boolean isSelectSql = (sql.trim().length() > 6) && sql.trim().substring(0, 6).equalsIgnoreCase("select");
            if (isSelectSql) {
                Cursor c = liteDatabase.rawQuery(sql, arg);
                String[] columnNames = c.getColumnNames();
                while (c.moveToNext()) {
                    result = new JSONObject();
                    for (String s : columnNames) {
                        // Every column is read as text, so an integer 3 comes back as "3".
                        result.put(s, c.getString(c.getColumnIndex(s)));
                    }
                    returns.add(result);
                }
                c.close();
            } else {
                // Bind arguments are applied in order to the ? placeholders.
                liteDatabase.execSQL(sql, arg);
            }
        }
        response.setSuccessResponse(returns);
        return response;
    }

    /**
     * 转换参数数据
     * @param params JSONArray类型
     * @param i 目标索引i
     * @return 转换成功返回String数组类型,节点为null则返回长度为空的数组
     */
    private String[] _convertToStringArr(JSONArray params, int i) {
        // A null params gives length -1, so every index falls through to the empty argument array.
        int length = params instanceof JSONArray ? params.size() : -1;
        String[] arg = null;
        if (i < length) {
            // A null entry means the statement has no bind values.
            if (params.get(i) == null) {
                arg = new String[]{};
                return arg;
            }
            if (params.get(i) instanceof JSONArray) {
                // A nested array such as ["5","x"] at index i becomes the arguments {"5","x"} for
                // statement i.
                arg = JSONArray.parseObject(params.getJSONArray(i).toJSONString(), String[].class);// 将数组存为String，列表要求运行sql时传递String类型的数组才能运行
            } else {
                arg = JSONArray.parseObject(params.toJSONString(), String[].class);// 将数组存为String，列表要求运行sql时传递String类型的数组才能运行
            }
        }
        if (arg == null) {
            arg = new String[]{};
        }
        return arg;
    }

    /**
     * The callback name and response go through BridgeUtil.parseFunction, and the resulting string
     * is loaded on the UI thread.
     */
    private void _executeCallBackToJsResponse(final ServiceParams serviceParams, final H5CompositeResponse compositeResponse) {
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                getWebView().loadUrl(BridgeUtil.parseFunction(serviceParams.getCallback(), compositeResponse));
            }
        });
    }

    /**
     * 提交回调方法
     */
    public void doCommonCallBack(final CallBackParams params, final Object result) {
        // A missing WebView makes this a silent no-op.
        if (getWebView() == null) {
            return;
        }
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                getWebView().loadUrl(BridgeUtil.parseFunction(params.getCallback(), result));
            }
        });
    }

    /**
     * 提交回调方法，将视频文件转成base64传给js
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void doVideoCallBack(final CallBackParams params, final String videoFilePath) {
        if (getWebView() == null) {
            return;
        }
        // The whole file is read into memory and encoded; an unreadable file gives an empty
        // string.
        String backVideo = AppNativeMethod.getVideoStr(videoFilePath);
        Log.e("BASE64", backVideo);
        // evaluateJavascript needs API 19, hence the annotation. Base64 output has no quotes or
        // line breaks, so it fits inside the double-quoted JavaScript argument.
        getWebView().evaluateJavascript("javascript:" + params.getCallback() + "(\"" + backVideo + "\")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.e("zw",value);
            }
        });
    }

    /**
     * 转成base64字符串
     */
    public static String getVideoStr(String videoFile) {

        InputStream inputStream = null;
        byte[] data = null;
        try {
            inputStream = new FileInputStream(videoFile);
            // available() is taken as the file size, and a single read fills the buffer.
            data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // NO_WRAP keeps the encoding on one line with no newlines.
        return Base64.encodeToString(data, BASE64_FLAGS);
    }

    private static final int BASE64_FLAGS = android.util.Base64.NO_WRAP;

    public static void base64ToVideo(String base64, String videoFilePath) {

        byte[] videoByte = null;
        try {
            videoByte = android.util.Base64.decode(base64, android.util.Base64.NO_WRAP);
            File videoFile = new File(videoFilePath);
            // FileOutputStream creates the file or truncates an existing one at the path.
            FileOutputStream fos = new FileOutputStream(videoFile);
            fos.write(videoByte, 0, videoByte.length);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Log.e("视频", "base64转换为视频异常: ");
        }
    }

    /**
     * Depth-first, pre-order search: each child is tested, then searched into, before its next
     * sibling, so the first WebView in that order wins. Non-group views yield null.
     */
    private View findWebView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof WebView) {
                    return group.getChildAt(i);
                }
                View childWebView = findWebView(group.getChildAt(i));
                if (childWebView != null) {
                    return childWebView;
                }
            }
        }
        return null;
    }

    /************************************* 业务接口定义 ***********************************************/

    /**
     * 重定向到其他Activity，如到登录界面
     */
    public void redirectActivity(RedirectParams redirectParams) {
        String toUrl = redirectParams.getActivityUrl();
        try {
            Intent intent = new Intent();
            // setClassName with this context resolves the fully qualified class name inside this
            // app's package.
            intent.setClassName(mContext, toUrl);
            if (redirectParams.getCustomParams() != null) {
                // The custom params must be Serializable; a failed cast is caught below and shown
                // as the jump-error toast.
                intent.putExtra("ARG_H5_PARAMS", (Serializable) redirectParams.getCustomParams());
            }
            //已启动的Activity不销毁，直接移到前台
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "跳转出错", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 由H5更新app信息
     */
    public AppInfo syncAppInfo(AppInfoParams appInfoParams) {
        // Device details are filled in first. When parameters are given, the page's user and
        // server address are written into global app state, storage folders are created, and a
        // version check runs if a server address was supplied.
        AppInfo appInfo = new AppInfo();
        appInfo = getAppInfo(appInfo);
        // 同步用户信息和服务地址，并创建文件目录
        if (appInfoParams != null) {
            //服务地址为空，使用apk中默认用户信息
            if (TextUtils.isEmpty(appInfoParams.getServerUrl())) {
                // With no server address from the page, the returned info carries the app's
                // current user.
                appInfo.setUser(CmApp.getCurrentUser());
            }
            if (appInfoParams.getUser() == null) {
                //H5如果没有传入用户信息，则把apk中的url链接信息传入H5
                String oldUrl = UrlUtil.getURL(CmApp.getApplicationCtx());
                // One trailing slash is removed, so "a/b/" becomes "a/b".
                if (oldUrl.lastIndexOf("/") == oldUrl.length() - 1){
                    oldUrl = oldUrl.substring(0,oldUrl.length()-1);
                }
                appInfo.setServerUrl(oldUrl);
            }
            // The current user is replaced by whatever the page passed, including null.
            CmApp.setCurrentUser(appInfoParams.getUser());
            // An empty server address from the page keeps the stored address.
            UrlUtil.setUrl(TextUtils.isEmpty(appInfoParams.getServerUrl()) ? UrlUtil.getURL(CmApp.getApplicationCtx()) : appInfoParams.getServerUrl());
            PathUtil.createFiles();
            //sd卡可用则创建sd卡相关文件夹
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                PathUtil.createSdFiles();
            }
            if (!TextUtils.isEmpty(appInfoParams.getServerUrl())) {
                VersionAsyncTask versionAsyncTask = new VersionAsyncTask(mContext);
                // THREAD_POOL_EXECUTOR lets the version check run in parallel instead of queueing
                // behind other AsyncTasks on the serial executor.
                versionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        UrlUtil.versionInfoUrl(mContext));
            }
        }
        return appInfo;
    }

    /**
     * 由H5更新app信息
     */
    public void updateSyncAppInfo(AppInfoParams appInfoParams) {
        // Unlike syncAppInfo, only fields the page actually supplies are written; null or empty
        // values leave the stored state unchanged.
        if (appInfoParams != null) {
            if (appInfoParams.getUser() != null) {
                CmApp.setCurrentUser(appInfoParams.getUser());
            }
            if (!TextUtils.isEmpty(appInfoParams.getServerUrl())) {
                UrlUtil.setUrl(appInfoParams.getServerUrl());
            }
        }

    }

    /**
     * 发送邮件
     */
    private void sendEmail(ServiceParams serviceParams) {
        JSONObject bizParams = (JSONObject) serviceParams.getBizParams();
        if (bizParams != null) {
            String emailTile = bizParams.getString("emailTile");
        }
        // The database backup and mail are started regardless of the business parameters.
        SysOperationUtils.executeDbBackupAndSendMail(mContext);
    }

    /**
     * 获取App的版本，系统版本等设备信息
     */
    public AppInfo getAppInfo(AppInfo appInfo) {
        // A null argument is replaced by a new object, so callers always receive a filled AppInfo.
        if (appInfo == null) {
            appInfo = new AppInfo();
        }
        appInfo.setAppVersion(ApkUitl.getVersionName(mContext));
        appInfo.setDeviceSerialNo(DeviceInfo.getDeviceImei(mContext));
        appInfo.setAppCode(mContext.getPackageName());
        appInfo.setMbappVersion(ApkUitl.getVersionName(mContext));
        // The account name is set only when a current user with a non-empty login name exists.
        if (CmApp.getCurrentUser() != null && !TextUtils.isEmpty(CmApp.getCurrentUser().getLoginName())) {
            appInfo.setAccountName(CmApp.getCurrentUser().getLoginName());
        }
        appInfo.setDeviceModel(DeviceInfo.getDeviceModel());
        appInfo.setDeviceName(Build.BRAND);

        appInfo.setDeviceOsName("Android");
        appInfo.setDeviceOsVersion(DeviceInfo.getDeviceVersion());
        appInfo.setManufacturer(DeviceInfo.getDeviceManufacturer());
        appInfo.setDevicePhone(DeviceInfo.getDevicePhone(mContext));
        return appInfo;
    }

}
