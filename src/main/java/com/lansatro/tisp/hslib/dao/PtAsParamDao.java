/*
 * Returns the PtAsParam rows whose EXT_COL2 column equals 'DIY', read through the DbUtil ORM.
 */
package com.lansatro.tisp.hslib.dao;

import android.content.Context;

import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.model.PtAsParam;

import java.util.List;

public class PtAsParamDao {

    //自定义输入
    public List<PtAsParam> getDiyPtAsParamList(Context ctx) {
        return DbUtil.getDb(ctx).findAllByWhere(PtAsParam.class, "EXT_COL2='DIY'");
    }
}
