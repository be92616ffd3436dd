/*
 * Declares the columns shared by the collection-data table classes. Each subclass adds only a
 * @Table name, so adding, renaming or removing a field here changes all ten table mappings at
 * once. Every column is held as a String, including LONGITUDE, LATITUDE and FEEDBACK_DATE, so
 * callers parse and format those values themselves.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;

/**
 * 采集数据存储表的公共字段：PT_DC_STAT_DATA_A…H、_Z 与 _TEMP 列相同、顺序相同，
 * 以便 INSERT INTO … SELECT * 在它们之间复制行。
 */
public abstract class PtDcStatData {
    /**
     * Primary key. A row copied between tables with INSERT … SELECT * keeps this value, so the
     * same id can exist in several of these tables at once.
     */
    @Id
    @Property(column = "DATA_STORE_BASE_TBL_ID")
    protected String dataStoreBaseTblId;
    @Property(column = "BILL_NO")
    protected String billNo;
    @Property(column = "PT_YEAR")
    protected String ptYear;
    @Property(column = "DATA_STATE")
    protected String dataState;
    @Property(column = "FEEDBACK_PSN_ID")
    protected String feedbackPsnId;
    @Property(column = "PARENT_REC_ID")
    protected String parentRecId;
    @Property(column = "CLT_OBJ_ID")
    protected String cltObjId;
    @Property(column = "CLT_OBJ_CD")
    protected String cltObjCd;
    @Property(column = "CLT_OBJ_NAME")
    protected String cltObjName;
    @Property(column = "IS_RETURN_FLAG")
    protected String isReturnFlag;
    @Property(column = "DT_SYNC_SERVER")
    protected String dtSyncServer;
    @Property(column = "DT_SYNC_FLAG")
    protected String dtSyncFlag;
    @Property(column = "SEND_STATE")
    protected String sendState;
    @Property(column = "FEEDBACK_DATE")
    protected String feedbackDate;
    @Property(column = "FILE_GROUP_ID")
    protected String fileGroupId;
    @Property(column = "V_DIVISION_UNIQUE_CD")
    protected String vDivisionUniqueCd;
    @Property(column = "RELA_OBJECT_ID")
    protected String relaObjectId;
    @Property(column = "RELA_OBJECT_CD")
    protected String relaObjectCd;
    @Property(column = "RELA_OBJECT_NAME")
    protected String relaObjectName;
    @Property(column = "IS_STAT_FLAG")
    protected String isStatFlag;
    @Property(column = "CHECK_STATE")
    protected String checkState;
    @Property(column = "MODIFY_TIME")
    protected String modifyTime;
    @Property(column = "LAST_TIME")
    protected String lastTime;
    @Property(column = "IS_FINISH_FLAG")
    protected String isFinishFlag;
    /**
     * Coordinates are text columns, so their precision is whatever string the writer stores.
     */
    @Property(column = "LONGITUDE")
    protected String longitude;
    @Property(column = "LATITUDE")
    protected String latitude;
    @Property(column = "REAL_RECORD_ORG_UNIQUE_CD")
    protected String realRecordOrgUniqueCd;
    @Property(column = "FEEDBACK_PERIOD")
    protected String feedbackPeriod;
    @Property(column = "DATA_SOURCE_TYPE_EK")
    protected String dataSourceTypeEk;
    @Property(column = "SITE_ORG_UNIQUE_CD")
    protected String siteOrgUniqueCd;
}
