/*
 * Looks up enumeration entries in PT_IX_ENUM_DATA by index id and enum code, using only rows whose
 * DATA_STATE is '1'. Methods return one name, a comma-joined string of names, or ModuleItemView
 * lists for selection. getEnumItemByValue searches such a list in memory. getEnumListByDiyExp
 * instead runs caller-supplied SQL.
 */
package com.lansatro.tisp.hslib.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.util.LogUtils;
import com.lansatro.tisp.hslib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PtIxEnumDataDao {

    /**
     * 根据 枚举值查询枚举文字说明
     *
     * @param ctx
     * @param idxId
     * @param value
     * @return
     */
    public String getPtIxEnumNameByCd(Context ctx, String idxId, String value) {
        String pName = "";
        Cursor cursor;

        // An empty value skips the query and returns "". If several rows match, the loop keeps the
        // name from the last one.
        if (!TextUtils.isEmpty(value)) {
            String sql = "SELECT ENUM_NAME,IDX_ID FROM PT_IX_ENUM_DATA WHERE" +
                    " IDX_ID=? and ENUM_CD=? " +
                    "and DATA_STATE='1'  ";
            cursor = DbUtil.getReadableLocalDB(ctx).rawQuery(sql, new String[]{idxId, value});
            while (cursor.moveToNext()) {
                pName = cursor.getString(0);
            }
            cursor.close();
        }
        return pName;
    }
    /**
     * 根据 枚举索引ID查询枚举文字说明
     *
     * @param ctx
     * @param idxId
     * @return
     */
    public List<ModuleItemView> getPtIxEnumNameListByCd(Context ctx, String idxId) {
        List<ModuleItemView> moduleItemViews=new ArrayList<>();
        Cursor cursor;
        // Casting ENUM_CD to a number sorts the codes numerically, so "2" comes before "10", which
        // plain text order would reverse.
        String sql = "SELECT ENUM_NAME,ENUM_CD FROM PT_IX_ENUM_DATA WHERE" +
                " IDX_ID=? and " +
                "DATA_STATE='1' ORDER BY CAST(ENUM_CD AS DOUBLE) ASC ";
        cursor = DbUtil.getReadableLocalDB(ctx).rawQuery(sql, new String[]{idxId});
        while (cursor.moveToNext()) {
            ModuleItemView moduleItemView = new ModuleItemView();
            moduleItemView.setCode(cursor.getString(1));
            moduleItemView.setTitle(cursor.getString(0));
            moduleItemViews.add(moduleItemView);
        }
        cursor.close();
        return moduleItemViews;
    }
    /**
     * 根据sql语句获取枚举数据
     *
     * @param ctx
     * @param diySql
     * @return
     */
    public List<ModuleItemView> getEnumListByDiyExp(Context ctx, String diySql) {
        List<ModuleItemView> moduleItemViews=new ArrayList<>();
        Cursor cursor = null;

        if (!TextUtils.isEmpty(diySql)) {
            try {
                // The caller's SQL must return columns named CD and NAME. On any failure, a toast
                // is shown, the message is logged, and the items added before the failure are
                // returned.
                cursor = DbUtil.getReadableLocalDB(ctx).rawQuery(diySql, null);
                while (cursor.moveToNext()) {
                    ModuleItemView moduleItemView = new ModuleItemView();
                    moduleItemView.setCode(cursor.getString(cursor.getColumnIndex("CD")));
                    moduleItemView.setTitle(cursor.getString(cursor.getColumnIndex("NAME")));
                    moduleItemViews.add(moduleItemView);
                }
                cursor.close();
            } catch (Exception e) {
                if (cursor != null) cursor.close();
                ToastUtils.show("枚举项数据异常,详细请查看错误日志或联系管理员.");
                LogUtils.d("生产采集枚举自定义SQL异常", e.getMessage());
            }
        }
        return moduleItemViews;
    }
    /**
     * 根据枚举 code 获取枚举项对象
     * @param moduleItemViews
     * @param value
     * @param cltFldNo
     * @return
     */
    public ModuleItemView getEnumItemByValue(List<ModuleItemView> moduleItemViews,String value,String cltFldNo){
        // The result is never null. When the list is null or empty, or no code matches, it is an
        // empty ModuleItemView with no code, title or cltNo set.
        ModuleItemView enumItem = new ModuleItemView();
        if (moduleItemViews!=null&&moduleItemViews.size()>0){
            //查找编码匹配的枚举项
            for (ModuleItemView item:moduleItemViews) {
                if (item.getCode().equals(value)){
                    enumItem.setCode(item.getCode());
                    enumItem.setTitle(item.getTitle());
                    enumItem.setCltNo(cltFldNo);
                    break;
                }
            }
        }
        return enumItem;
    }

    /**
     * 根据值查询枚举文字说明
     *
     * @param ctx
     * @param idxId
     * @param enumCds
     * @return
     */
    public String getPtIxEnumNameByCdMuti(Context ctx, String idxId, String enumCds) {
        String pName = "";
        Cursor cursor;

        if (!TextUtils.isEmpty(enumCds)) {
            // One "?" is built per comma-separated code, with idxId in args[0] so the bound values
            // line up with IDX_ID=? followed by the IN list. Example: "1,3" gives args {idxId,
            // "1", "3"} and "?,?" once the trailing comma is cut.
            String[] values=enumCds.split(",");
            StringBuilder placeholders = new StringBuilder();
            String[] args = new String[values.length + 1];
            args[0] = idxId;
            for (int i = 0; i < values.length; i++) {
                placeholders.append("?").append(",");
                args[i + 1] = values[i];
            }
            String sql = "SELECT ENUM_NAME,IDX_ID FROM PT_IX_ENUM_DATA WHERE" +
                    " IDX_ID=? and ENUM_CD in (" + placeholders.substring(0,placeholders.length()-1) + ") " +
                    "and DATA_STATE='1'  ";
            cursor = DbUtil.getReadableLocalDB(ctx).rawQuery(sql, args);
            // Names are joined with commas in the order the cursor returns them, which need not
            // follow the input order, and the last comma is removed. Example: matches "Red" and
            // "Blue" give "Red,Blue".
            while (cursor.moveToNext()) {
                pName += cursor.getString(0)+",";
            }
            cursor.close();
            // 去掉末尾的逗号
            if (pName.length() > 0) {
                pName = pName.substring(0,pName.length()-1);
            }
        }
        return pName;
    }

}
