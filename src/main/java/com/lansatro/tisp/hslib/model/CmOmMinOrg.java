/*
 * Maps one row of the CM_OM_MIN_ORG table to a plain bean for the afinal SQLite ORM, in the same
 * way as the division table. @Id marks ORG_MAIN_ID as the key, and each @Property ties a field to
 * its column. Every field is a String with no checks, so enum values, level codes and region codes
 * are stored and returned exactly as set.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @Description: 基层组织
 */
@Table(name = "CM_OM_MIN_ORG")
public class CmOmMinOrg {
    /**
     * Key the ORM uses to look up, update and delete the row; the parent link below uses
     * orgUniqueCd, not this id.
     */
    @Id
    @Property(column = "ORG_MAIN_ID")
    private String orgMainId;//机构id
    /**
     * The code that child rows put in parentOrgUniqueCd, per the comments, so changing it on a
     * saved row detaches any children that point at the old value.
     */
    @Property(column = "ORG_UNIQUE_CD")
    private String orgUniqueCd;//组织领域代码（bizId）
    @Property(column = "ORG_TYPE_EK")
    private String orgTypeEk;//组织类型
    /**
     * Any string is accepted here; nothing in this class checks that it matches the orgUniqueCd of
     * another row.
     */
    @Property(column = "PARENT_ORG_UNIQUE_CD")
    private String parentOrgUniqueCd;//父组织领域代码
    /**
     * Held as text; the meaning of each enum value is defined outside this class.
     */
    @Property(column = "ORG_LEVEL_EK")
    private String orgLevelEk;//组织级别枚举
    @Property(column = "ORG_NAME")
    private String orgName;//组织名称
    @Property(column = "ORG_ABBR")
    private String orgAbbr;//组织简称
    @Property(column = "ORG_GB_CD")
    private String orgGbCd;//组织标准代码
    @Property(column = "ORG_CD")
    private String orgCd;//组织代码
    /**
     * A separate column from orgLevelEk; the two are set independently and nothing here keeps them
     * consistent.
     */
    @Property(column = "LEVEL_CODE")
    private String levelCode;//层级码
    @Property(column = "BUSINESS_SCOPE")
    private String businessScope;//经营范围
    /**
     * This field and the city, county and township fields that follow copy the organization's
     * region codes onto the row. The township code sits in the STAT_UNIQUE_CD column, so queries
     * must use that column name rather than a TOWN one.
     */
    @Property(column = "PROV_UNIQUE_CD")
    private String provUniqueCd;//所属省
    @Property(column = "CITY_UNIQUE_CD")
    private String cityUniqueCd;//所属市
    @Property(column = "COUN_UNIQUE_CD")
    private String counUniqueCd;//所属县
    @Property(column = "STAT_UNIQUE_CD")
    private String statUniqueCd;//所属乡
    /**
     * Stored as a free-form string; this class places no format on it.
     */
    @Property(column = "DEFAULT_FIELD_ATTR")
    private String defaultFieldAttr;//默认字段属性

    public String getOrgMainId() {
        return orgMainId;
    }

    public void setOrgMainId(String orgMainId) {
        this.orgMainId = orgMainId;
    }

    public String getOrgUniqueCd() {
        return orgUniqueCd;
    }

    public void setOrgUniqueCd(String orgUniqueCd) {
        this.orgUniqueCd = orgUniqueCd;
    }

    public String getOrgTypeEk() {
        return orgTypeEk;
    }

    public void setOrgTypeEk(String orgTypeEk) {
        this.orgTypeEk = orgTypeEk;
    }

    public String getParentOrgUniqueCd() {
        return parentOrgUniqueCd;
    }

    public void setParentOrgUniqueCd(String parentOrgUniqueCd) {
        this.parentOrgUniqueCd = parentOrgUniqueCd;
    }

    public String getOrgLevelEk() {
        return orgLevelEk;
    }

    public void setOrgLevelEk(String orgLevelEk) {
        this.orgLevelEk = orgLevelEk;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgAbbr() {
        return orgAbbr;
    }

    public void setOrgAbbr(String orgAbbr) {
        this.orgAbbr = orgAbbr;
    }

    public String getOrgGbCd() {
        return orgGbCd;
    }

    public void setOrgGbCd(String orgGbCd) {
        this.orgGbCd = orgGbCd;
    }

    public String getOrgCd() {
        return orgCd;
    }

    public void setOrgCd(String orgCd) {
        this.orgCd = orgCd;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getProvUniqueCd() {
        return provUniqueCd;
    }

    public void setProvUniqueCd(String provUniqueCd) {
        this.provUniqueCd = provUniqueCd;
    }

    public String getCityUniqueCd() {
        return cityUniqueCd;
    }

    public void setCityUniqueCd(String cityUniqueCd) {
        this.cityUniqueCd = cityUniqueCd;
    }

    public String getCounUniqueCd() {
        return counUniqueCd;
    }

    public void setCounUniqueCd(String counUniqueCd) {
        this.counUniqueCd = counUniqueCd;
    }

    public String getStatUniqueCd() {
        return statUniqueCd;
    }

    public void setStatUniqueCd(String statUniqueCd) {
        this.statUniqueCd = statUniqueCd;
    }

    public String getDefaultFieldAttr() {
        return defaultFieldAttr;
    }

    public void setDefaultFieldAttr(String defaultFieldAttr) {
        this.defaultFieldAttr = defaultFieldAttr;
    }
}
