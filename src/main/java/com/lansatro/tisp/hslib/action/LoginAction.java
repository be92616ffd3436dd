/*
 * Forwards each login and user-record call to a new PdaUserDAO created for that call and returns
 * its result unchanged. It keeps no state of its own, so the DAO sets every checking and storage
 * rule.
 */
package com.lansatro.tisp.hslib.action;

import android.content.Context;

import com.lansatro.tisp.hslib.dao.PdaUserDAO;
import com.lansatro.tisp.hslib.model.PdaUser;
import com.lansatro.tisp.hslib.model.PdaUserRecord;

public class LoginAction {
    /**
     * The DAO's int result is returned as it is, and onlyCheckLocal is passed through untouched.
     */
    public int checkLegality(String userName, String pwd,
                             boolean onlyCheckLocal) {
        return new PdaUserDAO().checkIdentity(userName, pwd, onlyCheckLocal);
    }

    public PdaUser getPdaUser(Context context, String userName) {
        return new PdaUserDAO().getPdaUser(context, userName);
    }

    public void saveRecordedUser(String userName,
                                 String password, boolean multiUser, Context context) {
        new PdaUserDAO().saveRecordedUser(userName, password,
                multiUser, context);
    }

    public void deleteUserByWhere(Context activity, String where) {
        new PdaUserDAO().deleteUserByWhere(activity, where);
    }

    /**
     * multiUser is a String here but a boolean in saveRecordedUser, so callers must match each DAO
     * method's type.
     */
    public void saveLoginUser(Context activity, PdaUser pdaUser, String userName, String password, String multiUser) {
        new PdaUserDAO().saveLoginUser(activity, pdaUser, userName, password, multiUser);
    }

    public PdaUserRecord getRecordedUser(String userName){
        return new PdaUserDAO().getRecordedUser(userName);
    }

    public void delRecordedUser(String userName, Context context) {
        new PdaUserDAO().delRecordedUser(userName, context);
    }
}
