/*
 * Maps one row of the PT_DS_BILL_TBL_BODY_SET SQLite table to a plain Java object through afinal's
 * annotations. The class-level @Table names the table, each @Property binds a field to a column,
 * and @Id picks the primary-key column. Every column is held as a String, so flags, widths, counts
 * and times are stored and returned as text, and any parsing is left to callers. Beyond its fields
 * the object has no logic: each getter returns its field unchanged and each setter overwrites it,
 * with no validation, trimming or null check, and no call order is required.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table name must match the existing SQLite table; changing it points every query and save for
 * this class at a different table.
 */
@Table(name = "PT_DS_BILL_TBL_BODY_SET")
public class PtDsBillTblBodySet {
	
	/**
	 * Every field names its column explicitly. Renaming a Java field therefore leaves the stored
	 * column unchanged, while editing a column string breaks the match with rows already on disk.
	 */
	@Property(column = "ADJUST_JUMP_COND_EXP")
	private String adjustJumpCondExp;
	
	/**
	 * This is the only field with an initial value. A freshly constructed object carries "0" here
	 * until setIsNotNull replaces it, whereas every other field starts as null.
	 */
	@Property(column = "IS_NOT_NULL")
	private String isNotNull = "0";

	@Id
	@Property(column = "BILL_TBL_BODY_SET_ID")
	private String billTblBodySetId;

	/**
	 * Like every column in this class, this is held as a String even where the name suggests a
	 * number or code, so "01" and "1" are different values to this object.
	 */
	@Property(column = "BILL_NO")
	private String billNo;
	
	@Property(column = "CLT_FLD_NO")
	private String cltFldNo;

	/**
	 * This is a plain String with no object relation mapped; this class neither loads nor checks
	 * whatever row or record the value refers to.
	 */
	@Property(column = "PARENT_ID")
	private String parentId;

	@Property(column = "NAME")
	private String name;

	@Property(column = "IDX_DATA_TYPE_EK")
	private String idxDataTypeEk;

	@Property(column = "IDX_STAT_EK")
	private String idxStatEk;

	@Property(column = "BIND_IDX_TYPE_EK")
	private String bindIdxTypeEk;

	@Property(column = "USE_DC_BILL_NO")
	private String useDcBillNo;

	@Property(column = "USE_IDX_NO")
	private String useIdxNo;

	/**
	 * This column and DIY_EXP_DISP are stored separately, and neither setter updates the other, so
	 * a caller changing one must keep the pair consistent itself. The same In/Disp pairing recurs
	 * for the dimension conditions and the check values further down.
	 */
	@Property(column = "DIY_EXP_IN")
	private String diyExpIn;

	@Property(column = "DIY_EXP_DISP")
	private String diyExpDisp;

	@Property(column = "USE_TBL_NAME")
	private String useTblName;

	@Property(column = "USE_TBL_FLD_NAME")
	private String useTblFldName;

	/**
	 * Its getter and setter sit further down, after those of IF_CLT_OBJ_SUBS_FLD_FLAG; the order
	 * of members has no effect on the column mapping.
	 */
	@Property(column = "CLT_TBL_FLD_NAME")
	private String cltTblFldName;

	@Property(column = "IS_GROUP_FLAG")
	private String isGroupFlag;

	@Property(column = "IS_SEARCH_COND_FLAG")
	private String isSearchCondFlag;

	@Property(column = "IS_HIDE_FLAG")
	private String isHideFlag;

	/**
	 * This is text even though the column name suggests a size. A caller needing a number must
	 * parse it and handle null or non-numeric text, for example Integer.parseInt("abc") throws
	 * NumberFormatException.
	 */
	@Property(column = "VIEW_WIDTH")
	private String viewWidth;

	@Property(column = "IS_BLANK_VALUE_FLAG")
	private String isBlankValueFlag;

	@Property(column = "DISP_NO")
	private String dispNo;

	@Property(column = "UNIT_ID")
	private String unitId;

	@Property(column = "UNIT_TP_EK")
	private String unitTpEk;

	@Property(column = "UNIT_NAME")
	private String unitName;

	/**
	 * This is also text: a value such as "1.5" needs Double.parseDouble or new BigDecimal in the
	 * caller, and a null stored here reaches that call unchanged.
	 */
	@Property(column = "DEFAULT_CONV_RATE")
	private String defaultConvRate;

	@Property(column = "IF_CLT_OBJ_SUBS_FLD_FLAG")
	private String ifCltObjSubsFldFlag;

	@Property(column = "IS_EXPAND_FLAG")
	private String isExpandFlag;

	@Property(column = "ORG_LEVEL_EK")
	private String orgLevelEk;

	@Property(column = "ORG_UNIQUE_CD")
	private String orgUniqueCd;

	/**
	 * The year here and the LAST_TIME and MODIFY_TIME columns below are Strings as well, so any
	 * ordering of them is textual unless the caller converts them first.
	 */
	@Property(column = "PT_YEAR")
	private String ptYear;

	@Property(column = "DATA_STATE")
	private String dataState;

	@Property(column = "SEND_STATE")
	private String sendState;

	@Property(column = "LAST_TIME")
	private String lastTime;

	@Property(column = "MODIFY_TIME")
	private String modifyTime;

	@Property(column = "DIM_CONDITION_DISP")
	private String dimConditionDisp;

	@Property(column = "DIM_CONDITION_IN")
	private String dimConditionIn;
	//指标属性

	@Property(column = "DECIMAL_NUM")
	private String decimalNum;

	/**
	 * The down and up values are kept as four independent columns, two In and two Disp. Nothing in
	 * this class checks that a down value stays at or below its matching up value.
	 */
	@Property(column = "CHECK_DOWN_VALUE_IN")
	private String checkDownValueIn;

	@Property(column = "CHECK_UP_VALUE_IN")
	private String checkUpValueIn;

	@Property(column = "CHECK_DOWN_VALUE_DISP")
	private String checkDownValueDisp;

	@Property(column = "CHECK_UP_VALUE_DISP")
	private String checkUpValueDisp;

	@Property(column = "IS_EDITABLE_FLAG")
	private String isEditableFlag;

	@Property(column = "IS_REQUIRE_STAT")
	private String isRequireStat;

	@Property(column = "ENUM_DEFAULT_VALUE")
	private String enumDefaultValue;

	@Property(column = "VIEW_CTRL_TYPE_EK")
	private String viewCtrlTypeEk;

	@Property(column = "IS_APP_LIST_DISP")
	private String isAppListDisp;

	/**
	 * This column is separate from ADJUST_JUMP_COND_EXP declared at the top of the class; each has
	 * its own setter and the two are never synchronised here.
	 */
	@Property(column = "JUMP_COND_EXP")
	private String jumpCondExp;

	@Property(column = "RELA_SUB_BILL_NO")
	private String relaSubBillNo;

	@Property(column = "INTERNAL_SUB_BILL_NO")
	private String internalSubBillNo;

	@Property(column = "IS_ADJUST_PROJ")
	private String isAdjustProj;

	@Property(column = "ADJUST_PROJ_CONTEXT")
	private String adjustProjContext;

	/**
	 * This is kept apart from ENUM_DEFAULT_VALUE above; setting one never changes the other.
	 */
	@Property(column = "DEFAULT_VALUE")
	private String defaultValue;

	@Property(column = "TEXT_VERIFY_TYPE_EK")
	private String textVerifyTypeEk;

	@Property(column = "BIZ_DATA_TYPE_EK")
	private String bizDataTypeEk;

	@Property(column = "FORMULA_RELA_EXP")
	private String formulaRelaExp;

	/**
	 * This is text, so a limit such as "200" must be parsed to 200 before it can be compared with
	 * a String's length().
	 */
	@Property(column = "MAX_CHAR_NUM")
	private String maxCharNum;

	@Property(column = "STP_INDEX_CD")
	private String stpIndexCd;

	/**
	 * The accessors below are plain field reads and writes with no side effects, so the object
	 * holds exactly what was last set or loaded, including null and empty strings.
	 */
	public String getAdjustJumpCondExp() {
		return adjustJumpCondExp;
	}

	public void setAdjustJumpCondExp(String adjustJumpCondExp) {
		this.adjustJumpCondExp = adjustJumpCondExp;
	}

	/**
	 * Returns "0" for an object that was never given another value, and returns null if null was
	 * set explicitly.
	 */
	public String getIsNotNull() {
		return isNotNull;
	}

	/**
	 * Accepts any String, including null or empty text; the default "0" is not restored
	 * afterwards.
	 */
	public void setIsNotNull(String isNotNull) {
		this.isNotNull = isNotNull;
	}

	/**
	 * Returns null until an identifier is set or loaded, because the field has no initializer.
	 */
	public String getBillTblBodySetId() {
		return billTblBodySetId;
	}

	public void setBillTblBodySetId(String billTblBodySetId) {
		this.billTblBodySetId = billTblBodySetId;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getCltFldNo() {
		return cltFldNo;
	}

	public void setCltFldNo(String cltFldNo) {
		this.cltFldNo = cltFldNo;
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

	public String getIdxStatEk() {
		return idxStatEk;
	}

	public void setIdxStatEk(String idxStatEk) {
		this.idxStatEk = idxStatEk;
	}

	public String getBindIdxTypeEk() {
		return bindIdxTypeEk;
	}

	public void setBindIdxTypeEk(String bindIdxTypeEk) {
		this.bindIdxTypeEk = bindIdxTypeEk;
	}

	public String getUseDcBillNo() {
		return useDcBillNo;
	}

	public void setUseDcBillNo(String useDcBillNo) {
		this.useDcBillNo = useDcBillNo;
	}

	public String getUseIdxNo() {
		return useIdxNo;
	}

	public void setUseIdxNo(String useIdxNo) {
		this.useIdxNo = useIdxNo;
	}

	public String getDiyExpIn() {
		return diyExpIn;
	}

	public void setDiyExpIn(String diyExpIn) {
		this.diyExpIn = diyExpIn;
	}

	public String getDiyExpDisp() {
		return diyExpDisp;
	}

	public void setDiyExpDisp(String diyExpDisp) {
		this.diyExpDisp = diyExpDisp;
	}

	public String getUseTblName() {
		return useTblName;
	}

	public void setUseTblName(String useTblName) {
		this.useTblName = useTblName;
	}

	public String getUseTblFldName() {
		return useTblFldName;
	}

	public void setUseTblFldName(String useTblFldName) {
		this.useTblFldName = useTblFldName;
	}

	public String getIsGroupFlag() {
		return isGroupFlag;
	}

	public void setIsGroupFlag(String isGroupFlag) {
		this.isGroupFlag = isGroupFlag;
	}

	public String getIsSearchCondFlag() {
		return isSearchCondFlag;
	}

	public void setIsSearchCondFlag(String isSearchCondFlag) {
		this.isSearchCondFlag = isSearchCondFlag;
	}

	public String getIsHideFlag() {
		return isHideFlag;
	}

	public void setIsHideFlag(String isHideFlag) {
		this.isHideFlag = isHideFlag;
	}

	public String getViewWidth() {
		return viewWidth;
	}

	public void setViewWidth(String viewWidth) {
		this.viewWidth = viewWidth;
	}

	public String getIsBlankValueFlag() {
		return isBlankValueFlag;
	}

	public void setIsBlankValueFlag(String isBlankValueFlag) {
		this.isBlankValueFlag = isBlankValueFlag;
	}

	public String getDispNo() {
		return dispNo;
	}

	public void setDispNo(String dispNo) {
		this.dispNo = dispNo;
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

	public String getIfCltObjSubsFldFlag() {
		return ifCltObjSubsFldFlag;
	}

	public void setIfCltObjSubsFldFlag(String ifCltObjSubsFldFlag) {
		this.ifCltObjSubsFldFlag = ifCltObjSubsFldFlag;
	}

	public String getCltTblFldName() {
		return cltTblFldName;
	}

	public void setCltTblFldName(String cltTblFldName) {
		this.cltTblFldName = cltTblFldName;
	}

	public String getIsExpandFlag() {
		return isExpandFlag;
	}

	public void setIsExpandFlag(String isExpandFlag) {
		this.isExpandFlag = isExpandFlag;
	}

	public String getOrgLevelEk() {
		return orgLevelEk;
	}

	public void setOrgLevelEk(String orgLevelEk) {
		this.orgLevelEk = orgLevelEk;
	}

	public String getOrgUniqueCd() {
		return orgUniqueCd;
	}

	public void setOrgUniqueCd(String orgUniqueCd) {
		this.orgUniqueCd = orgUniqueCd;
	}

	public String getPtYear() {
		return ptYear;
	}

	public void setPtYear(String ptYear) {
		this.ptYear = ptYear;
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

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getDimConditionDisp() {
		return dimConditionDisp;
	}

	public void setDimConditionDisp(String dimConditionDisp) {
		this.dimConditionDisp = dimConditionDisp;
	}

	public String getDimConditionIn() {
		return dimConditionIn;
	}

	public void setDimConditionIn(String dimConditionIn) {
		this.dimConditionIn = dimConditionIn;
	}

	/**
	 * The value is returned as text, so a caller using it as a digit count parses it first, for
	 * example "2" becomes 2 before a value is formatted to two decimal places.
	 */
	public String getDecimalNum() {
		return decimalNum;
	}

	public void setDecimalNum(String decimalNum) {
		this.decimalNum = decimalNum;
	}

	public String getCheckDownValueIn() {
		return checkDownValueIn;
	}

	public void setCheckDownValueIn(String checkDownValueIn) {
		this.checkDownValueIn = checkDownValueIn;
	}

	public String getCheckUpValueIn() {
		return checkUpValueIn;
	}

	public void setCheckUpValueIn(String checkUpValueIn) {
		this.checkUpValueIn = checkUpValueIn;
	}

	public String getCheckDownValueDisp() {
		return checkDownValueDisp;
	}

	public void setCheckDownValueDisp(String checkDownValueDisp) {
		this.checkDownValueDisp = checkDownValueDisp;
	}

	public String getCheckUpValueDisp() {
		return checkUpValueDisp;
	}

	public void setCheckUpValueDisp(String checkUpValueDisp) {
		this.checkUpValueDisp = checkUpValueDisp;
	}

	public String getIsEditableFlag() {
		return isEditableFlag;
	}

	public void setIsEditableFlag(String isEditableFlag) {
		this.isEditableFlag = isEditableFlag;
	}

	public String getIsRequireStat() {
		return isRequireStat;
	}

	public void setIsRequireStat(String isRequireStat) {
		this.isRequireStat = isRequireStat;
	}

	public String getEnumDefaultValue() {
		return enumDefaultValue;
	}

	public void setEnumDefaultValue(String enumDefaultValue) {
		this.enumDefaultValue = enumDefaultValue;
	}

	public String getViewCtrlTypeEk() {
		return viewCtrlTypeEk;
	}

	public void setViewCtrlTypeEk(String viewCtrlTypeEk) {
		this.viewCtrlTypeEk = viewCtrlTypeEk;
	}

	public String getIsAppListDisp() {
		return isAppListDisp;
	}

	public void setIsAppListDisp(String isAppListDisp) {
		this.isAppListDisp = isAppListDisp;
	}

	public String getJumpCondExp() {
		return jumpCondExp;
	}

	public void setJumpCondExp(String jumpCondExp) {
		this.jumpCondExp = jumpCondExp;
	}

	public String getRelaSubBillNo() {
		return relaSubBillNo;
	}

	public void setRelaSubBillNo(String relaSubBillNo) {
		this.relaSubBillNo = relaSubBillNo;
	}

	public String getInternalSubBillNo() {
		return internalSubBillNo;
	}

	public void setInternalSubBillNo(String internalSubBillNo) {
		this.internalSubBillNo = internalSubBillNo;
	}

	public String getIsAdjustProj() {
		return isAdjustProj;
	}

	public void setIsAdjustProj(String isAdjustProj) {
		this.isAdjustProj = isAdjustProj;
	}

	public String getAdjustProjContext() {
		return adjustProjContext;
	}

	public void setAdjustProjContext(String adjustProjContext) {
		this.adjustProjContext = adjustProjContext;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getTextVerifyTypeEk() {
		return textVerifyTypeEk;
	}

	public void setTextVerifyTypeEk(String textVerifyTypeEk) {
		this.textVerifyTypeEk = textVerifyTypeEk;
	}

	public String getBizDataTypeEk() {
		return bizDataTypeEk;
	}

	public void setBizDataTypeEk(String bizDataTypeEk) {
		this.bizDataTypeEk = bizDataTypeEk;
	}

	public String getFormulaRelaExp() {
		return formulaRelaExp;
	}

	public void setFormulaRelaExp(String formulaRelaExp) {
		this.formulaRelaExp = formulaRelaExp;
	}

	public String getMaxCharNum() {
		return maxCharNum;
	}

	public void setMaxCharNum(String maxCharNum) {
		this.maxCharNum = maxCharNum;
	}

	public String getStpIndexCd() {
		return stpIndexCd;
	}

	public void setStpIndexCd(String stpIndexCd) {
		this.stpIndexCd = stpIndexCd;
	}
	
	
	
}
