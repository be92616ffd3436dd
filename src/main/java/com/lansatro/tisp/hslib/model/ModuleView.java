/*
 * Holds the description and current value of one form field, and passes it between Android
 * components as a Parcelable. Most setters store their input as given. setFieldTitle, setUnitName
 * and setItems change their input before storing it. The Parcel constructor assigns fields
 * straight from the stream, so those changes are not applied a second time when an object is
 * rebuilt. writeToParcel and the Parcel constructor must handle the same fields in the same order
 * and with the same types. Android uses CREATOR to rebuild instances, and the nested choice
 * entries travel as a typed list of ModuleItemView.
 */
package com.lansatro.tisp.hslib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ModuleView implements Parcelable {
    //标题名称
    private String fieldTitle;
    //唯一标识
    private String fieldId;
    //编辑模式
    private String editorType;
    //属性code
    private String fieldCode;
    //属性内容
    private String value;
    //是否可见
    private boolean visible = true;
    //下拉列表
    private List<ModuleItemView> items = new ArrayList<>();
    //是否编辑非空
    private boolean notNull = false;
    //输入框文本长度限制
    private int maxLength = 12;
    private String displayFormat;
    /**
     * Kept apart from value; nothing in this class copies defaultValue into value.
     */
    private String defaultValue;
    //是否只读
    private boolean readonly = false;
    //数量单位名称
    private String unitName;
    //数量单位id
    private String useIdxNo;
    //对应字段ID
    private String cltFldNo;
    //对应字段数据表名称
    private String cltTblFldName;
    //小数点位数
    private int decimalNum = 0;
    //辅助计量标题名称
    private String title;
    //下限返回值
    private String checkDownValueIn;
    //下限实际显示值
    private String checkDownValueDisp;
    //上限返回值
    private String checkUpValueIn;
    //上限实际显示值
    private String checkUpValueDisp;
    //换算率
    private String convRate;
    //含数量单位的表名称对应字段
    private String parentId;
    //单据编号
    private String billNo;
    //数据表名称
    private String tableName;
    //扫描的附加信息
    private String diyExpDisp;
    //自定义
    private String enumViewType;
    //最后执行时间
    private String maxTime;
    /**
     * strHint is written last in writeToParcel and read last in the Parcel constructor, after
     * groupBar, so it must stay last in both.
     */
    private String strHint;
    //回调显示与实际值相反
    private boolean diyCallBack = false;
    //是否误差时间
    private boolean ifLimitTime = false;
    /**
     * Starts true, like visible, while notNull, readonly, diyCallBack and ifLimitTime start false;
     * a new instance also has maxLength 12 and decimalNum 0.
     */
    private boolean groupBar = true;

    /**
     * Keeps the field defaults: items is an empty list and every String field is null until it is
     * set.
     */
    public ModuleView() {
    }

    /**
     * Parcel stores no field names, so each read must match the write at the same position, and
     * one misplaced read shifts every later value. The lower and upper limits are read display
     * value first, then return value, which follows the write order rather than the order of the
     * field declarations.
     */
    protected ModuleView(Parcel in) {
        fieldTitle = in.readString();
        fieldId = in.readString();
        editorType = in.readString();
        fieldCode = in.readString();
        value = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        visible = in.readByte() != 0;
        // Builds a new list through ModuleItemView.CREATOR, so the rebuilt object does not share a
        // list with the sender.
        items = in.createTypedArrayList(ModuleItemView.CREATOR);
        notNull = in.readByte() != 0;
        maxLength = in.readInt();
        displayFormat = in.readString();
        defaultValue = in.readString();
        readonly = in.readByte() != 0;
        // The stored unitName is already bracketed by setUnitName, and it is assigned here without
        // adding brackets again.
        unitName = in.readString();
        useIdxNo = in.readString();
        cltFldNo = in.readString();
        cltTblFldName = in.readString();
        decimalNum = in.readInt();
        title = in.readString();
        checkDownValueDisp = in.readString();
        checkDownValueIn = in.readString();
        checkUpValueDisp = in.readString();
        checkUpValueIn = in.readString();
        convRate = in.readString();
        parentId = in.readString();
        billNo = in.readString();
        tableName = in.readString();
        diyExpDisp = in.readString();
        enumViewType = in.readString();
        maxTime = in.readString();
        diyCallBack = in.readByte() != 0;
        ifLimitTime = in.readByte() != 0;
        groupBar = in.readByte() != 0;
        strHint = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to allocate arrays of
     * instances while unparcelling.
     */
    public static final Creator<ModuleView> CREATOR = new Creator<ModuleView>() {
        @Override
        public ModuleView createFromParcel(Parcel in) {
            return new ModuleView(in);
        }

        @Override
        public ModuleView[] newArray(int size) {
            return new ModuleView[size];
        }
    };

    public String getFieldTitle() {
        return fieldTitle;
    }

    public void setFieldTitle(String fieldTitle) {
        // Null or empty titles become "", so getFieldTitle is non-null once this setter has run;
        // before that, or after unparcelling a null, it can still be null.
        this.fieldTitle = TextUtils.isEmpty(fieldTitle)?"":fieldTitle;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getEditorType() {
        return editorType;
    }

    public void setEditorType(String editorType) {
        this.editorType = editorType;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<ModuleItemView> getItems() {
        return items;
    }

    /**
     * Copies the elements into this object's own list instead of keeping the caller's reference,
     * so later changes to the argument do not show here. A null argument leaves the current list
     * unchanged, and an empty list clears it.
     */
    public void setItems(List<ModuleItemView> items) {
        if (items != null) {
            // Recreates the list when it is null, so the clear and addAll below cannot throw.
            if (this.items == null) this.items = new ArrayList<>();
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getDisplayFormat() {
        return displayFormat;
    }

    public void setDisplayFormat(String displayFormat) {
        this.displayFormat = displayFormat;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        // Stores the unit wrapped in brackets: "kg" becomes "(kg)", and null or empty becomes "".
        // getUnitName returns the bracketed form, so passing it back into this setter gives
        // "((kg))".
        this.unitName = TextUtils.isEmpty(unitName)?"":"(" + unitName + ")";
    }

    public String getUseIdxNo() {
        return useIdxNo;
    }

    public void setUseIdxNo(String useIdxNo) {
        this.useIdxNo = useIdxNo;
    }

    public String getCltFldNo() {
        return cltFldNo;
    }

    public void setCltFldNo(String cltFldNo) {
        this.cltFldNo = cltFldNo;
    }

    public String getCltTblFldName() {
        return cltTblFldName;
    }

    public void setCltTblFldName(String cltTblFldName) {
        this.cltTblFldName = cltTblFldName;
    }

    public int getDecimalNum() {
        return decimalNum;
    }

    public void setDecimalNum(int decimalNum) {
        this.decimalNum = decimalNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCheckUpValueIn() {
        return checkUpValueIn;
    }

    public void setCheckUpValueIn(String checkUpValueIn) {
        this.checkUpValueIn = checkUpValueIn;
    }

    public String getCheckUpValueDisp() {
        return checkUpValueDisp;
    }

    public void setCheckUpValueDisp(String checkUpValueDisp) {
        this.checkUpValueDisp = checkUpValueDisp;
    }

    public String getCheckDownValueIn() {
        return checkDownValueIn;
    }

    public void setCheckDownValueIn(String checkDownValueIn) {
        this.checkDownValueIn = checkDownValueIn;
    }

    public String getCheckDownValueDisp() {
        return checkDownValueDisp;
    }

    public void setCheckDownValueDisp(String checkDownValueDisp) {
        this.checkDownValueDisp = checkDownValueDisp;
    }

    public String getConvRate() {
        return convRate;
    }

    public void setConvRate(String convRate) {
        this.convRate = convRate;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getDiyExpDisp() {
        return diyExpDisp;
    }

    public void setDiyExpDisp(String diyExpDisp) {
        this.diyExpDisp = diyExpDisp;
    }

    public boolean ifDiyCallBack() {
        return diyCallBack;
    }

    public void setDiyCallBack(boolean diyCallBack) {
        this.diyCallBack = diyCallBack;
    }

    public String getEnumViewType() {
        return enumViewType;
    }

    public void setEnumViewType(String enumViewType) {
        this.enumViewType = enumViewType;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public boolean ifLimitTime() {
        return ifLimitTime;
    }

    public void setLimitTime(boolean ifLimitTime) {
        this.ifLimitTime = ifLimitTime;
    }

    public String getStrHint() {
        return strHint;
    }

    public void setStrHint(String strHint) {
        this.strHint = strHint;
    }

    public boolean isGroupBar() {
        return groupBar;
    }

    public void setGroupBar(boolean groupBar) {
        this.groupBar = groupBar;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldTitle);
        dest.writeString(fieldId);
        dest.writeString(editorType);
        dest.writeString(fieldCode);
        dest.writeString(value);
        dest.writeByte((byte) (visible ? 1 : 0));
        // Writes the list length, then each ModuleItemView through its own writeToParcel.
        dest.writeTypedList(items);
        dest.writeByte((byte) (notNull ? 1 : 0));
        dest.writeInt(maxLength);
        dest.writeString(displayFormat);
        dest.writeString(defaultValue);
        dest.writeByte((byte) (readonly ? 1 : 0));
        dest.writeString(unitName);
        dest.writeString(useIdxNo);
        dest.writeString(cltFldNo);
        dest.writeString(cltTblFldName);
        dest.writeInt(decimalNum);
        dest.writeString(title);
        dest.writeString(checkDownValueDisp);
        dest.writeString(checkDownValueIn);
        dest.writeString(checkUpValueDisp);
        dest.writeString(checkUpValueIn);
        dest.writeString(convRate);
        dest.writeString(parentId);
        dest.writeString(billNo);
        dest.writeString(tableName);
        dest.writeString(diyExpDisp);
        dest.writeString(enumViewType);
        dest.writeString(maxTime);
        dest.writeByte((byte) (diyCallBack ? 1 : 0));
        dest.writeByte((byte) (ifLimitTime ? 1 : 0));
        dest.writeByte((byte) (groupBar ? 1 : 0));
        dest.writeString(strHint);
    }
}
