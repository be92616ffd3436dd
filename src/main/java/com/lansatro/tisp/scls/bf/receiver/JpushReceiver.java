/*
 * Handles JPush broadcasts, where only the notification-opened action does any work; the other
 * actions are only logged. openNotice first asks checkUserAndLogin whether the push belongs to the
 * signed-in user and whether the main screen is in front. If not, it restarts ActivityMain in a
 * fresh task. If so, execute reads bindMsgUrl from the push's extra JSON, and for oprType
 * STP_COLLECT_RETURN it runs the three SQL statements built by getSQLList in one transaction.
 * After that openNotice posts a syncTaskList event and opens ActivityPushForm.
 */
package com.lansatro.tisp.scls.bf.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.event.ParamsEvent;
import com.lansatro.tisp.hslib.util.DateUtil;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.util.UrlUtil;
import com.lansatro.tisp.hslib.util.UuidUtil;
import com.lansatro.tisp.scls.bf.FrmApplication;
import com.lansatro.tisp.scls.bf.activity.ActivityMain;
import com.lansatro.tisp.scls.bf.activity.ActivityPushForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JpushReceiver";
    /**
     * Looked up lazily on the first onReceive and kept for later broadcasts to this receiver
     * instance.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // Each constant is on the left of equals, so an intent with a null action falls through to
        // the final else and is logged.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            // The bundle may be null; getExtra turns that into an empty JSON object.
            openNotice(context, bundle);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }



    /**
     * Returns early without touching the database when the payload is empty, oprType is missing or
     * blank, or oprType is anything other than STP_COLLECT_RETURN.
     */
    private void execute(Bundle bundle) {
        JSONObject jsonObject = getExtra(bundle);
        if (jsonObject.size() == 0) {
            return;
        }
        String bindMsgUrl = jsonObject.getString("bindMsgUrl");
        Map<String, String> params = UrlUtil.URLRequest(bindMsgUrl);
        String oprType = params.get("oprType");
        if (TextUtils.isEmpty(oprType)) {
            return;
        }
        if (!oprType.equals("STP_COLLECT_RETURN")) {
            return;
        }
        List<ContentValues> values = getSQLList(params);
        SQLiteDatabase db = DbUtil.getWritableDatabase(null);
        // All three statements run in one transaction, so either every statement applies or none
        // does.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                db.execSQL(value.getAsString("SQL"));
            }
        } catch (SQLException e) {
            db.endTransaction();
            SQLiteDatabase logDb = DbUtil.getWritableDatabase(null);
            logDb.beginTransaction();
            try {
                for (ContentValues value : values) {
                    db.insert("REJECT_SQL_LOG", null, value);
                }
            } catch (Exception e2) {
                logDb.endTransaction();
                return;
            }
            logDb.setTransactionSuccessful();
            logDb.endTransaction();
            return;
        }
        // This must come before endTransaction; otherwise the deletes and update are rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Builds three rows in a fixed order, and execute runs them in that order. The first delete's
     * subquery reads PT_DS_BILL_ADJUST_RELA, so it must run before the second delete removes those
     * relation rows; the update then flags what remains.
     */
    private  List<ContentValues> getSQLList(Map<String,String> params) {
        List<ContentValues>  result = new ArrayList<>();

        // A missing key gives null, which string concatenation writes into the SQL as the text
        // null.
        String billNo = escapeSql(params.get("billNo"));
        String cltObjId = escapeSql(params.get("cltObjId"));
        String oprId = escapeSql(params.get("oprId"));
        String ptYear = escapeSql(params.get("ptYear"));

        // 事件一 清除数据
        String deleteWhere1 = " BILL_NO IN (SELECT RELA_BILL_NO FROM PT_DS_BILL_ADJUST_RELA WHERE BILL_NO = '" + billNo + "'" +
                " AND PT_YEAR = '" + ptYear +"' AND DATA_STATE = '1' AND FRM_FUND_UNIQUE_ID = '" + cltObjId +"'" +
                " AND OPR_ID = '" + oprId + "')" +
                " AND PT_YEAR = '" + ptYear + "' AND CLT_OBJ_ID = '" + cltObjId + "' AND FEEDBACK_PSN_ID = '" + oprId + "'";
        String deleteSQL1 = "DELETE FROM PT_DC_STAT_DATA_Z  WHERE " + deleteWhere1;

        // 事件二 调差关联
        String deleteWhere2 = " BILL_NO = '" + billNo + "' AND FRM_FUND_UNIQUE_ID = '" + cltObjId + "'" +
                " AND OPR_ID = '" + oprId + "'" +
                " AND PT_YEAR = '" + ptYear + "'";
        String deleteSQL2 = "DELETE FROM PT_DS_BILL_ADJUST_RELA  WHERE " + deleteWhere2;

        // 事件三 退回数据
        String updateWhere = " BILL_NO = '"  + billNo + "' AND PT_YEAR = '" + ptYear + "' AND FEEDBACK_PSN_ID = '" + oprId + "' AND CLT_OBJ_ID = '" + cltObjId + "'" +
                " AND DATA_STATE = '1'";
        String updateSQL = "UPDATE PT_DC_STAT_DATA_Z SET IS_RETURN_FLAG = '1' WHERE " + updateWhere;

        // The SQL key is what execute runs; the whole row is what gets logged on failure.
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID", UuidUtil.createUUID());
        contentValues.put("SQL", deleteSQL1);
        contentValues.put("OPR_TYPE", "DELETE");
        contentValues.put("STATE", "0");
        contentValues.put("TABLE_NAME", "PT_DC_STAT_DATA_Z");
        contentValues.put("WHERE_VALUES", deleteWhere1);
        contentValues.put("CREATE_TIME", DateUtil.getCurrentTime());
        result.add(0, contentValues);

        contentValues = new ContentValues();
        contentValues.put("ID", UuidUtil.createUUID());
        contentValues.put("SQL", deleteSQL2);
        contentValues.put("OPR_TYPE", "DELETE");
        contentValues.put("STATE", "0");
        contentValues.put("TABLE_NAME", "PT_DS_BILL_ADJUST_RELA");
        contentValues.put("WHERE_VALUES", deleteWhere2);
        contentValues.put("CREATE_TIME", DateUtil.getCurrentTime());
        result.add(1, contentValues);

        contentValues = new ContentValues();
        contentValues.put("ID", UuidUtil.createUUID());
        contentValues.put("SQL", updateSQL);
        contentValues.put("OPR_TYPE", "UPDATE");
        contentValues.put("STATE", "0");
        contentValues.put("TABLE_NAME", "PT_DC_STAT_DATA_Z");
        contentValues.put("WHERE_VALUES", updateWhere);
        contentValues.put("CREATE_TIME", DateUtil.getCurrentTime());
        result.add(2, contentValues);
        return result;
    }

    // 转义单引号，防止推送参数破坏SQL语句
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside its SQL literal, e.g. a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Returns true only when a FrmApplication user exists, the payload has portalUserId, the CmApp
     * user id is not empty, the portal ids do not differ, and the current activity is null or
     * ActivityMain. A comparison that throws is printed and treated as a match, and every other
     * case returns false.
     */
    private boolean checkUserAndLogin(Context context, Bundle bundle) {
        if (FrmApplication.getCurrentUser() != null) {
            JSONObject jsonObject = getExtra(bundle);
            if(jsonObject.containsKey("portalUserId")){
                if(TextUtils.isEmpty(CmApp.getCurrentUser().getId())){
                    ToastUtils.show("请先登录");
                }else {
                    if(CmApp.getCurrentUser().getPortalUserInfo()!=null){
                        try {
                            if (!jsonObject.getString("portalUserId").equals(CmApp.getCurrentUser().getPortalUserInfo().getId())) {
                                ToastUtils.show("账号不一致,请重新登录!");
                                return false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // When another screen is in front, the toast is shown and false is returned,
                    // so openNotice restarts ActivityMain.
                    if (CmApp.getCurrentActivity() != null && !(CmApp.getCurrentActivity() instanceof ActivityMain)) {
                        ToastUtils.show("请先登录");
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * A null bundle or a bundle without the payload gives an empty object, so callers can call
     * size() or containsKey() on the result.
     */
    private JSONObject getExtra(Bundle bundle) {
        String extra = bundle == null ? null : bundle.getString("cn.jpush.android.EXTRA");
        return  TextUtils.isEmpty(extra) ? new JSONObject() : JSON.parseObject(extra);
    }

    // 打开自定义的Activity
    private void openNotice(Context context, Bundle bundle) {
        // The two flags start ActivityMain in a new task and clear any existing back stack.
        if (!checkUserAndLogin(context, bundle)) {
            Intent i = new Intent();
            i.setClass(context, ActivityMain.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        } else {
            // 执行 bindMsgUrl 带来的操作，通知页面刷新任务列表，并打开推送表单
            execute(bundle);
            // execute runs synchronously, so the refresh event is posted only after the database
            // changes are done.
            EventBus.getDefault().post(new ParamsEvent("syncTaskList"));
            Intent i = new Intent(context, ActivityPushForm.class);
            // A receiver's context is not an Activity, so NEW_TASK is needed to start the form.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
