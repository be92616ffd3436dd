/*
 * Holds one selectable option (a code, a display title, and optional parent, level and cltNo
 * strings) so it can be passed between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must handle the six strings in the same order, and CREATOR rebuilds instances
 * through that constructor. Equality and hashing use only code and title, so the class can serve
 * as a key in sets, maps and list lookups by those two values.
 */
package com.lansatro.tisp.hslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 选项：编码与名称（枚举项、行政区划等），按编码和名称判断相等
 */
public class ModuleItemView implements Parcelable {
    /**
     * code and parentCode start as an empty string; title, cltNo, parentTitle and level start as
     * null. A parceled copy keeps whatever the sender held, including null.
     */
    private String code = "";
    private String title;
    private String cltNo;
    private String parentCode = "";
    private String parentTitle;
    private String level;

    public ModuleItemView() {
    }

    public ModuleItemView(String title) {
        this.title = title;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * moves every value into the wrong field.
     */
    protected ModuleItemView(Parcel in) {
        code = in.readString();
        title = in.readString();
        cltNo = in.readString();
        parentCode = in.readString();
        parentTitle = in.readString();
        level = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(cltNo);
        dest.writeString(parentCode);
        dest.writeString(parentTitle);
        dest.writeString(level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleItemView> CREATOR = new Creator<ModuleItemView>() {
        @Override
        public ModuleItemView createFromParcel(Parcel in) {
            return new ModuleItemView(in);
        }

        @Override
        public ModuleItemView[] newArray(int size) {
            return new ModuleItemView[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCltNo(String cltNo) {
        this.cltNo = cltNo;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ModuleItemView)) return false;
        ModuleItemView that = (ModuleItemView) o;
        // parentCode, cltNo, parentTitle and level are ignored, so two options with the same code
        // and title but different parents compare equal.
        return Objects.equals(code, that.code) && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal options always produce equal
        // hash codes.
        return Objects.hash(code, title);
    }
}
