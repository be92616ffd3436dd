/*
 * Maps one row of the PT_IX_ENUM_DATA SQLite table to an object through afinal annotations, with
 * ENUM_DATA_ID as the primary key and every column held as a String. The getters and setters only
 * read and write the fields, with no checks.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 指标枚举值
 */
@Table(name = "PT_IX_ENUM_DATA")
public class PtIxEnumData {

	@Id
	@Property(column = "ENUM_DATA_ID")
	private String enumDataId;
	/**
	 * The identifier is held as text only; this class does not load or check any related object.
	 */
	@Property(column = "IDX_ID")
	private String idxId;
	@Property(column = "ENUM_CD")
	private String enumCd;
	@Property(column = "ENUM_NAME")
	private String enumName;
	/**
	 * Unlike isNotNull in PtDsBillTblBodySet, this flag has no initial value, so it stays null
	 * until it is set or loaded.
	 */
	@Property(column = "IS_SYS_DEFAULT_FLAG")
	private String isSysDefaultFlag;

	/**
	 * The last five columns repeat names that are also mapped in PtDsBillTblBodySet, and here too
	 * they are plain text.
	 */
	@Property(column = "ORG_UNIQUE_CD")
	private String orgUniqueCd;
	@Property(column = "SEND_STATE")
	private String sendState;
	@Property(column = "MODIFY_TIME")
	private String modifyTime;
	@Property(column = "DATA_STATE")
	private String dataState;
	@Property(column = "LAST_TIME")
	private String lastTime;

	public String getEnumDataId() {
		return enumDataId;
	}

	public void setEnumDataId(String enumDataId) {
		this.enumDataId = enumDataId;
	}

	public String getIdxId() {
		return idxId;
	}

	public void setIdxId(String idxId) {
		this.idxId = idxId;
	}

	public String getEnumCd() {
		return enumCd;
	}

	public void setEnumCd(String enumCd) {
		this.enumCd = enumCd;
	}

	public String getEnumName() {
		return enumName;
	}

	public void setEnumName(String enumName) {
		this.enumName = enumName;
	}

	public String getIsSysDefaultFlag() {
		return isSysDefaultFlag;
	}

	public void setIsSysDefaultFlag(String isSysDefaultFlag) {
		this.isSysDefaultFlag = isSysDefaultFlag;
	}

	public String getOrgUniqueCd() {
		return orgUniqueCd;
	}

	public void setOrgUniqueCd(String orgUniqueCd) {
		this.orgUniqueCd = orgUniqueCd;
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
