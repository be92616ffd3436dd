/*
 * One row of a query list: object identity and contact fields, a keyword and an alphabet value,
 * and town, village and group codes and names, all as Strings. It implements Parcelable so rows
 * can be passed between Android components. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.lansatro.tisp.hslib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询列表的一行：对象信息、拼音首字母及所属乡镇/村/组
 */
public class ModuleData implements Parcelable {
    private String objId;
    private String objCd;
    private String objName;
    private String phone;
    private String mobile;
    private String identityCard;
    private String collectState;
    private String keyWord;
    /**
     * alphabet and keyWord are plain values set by callers; nothing in this class derives them
     * from objName.
     */
    private String alphabet;
    private String townCd;
    private String townName;
    private String villageCd;
    private String villageName;
    private String groupCd;
    private String groupName;

    /**
     * Empty constructor for building a row through the setters; the Parcel constructor is the only
     * other way to create one.
     */
    public ModuleData() {
    }

    /**
     * Reads the 15 strings in exactly the order writeToParcel writes them; a field added, removed
     * or moved in one method must change the same way in the other, or every later field shifts
     * into the wrong slot.
     */
    protected ModuleData(Parcel in) {
        objId = in.readString();
        objCd = in.readString();
        objName = in.readString();
        phone = in.readString();
        mobile = in.readString();
        identityCard = in.readString();
        collectState = in.readString();
        keyWord = in.readString();
        alphabet = in.readString();
        townCd = in.readString();
        townName = in.readString();
        villageCd = in.readString();
        villageName = in.readString();
        groupCd = in.readString();
        groupName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readString returns null for a null written with writeString, so unset fields survive the
        // round trip as null.
        dest.writeString(objId);
        dest.writeString(objCd);
        dest.writeString(objName);
        dest.writeString(phone);
        dest.writeString(mobile);
        dest.writeString(identityCard);
        dest.writeString(collectState);
        dest.writeString(keyWord);
        dest.writeString(alphabet);
        dest.writeString(townCd);
        dest.writeString(townName);
        dest.writeString(villageCd);
        dest.writeString(villageName);
        dest.writeString(groupCd);
        dest.writeString(groupName);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR; createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls for the framework to fill.
     */
    public static final Creator<ModuleData> CREATOR = new Creator<ModuleData>() {
        @Override
        public ModuleData createFromParcel(Parcel in) {
            return new ModuleData(in);
        }

        @Override
        public ModuleData[] newArray(int size) {
            return new ModuleData[size];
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getCollectState() {
        return collectState;
    }

    public void setCollectState(String collectState) {
        this.collectState = collectState;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }

    public String getTownCd() {
        return townCd;
    }

    public void setTownCd(String townCd) {
        this.townCd = townCd;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getVillageCd() {
        return villageCd;
    }

    public void setVillageCd(String villageCd) {
        this.villageCd = villageCd;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getGroupCd() {
        return groupCd;
    }

    public void setGroupCd(String groupCd) {
        this.groupCd = groupCd;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
