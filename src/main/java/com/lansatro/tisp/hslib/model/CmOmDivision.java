/*
 * Maps one row of the CM_OM_DIVISION table to a plain bean for the afinal SQLite ORM. @Table names
 * the table, @Id marks the key field and each @Property binds a field to the column named in it.
 * Every field is a String, including the level and all codes, so the ORM stores each one as text
 * and this class checks no values.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @Description: 位置表
 */
@Table(name = "CM_OM_DIVISION")
public class CmOmDivision {
    /**
     * The key the ORM uses to find, update and delete this row; it is distinct from
     * divisionUniqueCd, which the parent and ancestor fields refer to by their comments.
     */
    @Id
    @Property(column = "DIVISION_ID")
    private String divisionId;//主键
    /**
     * Per the field comments, other rows store this value in parentDivisionUniqueCd, so the tree
     * is linked by this code and not by divisionId.
     */
    @Property(column = "DIVISION_UNIQUE_CD")
    private String divisionUniqueCd;//位置的领域代码
    @Property(column = "DIVISION_NAME")
    private String divisionName;//位置的名称
    @Property(column = "DIVISION_CD")
    private String divisionCd;//位置编号
    @Property(column = "DIVISION_LEVEL_EK")
    private String divisionLevelEk;//位置的级别
    /**
     * Empty or null for a top-level division is not enforced here; the class accepts any string,
     * including one that names no existing row.
     */
    @Property(column = "PARENT_DIVISION_UNIQUE_CD")
    private String parentDivisionUniqueCd;//父位置的领域代码
    /**
     * This field and the city, county, township, village and service-area fields below copy each
     * ancestor's code onto the row, so a query can filter by any level directly instead of
     * following parent links one step at a time.
     */
    @Property(column = "PROV_UNIQUE_CD")
    private String provUniqueCd;//所属省
    @Property(column = "CITY_UNIQUE_CD")
    private String cityUniqueCd;//所属市
    @Property(column = "COUN_UNIQUE_CD")
    private String counUniqueCd;//所属县
    @Property(column = "TOWN_UNIQUE_CD")
    private String townUniqueCd;//所属乡
    @Property(column = "VILL_UNIQUE_CD")
    private String villUniqueCd;//所属村
    @Property(column = "ORG_UNIQUE_CD")
    private String orgUniqueCd;//所属服务区

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getDivisionUniqueCd() {
        return divisionUniqueCd;
    }

    public void setDivisionUniqueCd(String divisionUniqueCd) {
        this.divisionUniqueCd = divisionUniqueCd;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public String getDivisionCd() {
        return divisionCd;
    }

    public void setDivisionCd(String divisionCd) {
        this.divisionCd = divisionCd;
    }

    public String getDivisionLevelEk() {
        return divisionLevelEk;
    }

    public void setDivisionLevelEk(String divisionLevelEk) {
        this.divisionLevelEk = divisionLevelEk;
    }

    public String getParentDivisionUniqueCd() {
        return parentDivisionUniqueCd;
    }

    public void setParentDivisionUniqueCd(String parentDivisionUniqueCd) {
        this.parentDivisionUniqueCd = parentDivisionUniqueCd;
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

    public String getTownUniqueCd() {
        return townUniqueCd;
    }

    public void setTownUniqueCd(String townUniqueCd) {
        this.townUniqueCd = townUniqueCd;
    }

    public String getVillUniqueCd() {
        return villUniqueCd;
    }

    public void setVillUniqueCd(String villUniqueCd) {
        this.villUniqueCd = villUniqueCd;
    }

    public String getOrgUniqueCd() {
        return orgUniqueCd;
    }

    public void setOrgUniqueCd(String orgUniqueCd) {
        this.orgUniqueCd = orgUniqueCd;
    }
}
