/*
 * Mutable data holder for one collection object: identifiers, name, type, longitude and latitude,
 * area codes, collection status, distance, a return flag and state. It implements Parcelable so
 * Android can pass instances between components. writeToParcel and the Parcel constructor are a
 * matched pair: both must handle the fields in the same order.
 */
package com.lansatro.tisp.hslib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DaqObjBean implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them: five strings, then lng and lat
     * as doubles, then eight strings. A new field must go at the same position in both methods.
     * Otherwise every later value shifts into the wrong field, and reading a double where a string
     * was written misreads the parcel.
     */
    protected DaqObjBean(Parcel in) {
        objId = in.readString();
        objCd = in.readString();
        objName = in.readString();
        typeName = in.readString();
        typeCd = in.readString();
        lng = in.readDouble();
        lat = in.readDouble();
        masterArea = in.readString();
        subArea = in.readString();
        collectSituation = in.readString();
        distance = in.readString();
        returnFlag = in.readString();
        state = in.readString();
        blockArea = in.readString();
        collectArea = in.readString();
    }

    /**
     * Leaves every string field null and both coordinates at 0.0 until the setters fill them.
     */
    public DaqObjBean() {
    }

    /**
     * Android looks up this public static field by name when unmarshalling. createFromParcel
     * delegates to the protected constructor, and newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<DaqObjBean> CREATOR = new Creator<DaqObjBean>() {
        @Override
        public DaqObjBean createFromParcel(Parcel in) {
            return new DaqObjBean(in);
        }

        @Override
        public DaqObjBean[] newArray(int size) {
            return new DaqObjBean[size];
        }
    };

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getObjCd() {
        return objCd;
    }

    public void setObjCd(String objCd) {
        this.objCd = objCd;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private String objId;
    private String objCd;
    private String objName;
    private String typeName;
    private String typeCd;
    /**
     * As primitives, lng and lat default to 0.0, so an unset position cannot be told apart from a
     * real 0,0 coordinate.
     */
    private double lng;
    private double lat;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeCd() {
        return typeCd;
    }

    public void setTypeCd(String typeCd) {
        this.typeCd = typeCd;
    }

    public String getMasterArea() {
        return masterArea;
    }

    public void setMasterArea(String masterArea) {
        this.masterArea = masterArea;
    }

    public String getSubArea() {
        return subArea;
    }

    public void setSubArea(String subArea) {
        this.subArea = subArea;
    }

    public String getCollectSituation() {
        return collectSituation;
    }

    public void setCollectSituation(String collectSituation) {
        this.collectSituation = collectSituation;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    private String masterArea;
    private String subArea;
    private String collectSituation ;
    /**
     * Distance is kept as text, so any numeric comparison or formatting must parse it first.
     */
    private String distance ;
    private String returnFlag;
    private String state;

    public String getReturnFlag() {
        return returnFlag;
    }

    public void setReturnFlag(String returnFlag) {
        this.returnFlag = returnFlag;
    }

    public String getBlockArea() {
        return blockArea;
    }

    public void setBlockArea(String blockArea) {
        this.blockArea = blockArea;
    }

    public String getCollectArea() {
        return collectArea;
    }

    public void setCollectArea(String collectArea) {
        this.collectArea = collectArea;
    }

    private String blockArea;
    private String collectArea;
    /**
     * Returns 0 because the parcel carries only strings and doubles, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objId);
        dest.writeString(objCd);
        dest.writeString(objName);
        dest.writeString(typeName);
        dest.writeString(typeCd);
        dest.writeDouble(lng);
        dest.writeDouble(lat);
        dest.writeString(masterArea);
        dest.writeString(subArea);
        dest.writeString(collectSituation);
        dest.writeString(distance);
        dest.writeString(returnFlag);
        dest.writeString(state);
        dest.writeString(blockArea);
        dest.writeString(collectArea);
    }
}
