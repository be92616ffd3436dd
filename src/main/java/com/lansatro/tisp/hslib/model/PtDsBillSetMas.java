/*
 * Maps one row of the SQLite table PT_DS_BILL_SET_MAS onto a Java object through afinal's @Table,
 * @Id and @Property annotations, with BILL_SET_MAS_ID as the key column. The object only holds one
 * row's values and has no logic. Each field is exposed through a getter and setter that pass the
 * reference in or out without checks. Every field is a String, including those whose column names
 * point to dates, counts or yes/no flags, so any conversion happens outside. The accessors appear
 * in a different order from the fields, but the @Property annotations, not member order, decide
 * which column each value uses.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "PT_DS_BILL_SET_MAS")
public class PtDsBillSetMas {
	
	/**
	 * BILL_SET_MAS_ID is the primary key and is never generated here. Callers must set it, and two
	 * objects holding the same value refer to the same row.
	 */
	@Id
	@Property(column = "BILL_SET_MAS_ID")
	private String billSetMasId;
	
	@Property(column = "PT_YEAR")
	private String ptYear;
	
	@Property(column = "ORG_UNIQUE_CD")
	private String orgUniqueCd;
	
	@Property(column = "BILL_NO")
	private String billNo;
	
	@Property(column = "BILL_NAME")
	private String billName;
	
	@Property(column = "BILL_TYPE_EK")
	private String billTypeEk;
	
	/**
	 * ORDER_NO is text, so ordering objects in Java by this value is lexicographic. For example,
	 * "10".compareTo("9") is negative, which puts 10 before 9 unless the caller parses the numbers
	 * first.
	 */
	@Property(column = "ORDER_NO")
	private String orderNo;
	
	@Property(column = "CLT_TBL_NAME")
	private String cltTblName;
	
	/**
	 * Like every IS_ column here, this flag is a String rather than a boolean, so it can hold null
	 * or any text. Its getter is named getIsViewDetailBySum rather than isViewDetailBySum.
	 */
	@Property(column = "IS_VIEW_DETAIL_BY_SUM")
	private String isViewDetailBySum;
	
	@Property(column = "ISSUE_STATE")
	private String issueState;
	
	@Property(column = "DISP_STAT_TYPE_EK")
	private String dispStatTypeEk;
	
	/**
	 * BEGIN_DATE, END_DATE and WARN_TIME are strings with no parsing here. The class does not
	 * require BEGIN_DATE to come before END_DATE, or either to be set.
	 */
	@Property(column = "BEGIN_DATE")
	private String beginDate;
	
	@Property(column = "END_DATE")
	private String endDate;
	
	@Property(column = "WARN_TIME")
	private String warnTime;
	
	/**
	 * BILL_CATEGORY_ID and BILL_CATEGORY_ID_EX are independent columns, and setting one never
	 * changes the other.
	 */
	@Property(column = "BILL_CATEGORY_ID")
	private String billCategoryId;
	
	@Property(column = "BILL_CATEGORY_ID_EX")
	private String billCategoryIdEx;
	
	/**
	 * Fields ending in _EK hold their codes exactly as stored. The class has no list of allowed
	 * values, so an unknown code is kept without complaint.
	 */
	@Property(column = "DC_CLT_OBJ_TYPE_EK")
	private String dcCltObjTypeEk;
	
	@Property(column = "IS_ICCARD_FLAG")
	private String isIccardFlag;
	
	@Property(column = "IS_ALLOW_RECORD_MORE")
	private String isAllowRecordMore;
	
	@Property(column = "DIY_PERIODS")
	private String diyPeriods;
	
	@Property(column = "CLT_TIME_SET_TYPE_EK")
	private String cltTimeSetTypeEk;
	
	@Property(column = "CLT_FREQ_EK")
	private String cltFreqEk;
	
	@Property(column = "DAY_AT_PERIOD")
	private String dayAtPeriod;
	
	@Property(column = "ORG_LEVEL_EK")
	private String orgLevelEk;
	
	@Property(column = "RECORD_ORG_LEVEL_EK")
	private String recordOrgLevelEk;
	
	@Property(column = "DATA_QUERY_TYPE_EK")
	private String dataQueryTypeEk;
	
	@Property(column = "PT_GROW_TECH_FROM_EK")
	private String ptGrowTechFromEk;
	
	@Property(column = "IS_CROSS_GRADE_RECORD")
	private String isCrossGradeRecord;
	
	@Property(column = "PHOTO_REQUIRE_TYPE")
	private String photoRequireType;
	
	@Property(column = "IS_ALWAY_ALLOW_EDIT_DATA")
	private String isAlwayAllowEditData;
	
	/**
	 * GAP_LEVEL, like STP_GAP_DAYS, GPS_FIELD_DISTANCE and STP_SURVEY_NUM below, stores as text a
	 * value whose name reads as a number. Arithmetic therefore needs a parse, and Integer.parseInt
	 * throws NumberFormatException on null, an empty string or non-digit text.
	 */
	@Property(column = "GAP_LEVEL")
	private String gapLevel;
	
	@Property(column = "IS_NEED_SIGNATURE")
	private String isNeedSignature;
	
	@Property(column = "IS_SHARE_FLAG")
	private String isShareFlag;
	
	@Property(column = "IS_OBSERVE_FLAG")
	private String isObserveFlag;
	
	@Property(column = "GPS_FIELD_DISTANCE")
	private String gpsFieldDistance;
	
	@Property(column = "REQUIRE_BLOCK_POSITION")
	private String requireBlockPosition;
	
	@Property(column = "IS_BY_LEAF_GUIDER_FLAG")
	private String isByLeafGuiderFlag;
	
	@Property(column = "STP_GAP_DAYS")
	private String stpGapDays;
	
	@Property(column = "IS_ALLOW_STP_FILTER")
	private String isAllowStpFilter;
	
	/**
	 * BEFORE_SEASON, SEASON_EK, AFTER_SEASON and SEASON_YEAR are independent fields in this class,
	 * and no accessor derives one from another.
	 */
	@Property(column = "BEFORE_SEASON")
	private String beforeSeason;
	
	@Property(column = "SEASON_EK")
	private String seasonEk;
	
	@Property(column = "AFTER_SEASON")
	private String afterSeason;
	
	@Property(column = "SEASON_YEAR")
	private String seasonYear;
	
	/**
	 * RELA_REPORT_BILL_NO and UP_ORG_BILL_NO are plain text columns. The class does not check that
	 * they match the BILL_NO of any stored object.
	 */
	@Property(column = "RELA_REPORT_BILL_NO")
	private String relaReportBillNo;
	
	@Property(column = "BEGIN_RECORD_DATE")
	private String beginRecordDate;
	
	@Property(column = "STP_SURVEY_NUM")
	private String stpSurveyNum;
	
	@Property(column = "IS_DIY")
	private String isDiy;
	
	@Property(column = "IS_REQUIRE_FINISH_ACTION")
	private String isRequireFinishAction;
	
	@Property(column = "UP_ORG_BILL_NO")
	private String upOrgBillNo;
	
	@Property(column = "IS_PUBLISH_TECH_FLAG")
	private String isPublishTechFlag;
	
	@Property(column = "IS_EXPAND_FLAG")
	private String isExpandFlag;
	
	/**
	 * Unlike PtDcStpInspectFarmer, this class gives DATA_STATE and SEND_STATE no initial value, so
	 * both read null on a new object until they are set.
	 */
	@Property(column = "DATA_STATE")
	private String dataState;
	
	@Property(column = "SEND_STATE")
	private String sendState;
	
	@Property(column = "LAST_TIME")
	private String lastTime;
	
	@Property(column = "MODIFY_TIME")
	private String modifyTime;
	
	/**
	 * The no-argument constructor leaves every field null. Keep it if other constructors are
	 * added, because reflective creation through Class.newInstance needs a no-argument
	 * constructor.
	 */
	public PtDsBillSetMas() {

	}

	/**
	 * Accessors start with fields declared late in the class, so find a field's pair by searching
	 * for its name rather than by its position.
	 */
	public String getIsAllowStpFilter() {
		return isAllowStpFilter;
	}

	public void setIsAllowStpFilter(String isAllowStpFilter) {
		this.isAllowStpFilter = isAllowStpFilter;
	}

	public String getIsRequireFinishAction() {
		return isRequireFinishAction;
	}

	public void setIsRequireFinishAction(String isRequireFinishAction) {
		this.isRequireFinishAction = isRequireFinishAction;
	}

	public String getRelaReportBillNo() {
		return relaReportBillNo;
	}

	public void setRelaReportBillNo(String relaReportBillNo) {
		this.relaReportBillNo = relaReportBillNo;
	}

	public String getUpOrgBillNo() {
		return upOrgBillNo;
	}

	public void setUpOrgBillNo(String upOrgBillNo) {
		this.upOrgBillNo = upOrgBillNo;
	}

	public String getIsIccardFlag() {
		return isIccardFlag;
	}

	public void setIsIccardFlag(String isIccardFlag) {
		this.isIccardFlag = isIccardFlag;
	}

	public String getIsAllowRecordMore() {
		return isAllowRecordMore;
	}

	public void setIsAllowRecordMore(String isAllowRecordMore) {
		this.isAllowRecordMore = isAllowRecordMore;
	}

	public String getPhotoRequireType() {
		return photoRequireType;
	}

	public void setPhotoRequireType(String photoRequireType) {
		this.photoRequireType = photoRequireType;
	}

	public String getBillCategoryIdEx() {
		return billCategoryIdEx;
	}

	public void setBillCategoryIdEx(String billCategoryIdEx) {
		this.billCategoryIdEx = billCategoryIdEx;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Returns the key exactly as stored, which is null on a new object because no code here fills
	 * it.
	 */
	public String getBillSetMasId() {
		return billSetMasId;
	}

	public void setBillSetMasId(String billSetMasId) {
		this.billSetMasId = billSetMasId;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getBillName() {
		return billName;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	public String getDcCltObjTypeEk() {
		return dcCltObjTypeEk;
	}

	public void setDcCltObjTypeEk(String dcCltObjTypeEk) {
		this.dcCltObjTypeEk = dcCltObjTypeEk;
	}

	public String getOrgLevelEk() {
		return orgLevelEk;
	}

	public void setOrgLevelEk(String orgLevelEk) {
		this.orgLevelEk = orgLevelEk;
	}

	public String getCltFreqEk() {
		return cltFreqEk;
	}

	public void setCltFreqEk(String cltFreqEk) {
		this.cltFreqEk = cltFreqEk;
	}

	public String getDiyPeriods() {
		return diyPeriods;
	}

	public void setDiyPeriods(String diyPeriods) {
		this.diyPeriods = diyPeriods;
	}

	public String getBillTypeEk() {
		return billTypeEk;
	}

	public void setBillTypeEk(String billTypeEk) {
		this.billTypeEk = billTypeEk;
	}

	public String getBillCategoryId() {
		return billCategoryId;
	}

	public void setBillCategoryId(String billCategoryId) {
		this.billCategoryId = billCategoryId;
	}

	public String getCltTimeSetTypeEk() {
		return cltTimeSetTypeEk;
	}

	public void setCltTimeSetTypeEk(String cltTimeSetTypeEk) {
		this.cltTimeSetTypeEk = cltTimeSetTypeEk;
	}

	public String getSeasonYear() {
		return seasonYear;
	}

	public void setSeasonYear(String seasonYear) {
		this.seasonYear = seasonYear;
	}

	public String getSeasonEk() {
		return seasonEk;
	}

	public void setSeasonEk(String seasonEk) {
		this.seasonEk = seasonEk;
	}

	public String getBeforeSeason() {
		return beforeSeason;
	}

	public void setBeforeSeason(String beforeSeason) {
		this.beforeSeason = beforeSeason;
	}

	public String getAfterSeason() {
		return afterSeason;
	}

	public void setAfterSeason(String afterSeason) {
		this.afterSeason = afterSeason;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getWarnTime() {
		return warnTime;
	}

	public void setWarnTime(String warnTime) {
		this.warnTime = warnTime;
	}

	public String getIsByLeafGuiderFlag() {
		return isByLeafGuiderFlag;
	}

	public void setIsByLeafGuiderFlag(String isByLeafGuiderFlag) {
		this.isByLeafGuiderFlag = isByLeafGuiderFlag;
	}

	public String getIsShareFlag() {
		return isShareFlag;
	}

	public void setIsShareFlag(String isShareFlag) {
		this.isShareFlag = isShareFlag;
	}

	/**
	 * Each flag getter, such as this one, returns null for a column that was never set. A check
	 * like "1".equals(getIsExpandFlag()) treats null as false, whereas
	 * getIsExpandFlag().equals("1") would throw a NullPointerException.
	 */
	public String getIsExpandFlag() {
		return isExpandFlag;
	}

	public void setIsExpandFlag(String isExpandFlag) {
		this.isExpandFlag = isExpandFlag;
	}

	public String getDispStatTypeEk() {
		return dispStatTypeEk;
	}

	public void setDispStatTypeEk(String dispStatTypeEk) {
		this.dispStatTypeEk = dispStatTypeEk;
	}

	public String getIssueState() {
		return issueState;
	}

	public void setIssueState(String issueState) {
		this.issueState = issueState;
	}

	public String getIsPublishTechFlag() {
		return isPublishTechFlag;
	}

	public void setIsPublishTechFlag(String isPublishTechFlag) {
		this.isPublishTechFlag = isPublishTechFlag;
	}

	public String getCltTblName() {
		return cltTblName;
	}

	public void setCltTblName(String cltTblName) {
		this.cltTblName = cltTblName;
	}

	public String getPtYear() {
		return ptYear;
	}

	public void setPtYear(String ptYear) {
		this.ptYear = ptYear;
	}

	public String getOrgUniqueCd() {
		return orgUniqueCd;
	}

	public void setOrgUniqueCd(String orgUniqueCd) {
		this.orgUniqueCd = orgUniqueCd;
	}

	/**
	 * sendState can be any string or null, and nothing here limits it to a set of values.
	 */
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

	public String getGapLevel() {
		return gapLevel;
	}

	public void setGapLevel(String gapLevel) {
		this.gapLevel = gapLevel;
	}

	public String getRecordOrgLevelEk() {
		return recordOrgLevelEk;
	}

	public void setRecordOrgLevelEk(String recordOrgLevelEk) {
		this.recordOrgLevelEk = recordOrgLevelEk;
	}

	public String getIsCrossGradeRecord() {
		return isCrossGradeRecord;
	}

	public void setIsCrossGradeRecord(String isCrossGradeRecord) {
		this.isCrossGradeRecord = isCrossGradeRecord;
	}

	public String getDayAtPeriod() {
		return dayAtPeriod;
	}

	public void setDayAtPeriod(String dayAtPeriod) {
		this.dayAtPeriod = dayAtPeriod;
	}

	public String getDataQueryTypeEk() {
		return dataQueryTypeEk;
	}

	public void setDataQueryTypeEk(String dataQueryTypeEk) {
		this.dataQueryTypeEk = dataQueryTypeEk;
	}

	public String getIsAlwayAllowEditData() {
		return isAlwayAllowEditData;
	}

	public void setIsAlwayAllowEditData(String isAlwayAllowEditData) {
		this.isAlwayAllowEditData = isAlwayAllowEditData;
	}

	public String getIsViewDetailBySum() {
		return isViewDetailBySum;
	}

	public void setIsViewDetailBySum(String isViewDetailBySum) {
		this.isViewDetailBySum = isViewDetailBySum;
	}

	public String getPtGrowTechFromEk() {
		return ptGrowTechFromEk;
	}

	public void setPtGrowTechFromEk(String ptGrowTechFromEk) {
		this.ptGrowTechFromEk = ptGrowTechFromEk;
	}

	/**
	 * BEGIN_RECORD_DATE is separate from BEGIN_DATE, and reading one never falls back to the other
	 * when it is null.
	 */
	public String getBeginRecordDate() {
		return beginRecordDate;
	}

	public void setBeginRecordDate(String beginRecordDate) {
		this.beginRecordDate = beginRecordDate;
	}

	public String getIsObserveFlag() {
		return isObserveFlag;
	}

	public void setIsObserveFlag(String isObserveFlag) {
		this.isObserveFlag = isObserveFlag;
	}

	public String getGpsFieldDistance() {
		return gpsFieldDistance;
	}

	public void setGpsFieldDistance(String gpsFieldDistance) {
		this.gpsFieldDistance = gpsFieldDistance;
	}

	public String getRequireBlockPosition() {
		return requireBlockPosition;
	}

	public void setRequireBlockPosition(String requireBlockPosition) {
		this.requireBlockPosition = requireBlockPosition;
	}

	/**
	 * The count comes back as text, so a caller that wants a number must parse it and decide what
	 * null or an empty string means.
	 */
	public String getStpSurveyNum() {
		return stpSurveyNum;
	}

	public void setStpSurveyNum(String stpSurveyNum) {
		this.stpSurveyNum = stpSurveyNum;
	}

	public String getIsDiy() {
		return isDiy;
	}

	public void setIsDiy(String isDiy) {
		this.isDiy = isDiy;
	}

	public String getIsNeedSignature() {
		return isNeedSignature;
	}

	public void setIsNeedSignature(String isNeedSignature) {
		this.isNeedSignature = isNeedSignature;
	}

	public String getStpGapDays() {
		return stpGapDays;
	}

	/**
	 * Stores the value as given. The setter never checks that STP_GAP_DAYS holds digits, so a bad
	 * value only shows up when some caller parses it.
	 */
	public void setStpGapDays(String stpGapDays) {
		this.stpGapDays = stpGapDays;
	}

	
}
