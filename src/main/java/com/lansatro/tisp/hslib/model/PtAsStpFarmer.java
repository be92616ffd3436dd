/*
 * Describes one farmer row in table PT_AS_STP_FARMER. Each row links a farmer to a technician, a
 * year, a bill number and an organisation code, and carries a data-state value. The afinal ORM
 * maps each field to the column named in its @Property annotation, with id as the primary key. All
 * accessors store and return values unchanged.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 销售追溯上传后台的农户表
 */
@Table(name = "PT_AS_STP_FARMER")
public class PtAsStpFarmer{
    /**
     * 主键id
     */
    @Id
    @Property(column = "ID")
    private String id;
    /**
     * 年份
     */
    @Property(column = "PT_YEAR")
    private String ptYear;
    /**
     * 购销单据表的单据编号
     */
    @Property(column = "BILL_NO")
    private String billNo;
    /**
     * 农户唯一标识
     */
    @Property(column = "FARMER_UNIQUE_ID")
    private String farmerUniqueId;
    /**
     * 对应的农户编码
     */
    @Property(column = "FARMER_CD")
    private String farmerCd;
    /**
     * 农户名称
     */
    @Property(column = "FARMER_NAME")
    private String farmerName;
    /**
     * 对应的技术人员id
     */
    @Property(column = "TECHNICIAN_ID")
    private String technicianId;
    /**
     * 技术人员编码
     */
    @Property(column = "TECHNICIAN_CD")
    private String technicianCd;
    /**
     * 技术人员名称
     */
    @Property(column = "TECHNICIAN_NAME")
    private String technicianName;
    /**
     * 运维公司编码
     */
    @Property(column = "ORG_UNIQUE_CD")
    private String orgUniqueCd;
    /**
     * 操作人员的id
     */
    @Property(column = "OPR_ID")
    private String oprId;
    /**
     * 数据状态
     */
    @Property(column = "DATA_STATE")
    private String dataState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPtYear() {
        return ptYear;
    }

    public void setPtYear(String ptYear) {
        this.ptYear = ptYear;
    }

    public String getBillNo() {
        return billNo;
    }

    /**
     * The bill is referenced by its number only; no object link to the bill is kept.
     */
    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getFarmerUniqueId() {
        return farmerUniqueId;
    }

    /**
     * farmerUniqueId, farmerCd and farmerName are separate columns, and setting one never fills
     * the others.
     */
    public void setFarmerUniqueId(String farmerUniqueId) {
        this.farmerUniqueId = farmerUniqueId;
    }

    public String getFarmerCd() {
        return farmerCd;
    }

    public void setFarmerCd(String farmerCd) {
        this.farmerCd = farmerCd;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getTechnicianId() {
        return technicianId;
    }

    /**
     * technicianId, technicianCd and technicianName are likewise independent and are not kept in
     * sync.
     */
    public void setTechnicianId(String technicianId) {
        this.technicianId = technicianId;
    }

    public String getTechnicianCd() {
        return technicianCd;
    }

    public void setTechnicianCd(String technicianCd) {
        this.technicianCd = technicianCd;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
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

    public String getDataState() {
        return dataState;
    }

    /**
     * The data state is free text with no check and no default, so a new instance holds null until
     * it is set.
     */
    public void setDataState(String dataState) {
        this.dataState = dataState;
    }
}
