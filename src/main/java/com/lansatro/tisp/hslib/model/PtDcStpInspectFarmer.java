/*
 * Maps one row of the SQLite table PT_DC_STP_INSPECT_FARMER onto a plain Java object through
 * afinal's annotations. @Table names the table, @Id marks the key field, and each @Property binds
 * a field to the column it names. The class only carries state: it runs no queries and does no
 * checks or conversions. Every field has a getter and setter that read or overwrite it directly.
 * Almost every value, times and codes included, is held as a String, so parsing, ordering and
 * validation are left to whoever reads the object.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "PT_DC_STP_INSPECT_FARMER")
public class PtDcStpInspectFarmer {
	
	/**
	 * STP_INSPECT_FARMER_ID is the primary key, and nothing in this class assigns it, so a row's
	 * identity is whatever string a caller sets before the object is stored or used for a lookup.
	 */
	@Id
	@Property(column = "STP_INSPECT_FARMER_ID")
	private String stpInspectFarmerId;
	
	@Property(column = "STP_INSPECT_MAS_ID")
	private String stpInspectMasId;
	
	@Property(column = "PT_YEAR")
	private String ptYear;
	
	@Property(column = "ORG_UNIQUE_CD")
	private String orgUniqueCd;
	
	@Property(column = "OPR_ID")
	private String oprId;
	
	@Property(column = "OPR_NAME")
	private String oprName;
	
	/**
	 * This is the only numeric field: as a primitive int it can never be null and reads 0 on a
	 * fresh object, while the String columns around it read null until set.
	 */
	@Property(column = "INSPECT_AREA_BEGIN")
	private int inspectAreaBegin;
	
	@Property(column = "INSPECT_AREA_END")
	private String inspectAreaEnd;
	
	@Property(column = "INSPECT_AREA_EK")
	private String inspectAreaEk;
	
	@Property(column = "AREA")
	private String area;
	
	@Property(column = "TECHNICIAN_ID")
	private String technicianId;
	
	@Property(column = "TECHNICIAN_NAME")
	private String technicianName;
	
	@Property(column = "FRM_UNIQUE_ID")
	private String frmUniqueId;
	
	@Property(column = "FRM_CD")
	private String frmCd;
	
	@Property(column = "FRM_NAME")
	private String frmName;
	
	@Property(column = "PROV_ORG_UNIQUE_CD")
	private String provOrgUniqueCd;
	
	@Property(column = "CITY_ORG_UNIQUE_CD")
	private String cityOrgUniqueCd;
	
	@Property(column = "COUC_ORG_UNIQUE_CD")
	private String coucOrgUniqueCd;
	
	@Property(column = "STATION_ORG_UNIQUE_CD")
	private String stationOrgUniqueCd;
	
	@Property(column = "SITE_ORG_UNIQUE_CD")
	private String siteOrgUniqueCd;
	
	@Property(column = "P_DIVISION_UNIQUE_CD")
	private String pDivisionUniqueCd;
	
	@Property(column = "C_DIVISION_UNIQUE_CD")
	private String cDivisionUniqueCd;
	
	@Property(column = "X_DIVISION_UNIQUE_CD")
	private String xDivisionUniqueCd;
	
	@Property(column = "T_DIVISION_UNIQUE_CD")
	private String tDivisionUniqueCd;
	
	@Property(column = "V_DIVISION_UNIQUE_CD")
	private String vDivisionUniqueCd;
	
	@Property(column = "ISSUE_STATE")
	private String issueState;
	
	/**
	 * A new object starts with DATA_STATE "1" rather than null, so a record built in code carries
	 * this value unless a caller overwrites it through setDataState.
	 */
	@Property(column = "DATA_STATE")
	private String dataState = "1";
	
	/**
	 * SEND_STATE likewise starts as "0". Both defaults come from field initialisers, so they hold
	 * on every instance made with new until a setter replaces them.
	 */
	@Property(column = "SEND_STATE")
	private String sendState = "0";
	
	/**
	 * The three time columns are plain strings, so String.compareTo orders them character by
	 * character. That matches time order only if every value is written in one fixed-width format.
	 */
	@Property(column = "LAST_TIME")
	private String lastTime;
	
	@Property(column = "MODIFY_TIME")
	private String modifyTime;
	
	@Property(column = "OPR_TIME")
	private String oprTime;
	
	/**
	 * The empty public constructor lets reflective code create an instance before filling its
	 * fields. Removing it, or replacing it with a constructor that takes arguments, takes that
	 * option away.
	 */
	public PtDcStpInspectFarmer() {

	}

	/**
	 * Accessors do nothing beyond returning or replacing the field, so null and empty strings pass
	 * through unchanged.
	 */
	public String getStpInspectFarmerId() {
		return stpInspectFarmerId;
	}

	public void setStpInspectFarmerId(String stpInspectFarmerId) {
		this.stpInspectFarmerId = stpInspectFarmerId;
	}

	public String getStpInspectMasId() {
		return stpInspectMasId;
	}

	public void setStpInspectMasId(String stpInspectMasId) {
		this.stpInspectMasId = stpInspectMasId;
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

	public String getOprId() {
		return oprId;
	}

	public void setOprId(String oprId) {
		this.oprId = oprId;
	}

	public String getOprName() {
		return oprName;
	}

	public void setOprName(String oprName) {
		this.oprName = oprName;
	}

	public int getInspectAreaBegin() {
		return inspectAreaBegin;
	}

	public void setInspectAreaBegin(int inspectAreaBegin) {
		this.inspectAreaBegin = inspectAreaBegin;
	}

	public String getInspectAreaEnd() {
		return inspectAreaEnd;
	}

	public void setInspectAreaEnd(String inspectAreaEnd) {
		this.inspectAreaEnd = inspectAreaEnd;
	}

	public String getInspectAreaEk() {
		return inspectAreaEk;
	}

	public void setInspectAreaEk(String inspectAreaEk) {
		this.inspectAreaEk = inspectAreaEk;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTechnicianId() {
		return technicianId;
	}

	public void setTechnicianId(String technicianId) {
		this.technicianId = technicianId;
	}

	public String getTechnicianName() {
		return technicianName;
	}

	public void setTechnicianName(String technicianName) {
		this.technicianName = technicianName;
	}

	public String getFrmUniqueId() {
		return frmUniqueId;
	}

	public void setFrmUniqueId(String frmUniqueId) {
		this.frmUniqueId = frmUniqueId;
	}

	public String getFrmCd() {
		return frmCd;
	}

	public void setFrmCd(String frmCd) {
		this.frmCd = frmCd;
	}

	public String getFrmName() {
		return frmName;
	}

	public void setFrmName(String frmName) {
		this.frmName = frmName;
	}

	public String getProvOrgUniqueCd() {
		return provOrgUniqueCd;
	}

	public void setProvOrgUniqueCd(String provOrgUniqueCd) {
		this.provOrgUniqueCd = provOrgUniqueCd;
	}

	public String getCityOrgUniqueCd() {
		return cityOrgUniqueCd;
	}

	public void setCityOrgUniqueCd(String cityOrgUniqueCd) {
		this.cityOrgUniqueCd = cityOrgUniqueCd;
	}

	public String getCoucOrgUniqueCd() {
		return coucOrgUniqueCd;
	}

	public void setCoucOrgUniqueCd(String coucOrgUniqueCd) {
		this.coucOrgUniqueCd = coucOrgUniqueCd;
	}

	public String getStationOrgUniqueCd() {
		return stationOrgUniqueCd;
	}

	public void setStationOrgUniqueCd(String stationOrgUniqueCd) {
		this.stationOrgUniqueCd = stationOrgUniqueCd;
	}

	public String getSiteOrgUniqueCd() {
		return siteOrgUniqueCd;
	}

	public void setSiteOrgUniqueCd(String siteOrgUniqueCd) {
		this.siteOrgUniqueCd = siteOrgUniqueCd;
	}

	/**
	 * For the fields with a one-letter prefix, the accessor keeps the field's lower-case first
	 * letter. Under JavaBeans introspection, getpDivisionUniqueCd maps to the property
	 * pDivisionUniqueCd, whereas getPDivisionUniqueCd would map to PDivisionUniqueCd.
	 */
	public String getpDivisionUniqueCd() {
		return pDivisionUniqueCd;
	}

	public void setpDivisionUniqueCd(String pDivisionUniqueCd) {
		this.pDivisionUniqueCd = pDivisionUniqueCd;
	}

	public String getcDivisionUniqueCd() {
		return cDivisionUniqueCd;
	}

	public void setcDivisionUniqueCd(String cDivisionUniqueCd) {
		this.cDivisionUniqueCd = cDivisionUniqueCd;
	}

	public String getxDivisionUniqueCd() {
		return xDivisionUniqueCd;
	}

	public void setxDivisionUniqueCd(String xDivisionUniqueCd) {
		this.xDivisionUniqueCd = xDivisionUniqueCd;
	}

	public String gettDivisionUniqueCd() {
		return tDivisionUniqueCd;
	}

	public void settDivisionUniqueCd(String tDivisionUniqueCd) {
		this.tDivisionUniqueCd = tDivisionUniqueCd;
	}

	public String getvDivisionUniqueCd() {
		return vDivisionUniqueCd;
	}

	public void setvDivisionUniqueCd(String vDivisionUniqueCd) {
		this.vDivisionUniqueCd = vDivisionUniqueCd;
	}

	public String getIssueState() {
		return issueState;
	}

	public void setIssueState(String issueState) {
		this.issueState = issueState;
	}

	public String getDataState() {
		return dataState;
	}

	/**
	 * Accepts null, which drops the "1" default, and nothing in the class restores it.
	 */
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

	public String getOprTime() {
		return oprTime;
	}

	/**
	 * Stores the value as given, with no check that it is a time string in the same format as
	 * LAST_TIME and MODIFY_TIME.
	 */
	public void setOprTime(String oprTime) {
		this.oprTime = oprTime;
	}

	
	
	
	
}
