/*
 * Maps one file's record in the FILE_META table to a bean for the afinal SQLite ORM, with FILE_ID
 * as the @Id key. Apart from the file's own data, it holds a group link, a data state and three
 * sync fields. ImageOperation wraps one of these with the operation to apply to it.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 文件信息
 */
@Table(name = "FILE_META")
public class FileMeta{

    /**
     * Key the ORM uses to find, update and delete the record.
     */
    @Id
    @Property(column = "FILE_ID")
    private String fileId;

    /**
     * Read together with groupTable, which names the table the group belongs to; neither field is
     * checked against the other here.
     */
    @Property(column = "GROUP_ID")
    private String groupId;

    @Property(column = "APP_CODE")
    private String appCode;

    @Property(column = "FILE_NAME")
    private String fileName;

    @Property(column = "FILE_STATUS")
    private String fileStatus;

    /**
     * The column name is spelled "ExtName" as written, unlike the upper-case names around it, and
     * the ORM uses it exactly as written.
     */
    @Property(column = "ExtName")
    private String extName;

    /**
     * A Java int, so it holds at most 2,147,483,647 in whatever unit the caller stores, and it
     * defaults to 0 when not set.
     */
    @Property(column = "FILE_SIZE")
    private int fileSize;



    @Property(column = "OPR_ID")
    private String oprId;

    @Property(column = "GROUP_TABLE")
    private String groupTable;

    /**
     * ==========================数据状态=======================
     */
    @Property(column = "DATA_STATE")
    private String dataState;


    //服务端同步时间
    @Property(column = "DT_SYNC_SERVER")
    private String dtSyncServer;

    //数据修改标志
    @Property(column = "DT_SYNC_FLAG")
    protected String dtSyncFlag;

    //数据同步时间
    @Property(column = "DT_SYNC_TIME")
    protected String dtSyncTime;

    public String getDtSyncServer() {
        return dtSyncServer;
    }

    public void setDtSyncServer(String dtSyncServer) {
        this.dtSyncServer = dtSyncServer;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public String getDtSyncFlag() {
        return dtSyncFlag;
    }

    public void setDtSyncFlag(String dtSyncFlag) {
        this.dtSyncFlag = dtSyncFlag;
    }

    public String getDtSyncTime() {
        return dtSyncTime;
    }

    public void setDtSyncTime(String dtSyncTime) {
        this.dtSyncTime = dtSyncTime;
    }

    public String getOprId() {
        return oprId;
    }

    public void setOprId(String oprId) {
        this.oprId = oprId;
    }

    public String getGroupTable() {
        return groupTable;
    }

    public void setGroupTable(String groupTable) {
        this.groupTable = groupTable;
    }
}
