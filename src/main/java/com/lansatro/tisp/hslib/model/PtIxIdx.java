/*
 * Maps one row of the PT_IX_IDX table onto a plain object through the afinal SQLite annotations:
 * @Table names the table, @Id marks the key column and each @Property binds a field to the named
 * column. Every column is held as a String, so numeric-looking values such as DEFAULT_CONV_RATE,
 * DECIMAL_NUM and STAT_DAYS reach callers unparsed and unchecked. The class has no logic beyond
 * paired getters and setters, which the mapping and other code use to read and fill each field.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

//PT_IX_IDX
@Table(name="PT_IX_IDX")
public class PtIxIdx {
	
	@Id
	@Property(column="IDX_ID")  
	private String idxId;
	
	@Property(column="IDX_CD")
	private String idxCd;
	
	/**
	 * Stored as given; this class neither checks it against IDX_ID values nor follows it.
	 */
	@Property(column="PARENT_ID") 
	private String parentId;
	
	@Property(column="NAME")  
	private String name;
	
	@Property(column="IDX_DATA_TYPE_EK")  
	private String idxDataTypeEk;
	
	@Property(column="UNIT_ID")  
	private String unitId;
	
	@Property(column="UNIT_TP_EK")  
	private String unitTpEk;
	
	@Property(column="UNIT_NAME")  
	private String unitName;
	
	/**
	 * Kept as a String like every column here, so any arithmetic on this rate needs a parse by the
	 * caller, which must also handle null and non-numeric text.
	 */
	@Property(column="DEFAULT_CONV_RATE")  
	private String defaultConvRate;
	
	@Property(column="IDX_STAT_EK")  
	private String idxStatEk;
	
	/**
	 * A flag column kept as text rather than boolean, so its true and false forms are whatever
	 * strings the stored data uses, and it must be compared as a string.
	 */
	@Property(column="IS_CATEGORY_FLAG")  
	private String isCategoryFlag;
	
	@Property(column="ISSUE_STATE")  
	private String issueState;
	
	@Property(column="IDX_TYPE_EK")  
	private String idxTypeEk;
	
	@Property(column="ORG_UNIQUE_CD")  
	private String orgUniqueCd;
	
	@Property(column="REMARK")  
	private String remark;
	
	@Property(column="DATA_STATE")  
	private String dataState;
	
	@Property(column="SEND_STATE")  
	private String sendState;
	
	/**
	 * MODIFY_TIME and LAST_TIME are both text, so any ordering between them is string ordering
	 * unless a caller parses them first.
	 */
	@Property(column="MODIFY_TIME")  
	private String modifyTime;
	
	@Property(column="LAST_TIME")  
	private String lastTime;
	
	/**
	 * This column and the ones through CLASS_BEAN_ID are only held as text here; this class calls
	 * nothing with them.
	 */
	@Property(column="INVOK_SERVICE_ADDR")
	private String invokServiceAddr;
	
	@Property(column="INTF_METHOD_NAME")
	private String intfMethodName;
	
	@Property(column="INVOK_TYPE_EK")
	private String invokTypeEk;
	
	@Property(column="RETURN_VALUE_TYPE_EK")
	private String returnValueTypeEk;
	
	@Property(column="RETURN_KEY_NAME")
	private String returnKeyName;
	
	@Property(column="CLASS_BEAN_ID")
	private String classBeanId;
	
	/**
	 * The same parsing rule as DEFAULT_CONV_RATE applies to this column and to STAT_DAYS below,
	 * since both arrive as strings.
	 */
	@Property(column="DECIMAL_NUM")
	private String decimalNum; // 小数位数
	
	@Property(column="GET_VALUE_TYPE_EK")
	private String getValueTypeEk; // 指标取值类型
	
	@Property(column="STAT_DAYS")
	private String statDays; // 统计周期天数
	
	@Property(column="IDX_VALUE_RANGE_EK")
	private String idxValueRangeEk; // 指标应用范围
	
	
	/**
	 * The accessors below only read or assign the matching field; none copies, trims or validates,
	 * so a null or empty value passes through unchanged.
	 */
	public String getIdxId() {
		return idxId;
	}
	public void setIdxId(String idxId) {
		this.idxId = idxId;
	}
	public String getIdxCd() {
		return idxCd;
	}
	public void setIdxCd(String idxCd) {
		this.idxCd = idxCd;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIdxDataTypeEk() {
		return idxDataTypeEk;
	}
	public void setIdxDataTypeEk(String idxDataTypeEk) {
		this.idxDataTypeEk = idxDataTypeEk;
	}
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public String getUnitTpEk() {
		return unitTpEk;
	}
	public void setUnitTpEk(String unitTpEk) {
		this.unitTpEk = unitTpEk;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getDefaultConvRate() {
		return defaultConvRate;
	}
	public void setDefaultConvRate(String defaultConvRate) {
		this.defaultConvRate = defaultConvRate;
	}
	public String getIdxStatEk() {
		return idxStatEk;
	}
	public void setIdxStatEk(String idxStatEk) {
		this.idxStatEk = idxStatEk;
	}
	public String getIsCategoryFlag() {
		return isCategoryFlag;
	}
	public void setIsCategoryFlag(String isCategoryFlag) {
		this.isCategoryFlag = isCategoryFlag;
	}
	public String getIssueState() {
		return issueState;
	}
	public void setIssueState(String issueState) {
		this.issueState = issueState;
	}
	public String getIdxTypeEk() {
		return idxTypeEk;
	}
	public void setIdxTypeEk(String idxTypeEk) {
		this.idxTypeEk = idxTypeEk;
	}
	public String getOrgUniqueCd() {
		return orgUniqueCd;
	}
	public void setOrgUniqueCd(String orgUniqueCd) {
		this.orgUniqueCd = orgUniqueCd;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getDataState() {
		return dataState;
	}
	public void setDataState(String dataState) {
		this.dataState = dataState;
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
	public String getLastTime() {
		return lastTime;
	}
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	public String getInvokServiceAddr() {
		return invokServiceAddr;
	}
	public void setInvokServiceAddr(String invokServiceAddr) {
		this.invokServiceAddr = invokServiceAddr;
	}
	public String getIntfMethodName() {
		return intfMethodName;
	}
	public void setIntfMethodName(String intfMethodName) {
		this.intfMethodName = intfMethodName;
	}
	public String getInvokTypeEk() {
		return invokTypeEk;
	}
	public void setInvokTypeEk(String invokTypeEk) {
		this.invokTypeEk = invokTypeEk;
	}
	public String getReturnValueTypeEk() {
		return returnValueTypeEk;
	}
	public void setReturnValueTypeEk(String returnValueTypeEk) {
		this.returnValueTypeEk = returnValueTypeEk;
	}
	public String getReturnKeyName() {
		return returnKeyName;
	}
	public void setReturnKeyName(String returnKeyName) {
		this.returnKeyName = returnKeyName;
	}
	public String getClassBeanId() {
		return classBeanId;
	}
	public void setClassBeanId(String classBeanId) {
		this.classBeanId = classBeanId;
	}
	public String getDecimalNum() {
		return decimalNum;
	}
	public void setDecimalNum(String decimalNum) {
		this.decimalNum = decimalNum;
	}
	/**
	 * The doubled prefix comes from the field being named getValueTypeEk; the getter keeps the
	 * usual get-plus-field pattern.
	 */
	public String getGetValueTypeEk() {
		return getValueTypeEk;
	}
	public void setGetValueTypeEk(String getValueTypeEk) {
		this.getValueTypeEk = getValueTypeEk;
	}
	public String getStatDays() {
		return statDays;
	}
	public void setStatDays(String statDays) {
		this.statDays = statDays;
	}
	public String getIdxValueRangeEk() {
		return idxValueRangeEk;
	}
	public void setIdxValueRangeEk(String idxValueRangeEk) {
		this.idxValueRangeEk = idxValueRangeEk;
	}
	
}
