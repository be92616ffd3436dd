/*
 * Maps one row of the CM_OT_ENUM_TYPE table to a plain bean for the afinal SQLite ORM. @Id marks
 * ENUM_TYPE_ID as the key and each @Property ties a field to its column. Rows can point to a
 * parent row through parentId, and the flags, display order and times are all Strings, so callers
 * decide how to read them.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @Description: 枚举类型存储表
 */
@Table(name = "CM_OT_ENUM_TYPE")
public class CmOtEnumType {

    /**
     * The key the ORM uses for lookups; parentId on other rows is meant to hold a value of this
     * field, per its comment.
     */
    @Id
    @Property(column = "ENUM_TYPE_ID")
    private String enumTypeId;//主键
    /**
     * This flag and the tree and enable flags below are plain strings; the class gives no fixed
     * true or false values, so compare them with the exact values the data uses.
     */
    @Property(column = "IS_VALUE")
    private String isValue;//是否有效
    @Property(column = "IS_TYPE_FLAG")
    private String isTypeFlag;//某一类
    @Property(column = "ENUM_TYPE_CD")
    private String enumTypeCd;//枚举代码
    @Property(column = "NAME")
    private String name;//类型名称
    @Property(column = "ALIAS")
    private String alias;//类型别名
    /**
     * Kept apart from enumTypeCd; the two columns are set independently and nothing here ties one
     * to the other.
     */
    @Property(column = "ENUM_KEY")
    private String enumKey;//枚举key
    @Property(column = "RIGHT_EK")
    private String rightEk;//操作权限key
    @Property(column = "IS_TREE_FLAG")
    private String isTreeFlag;//是否在树状菜单显示
    @Property(column = "IS_ENABLE_FLAG")
    private String isEnableFlag;//是否启用
    @Property(column = "REMARK")
    private String remark;//类型说明
    /**
     * Stored as text, so sorting on this column as a string puts "10" before "2"; parse it to a
     * number if numeric order is needed.
     */
    @Property(column = "DISP_NO")
    private String dispNo;//显示顺序
    @Property(column = "SEND_STATE")
    private String sendState;//发送标识
    /**
     * Nothing here checks that the value names an existing row or that the links form no cycle.
     */
    @Property(column = "PARENT_ID")
    private String parentId;//父类id
    @Property(column = "DATA_STATE")
    private String dataState;//数据状态
    /**
     * Both time fields are strings with no format set here, so their layout depends on whatever
     * wrote them.
     */
    @Property(column = "MODIFY_TIME")
    private String modifyTime;//修改时间
    @Property(column = "LAST_TIME")
    private String lastTime;//最后修改时间

    public String getEnumTypeId() {
        return enumTypeId;
    }

    public void setEnumTypeId(String enumTypeId) {
        this.enumTypeId = enumTypeId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIsValue() {
        return isValue;
    }

    public void setIsValue(String isValue) {
        this.isValue = isValue;
    }

    public String getIsTypeFlag() {
        return isTypeFlag;
    }

    public void setIsTypeFlag(String isTypeFlag) {
        this.isTypeFlag = isTypeFlag;
    }

    public String getEnumTypeCd() {
        return enumTypeCd;
    }

    public void setEnumTypeCd(String enumTypeCd) {
        this.enumTypeCd = enumTypeCd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getEnumKey() {
        return enumKey;
    }

    public void setEnumKey(String enumKey) {
        this.enumKey = enumKey;
    }

    public String getRightEk() {
        return rightEk;
    }

    public void setRightEk(String rightEk) {
        this.rightEk = rightEk;
    }

    public String getIsTreeFlag() {
        return isTreeFlag;
    }

    public void setIsTreeFlag(String isTreeFlag) {
        this.isTreeFlag = isTreeFlag;
    }

    public String getIsEnableFlag() {
        return isEnableFlag;
    }

    public void setIsEnableFlag(String isEnableFlag) {
        this.isEnableFlag = isEnableFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDispNo() {
        return dispNo;
    }

    public void setDispNo(String dispNo) {
        this.dispNo = dispNo;
    }

    public String getSendState() {
        return sendState;
    }

    public void setSendState(String sendState) {
        this.sendState = sendState;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
