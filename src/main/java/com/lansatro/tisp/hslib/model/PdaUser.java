/*
 * Holds the logged-in user's account, organisation and per-module settings, and the afinal ORM
 * stores it in table PDA_USER with loginName as the primary key. Each accessor reads or writes its
 * field as given, with no checks. The only derived value is getPortalUserInfo, which uses fastjson
 * to parse the JSON kept in portalUser. Several fields look alike but are independent, such as
 * password and PWD, userName and USER_NAME, loginName and LOGIN_NAME, and orgCd, orgCode and
 * orgUniqueCd. Setting one of these never changes another.
 */
package com.lansatro.tisp.hslib.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 登录或待办生成的用户信息表
 */
@Table(name = "PDA_USER")
public class PdaUser{
    /**
     * 登录名
     */
    @Id
    private String loginName;
    /** 用户名 */
    private String userName;
    /** 密码 */
    private String password;
    /** 上次登录时间 */
    private String loginTime;
    /** 用户手机号 */
    private String mobile;

    /**
     * 用户的组织id
     */
    private String orgId;
    /** 登录所获得组织单元的code */
    private String orgCd;
    /** 运维单位编码 */
    private String orgUniqueCd;
    /** 唯一标识(农户基础档案存放) */
    private String roneUUID;
    /** 父级运维单位编码 */
    private String parentOrgUniqueCd;

    /** ======================公共字段======================== */
    //当前用户所属机构
    private String orgCode;
    /**
     * name, orgName, orgLevel and levelCode are plain strings that nothing in this class fills or
     * checks. name is separate from userName and USER_NAME.
     */
    private String name;
    private String orgName;
    private String orgLevel;
    private String levelCode;
    //当前用户所属机构类型
    private String orgType;

    /** ======================购销================================ */
    /** 采购年份 */
    private String buYear;
    /** 卖店年份 */
    private String smYear;
    /** 收购站id */
    private String buyStation;

    /** ======================防疫================================ */
    /** 防疫年份 */
    private String vmYear;
    /** 后台服务 */
    private String mbDevServiceIp;
    /**
     * Stored next to mbDevServiceIp; this class never combines or checks the three values.
     */
    private String mbDevServiceUser;
    private String mbDevServicePassword;
    /** 计生年份 */
    private String msYear;
    /** 兽医登录的身份标识 */
    private String positionEks;

    /** ======================溯源================================ */
    /** 溯源年份 */
    private String ptYear;
    /**
     * 当日任务编号
     */
    private String taskNo;
    /**
     * 登记类型code
     */
    private String checkTypeEk;
    /**
     * 登记类型
     */
    private String checkTypeName;
    /**
     * 用户电话
     */
    private String telePhone;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 用户id
     */
    private String id;
    /** 上传平台时使用的标识字段(会员编号 或 用户id) */
    private String eulerIntegratedCenterCd;
    /** 存储门户登录返回的用户信息 */
    private String portalUser;

    /** ======================溯源================================ */
    private String PWD;
    /**
     * These upper-case fields have accessors that keep the upper-case names, such as getUSER_NAME.
     * They share no storage with userName, loginName or password.
     */
    private String USER_NAME;
    private String LOGIN_NAME;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgCd() {
        return orgCd;
    }

    public void setOrgCd(String orgCd) {
        this.orgCd = orgCd;
    }

    public String getOrgUniqueCd() {
        return orgUniqueCd;
    }

    public void setOrgUniqueCd(String orgUniqueCd) {
        this.orgUniqueCd = orgUniqueCd;
    }

    public String getRoneUUID() {
        return roneUUID;
    }

    public void setRoneUUID(String roneUUID) {
        this.roneUUID = roneUUID;
    }

    public String getParentOrgUniqueCd() {
        return parentOrgUniqueCd;
    }

    public void setParentOrgUniqueCd(String parentOrgUniqueCd) {
        this.parentOrgUniqueCd = parentOrgUniqueCd;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(String orgLevel) {
        this.orgLevel = orgLevel;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    /**
     * The bizYear field is declared below its accessors and outside the grouped sections above.
     * Java allows this, and it behaves like any other field.
     */
    public String getBizYear() {
        return bizYear;
    }

    public void setBizYear(String bizYear) {
        this.bizYear = bizYear;
    }

    private String bizYear;

    public String getBuYear() {
        return buYear;
    }

    public void setBuYear(String buYear) {
        this.buYear = buYear;
    }

    public String getVmYear() {
        return vmYear;
    }

    public void setVmYear(String vmYear) {
        this.vmYear = vmYear;
    }

    public String getMbDevServiceIp() {
        return mbDevServiceIp;
    }
    public void setMbDevServiceIp(String mbDevServiceIp) {
        this.mbDevServiceIp = mbDevServiceIp;
    }
    public String getMbDevServiceUser() {
        return mbDevServiceUser;
    }
    public void setMbDevServiceUser(String mbDevServiceUser) {
        this.mbDevServiceUser = mbDevServiceUser;
    }
    public String getMbDevServicePassword() {
        return mbDevServicePassword;
    }
    public void setMbDevServicePassword(String mbDevServicePassword) {
        this.mbDevServicePassword = mbDevServicePassword;
    }

    public String getPtYear() {
        return ptYear;
    }

    public void setPtYear(String ptYear) {
        this.ptYear = ptYear;
    }

    public String getSmYear() {
        return smYear;
    }

    public void setSmYear(String smYear) {
        this.smYear = smYear;
    }

    public String getMsYear() {
        return msYear;
    }

    public void setMsYear(String msYear) {
        this.msYear = msYear;
    }

    public String getPositionEks() {
        return positionEks;
    }

    public void setPositionEks(String positionEks) {
        this.positionEks = positionEks;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getCheckTypeEk() {
        return checkTypeEk;
    }

    public void setCheckTypeEk(String checkTypeEk) {
        this.checkTypeEk = checkTypeEk;
    }

    public String getCheckTypeName() {
        return checkTypeName;
    }

    public void setCheckTypeName(String checkTypeName) {
        this.checkTypeName = checkTypeName;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEulerIntegratedCenterCd() {
        return eulerIntegratedCenterCd;
    }

    /**
     * Nothing in this class fills this value from id or any other field, so callers must set it.
     */
    public void setEulerIntegratedCenterCd(String eulerIntegratedCenterCd) {this.eulerIntegratedCenterCd = eulerIntegratedCenterCd;}

    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getLoginTime() {
        return loginTime;
    }
    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPortalUser() {
        return portalUser;
    }

    /**
     * Returns null when portalUser is null or empty, and otherwise parses the string into a new
     * PortalUserInfo on every call. Changes made to the returned object are therefore not written
     * back to portalUser; to keep them, serialise the object and pass the result to setPortalUser.
     * A string that is not valid JSON makes fastjson throw instead of returning null.
     */
    public PortalUserInfo getPortalUserInfo() {
        return TextUtils.isEmpty(portalUser)?null:JSON.parseObject(portalUser, new TypeReference<PortalUserInfo>(){});
    }

    /**
     * Stores the string without parsing it, so invalid JSON only shows up when getPortalUserInfo
     * is called.
     */
    public void setPortalUser(String portalUser) {
        this.portalUser = portalUser;
    }

    public String getBuyStation() {
        return buyStation;
    }

    public void setBuyStation(String buyStation) {
        this.buyStation = buyStation;
    }

    /**
     * Independent of password: setPWD leaves getPassword unchanged, and setPassword leaves getPWD
     * unchanged.
     */
    public String getPWD() {
        return PWD;
    }

    public void setPWD(String PWD) {
        this.PWD = PWD;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getLOGIN_NAME() {
        return LOGIN_NAME;
    }

    public void setLOGIN_NAME(String LOGIN_NAME) {
        this.LOGIN_NAME = LOGIN_NAME;
    }
}
