/*
 * Manages locally stored login accounts in two ORM tables reached through DbUtil. PdaUser holds
 * users who have logged in, looked up by loginName, and PdaUserRecord holds the remembered login.
 * checkIdentity compares a typed password with the stored PdaUser. saveLoginUser replaces that
 * user's row and stores the login name in shared preferences. When no name is given,
 * getRecordedUser falls back to the PDA_USER row with the latest loginTime.
 */
package com.lansatro.tisp.hslib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.model.PdaUser;
import com.lansatro.tisp.hslib.model.PdaUserRecord;
import com.lansatro.tisp.hslib.option.SharedPreferencesUtil;
import com.lansatro.tisp.hslib.util.Base64EnDecode;
import com.lansatro.tisp.hslib.util.DateUtil;

import java.util.List;

public class PdaUserDAO {

    public PdaUserDAO() {
        super();
    }

    /**
     * 验证登录名和密码
     *
     * @param loginName
     * @param password
     * @return 1表示验证通过，2表示电子工号不存在， 3表示密码错误
     */
    public int checkIdentity(String loginName, String password, boolean isRemember) {

        // sqlEscapeString wraps the name in single quotes and doubles any quotes inside it, so the
        // clause reads loginName='...'.
        String where = "loginName=" + DatabaseUtils.sqlEscapeString(loginName);

        List<PdaUser> userList = DbUtil.getDb(CmApp.getApplicationCtx()).findAllByWhere(PdaUser.class, where);

        if (userList != null && userList.size() > 0) {

            // Only the first match is used. saveLoginUser deletes earlier rows for a name before
            // saving, so one row per name is expected.
            PdaUser user = userList.get(0);
            String userPassWord = user.getPassword(); //本地保存的密码
            // With isRemember set, the stored password is decoded with Base64EnDecode.decodeRandom
            // before the comparison; otherwise it is compared as stored. The result is 1 on a
            // match, 3 on a mismatch and 2 when no user exists.
            if (isRemember) {
                userPassWord = Base64EnDecode.decodeRandom(userPassWord);
            }
            if (userPassWord.equals(password)) //登录成功
            {
                return 1;
            } else {//密码错误
                return 3;
            }
        } else {
            return 2;
        }
    }

    /**
     * 根据 工号LoginName 查询 PdaUser对象
     *
     * @param loginName
     * @return
     */
    public PdaUser getPdaUser(Context ctx, String loginName) {
        return DbUtil.getDb(ctx).findById(loginName, PdaUser.class);
    }

    /**
     * 保存登录用户信息
     *
     * @param pdaUser 登录用户信息
     * @param userId
     * @param pwd
     */
    public void saveLoginUser(Context ctx, PdaUser pdaUser, String userId, String pwd, String loginTime) {

        pdaUser.setPassword(pwd);
        pdaUser.setLoginName(userId);
        pdaUser.setUserName(pdaUser.getName());
        pdaUser.setLoginTime(loginTime);

        // Deleting first makes a repeated login replace the old row instead of adding a second
        // one.
        deleteUserByWhere(ctx, "loginName=" + DatabaseUtils.sqlEscapeString(userId));

        DbUtil.getDb(ctx).save(pdaUser);
        SharedPreferencesUtil.save("PDA_USER_LOGIN_NAME", userId);
    }

    /**
     * 根据多字段删除用户表
     *
     * @param ctx
     * @param where
     */
    public void deleteUserByWhere(Context ctx, String where) {
        DbUtil.getDb(ctx).deleteByWhere(PdaUser.class, where);
    }


    /**
     * 本地勾选用户
     *
     * @param userId
     * @param loginPWD
     * @param isAutoLogin
     * @param ctx
     */
    public void saveRecordedUser(String userId, String loginPWD, boolean isAutoLogin, Context ctx) {
        PdaUserRecord userRecord = new PdaUserRecord();
        userRecord.setLoginName(userId);//登录名
        userRecord.setPassword(loginPWD);//登录密码

        if (isAutoLogin) {
            userRecord.setIsSavePassword("YES");
        } else {
            userRecord.setIsSavePassword("NO");
        }
        userRecord.setLastLoginTime(DateUtil.getCurrentTime());
        // Clearing the table before saving keeps at most one remembered user, so remembering a new
        // user discards the previous one.
        DbUtil.getDb(ctx).deleteAll(PdaUserRecord.class);
        DbUtil.getDb(ctx).save(userRecord);
    }

    /**
     * 读取 本地记住用户信息
     *
     * @return PdaUserRecord对象
     */
    public PdaUserRecord getRecordedUser(String loginName) {
        String userID = loginName;
        if (TextUtils.isEmpty(userID)) {
            // With no name given, this takes the loginName whose loginTime sorts last. The values
            // are compared as stored, so the order depends on the time format. An empty table
            // leaves userID as passed in.
            SQLiteDatabase db = DbUtil.getWritableDatabase(CmApp.getApplicationCtx());
            String sql = "SELECT loginName FROM PDA_USER ORDER BY loginTime DESC";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                userID = cursor.getString(0);
            }
            cursor.close();
        }

        return DbUtil.getDb(CmApp.getApplicationCtx()).findById(userID, PdaUserRecord.class);
    }

    /**
     * 删除记住用户信息
     */
    public void delRecordedUser(String userName, Context ctx) {
        DbUtil.getDb(ctx).deleteByWhere(PdaUserRecord.class, " LOGIN_NAME=" + DatabaseUtils.sqlEscapeString(userName));
    }
}
