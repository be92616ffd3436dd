/*
 * Carries one entry of a task list and can pass between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that exact order, with the two booleans packed as single bytes; CREATOR builds instances through
 * that constructor. getCollectTypeName turns the collectType code into a display label. Apart from
 * these, the class only stores and returns values.
 */
package com.lansatro.tisp.hslib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务数据表列表
 */
public class TaskListBean implements Parcelable {
    private String billName; //任务清单名称
    private String billNo; //任务清单编号
    private String billMasId; //任务清单主键
    private String billCategoryId; //任务清单类别
    private String tableName; //数据表名称
    private String collectType; //采集类型
    private String beginDate;//开始日期
    private String endDate; //结束日期
    private String warnDate;//预警/过期日期
    private String gpsDistince;//GPS精度
    private String collectATotalNum;//所有任务根采集总数
    /**
     * Held as an int so it can be written with writeInt; nothing here rejects a number other than
     * 1 or 0, which is kept as is.
     */
    private int picture; //是否有图片1-有，0-没有
    private int isAllowRecordMore; //是否允许上报多条 1-允许，0-不允许
    private String requireBlockPosition; //采集调用地图选择地块，是否标注边界位置
    private String upOrgBillNo; //来自上级机构的任务单据编号
    private String billTypeTitle; //任务类别标题     
    private String billTypeCode; //任务类别编码
    /**
     * A bean made with the no-argument constructor keeps these false and true defaults, while one
     * read from a Parcel takes whatever was written.
     */
    private boolean ifTableTitle = false; //是否用来充当显示任务类别标题
    private boolean ifDataNull = true; //如果任务数据为空，则也同样显示任务类别标题

    public String getBillName() {
	    return billName;
	}

	public void setBillName(String billName) {
	    this.billName = billName;
	}

	public String getBillNo() {
	    return billNo;
	}

	public void setBillNo(String billNo) {
	    this.billNo = billNo;
	}

	public String getBillMasId() {
	    return billMasId;
	}

	public void setBillMasId(String billMasId) {
	    this.billMasId = billMasId;
	}

	public String getBillCategoryId() {
	    return billCategoryId;
	}

	public void setBillCategoryId(String billCategoryId) {
	    this.billCategoryId = billCategoryId;
	}


	public String getTableName() {
	    return tableName;
	}

	public void setTableName(String tableName) {
	    this.tableName = tableName;
	}

	public String getCollectType() {
	    return collectType;
	}
	
	/**
	 * Maps the stored code to a label by exact, case-sensitive match: null gives an empty string,
	 * "FIELD_BLOCK" gives 田块, and any other code, including "field_block" or an empty string,
	 * falls through to 其他.
	 */
	public String getCollectTypeName() {
	    if (collectType == null)
	        return "";
	    if ("FARMER".equals(collectType))
	        return "种植主体";
	    if ("FIELD_BLOCK".equals(collectType))
	        return "田块";
	    if ("ROAST_HOUSE".equals(collectType))
	        return "烤房";
	    if ("GROW_SHACK".equals(collectType))
	        return "育苗棚";
	    return "其他";
	}

	public void setCollectType(String collectType) {
	    this.collectType = collectType;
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

	public String getWarnDate() {
	    return warnDate;
	}

	public void setWarnDate(String warnDate) {
	    this.warnDate = warnDate;
	}

	public String getGpsDistince() {
	    return gpsDistince;
	}

	public void setGpsDistince(String gpsDistince) {
	    this.gpsDistince = gpsDistince;
	}

	public String getCollectATotalNum() {
	    return collectATotalNum;
	}

	public void setCollectATotalNum(String collectATotalNum) {
	    this.collectATotalNum = collectATotalNum;
	}

	public int getPicture() {
	    return picture;
	}

	public void setPicture(int picture) {
	    this.picture = picture;
	}

	public int getIsAllowRecordMore() {
	    return isAllowRecordMore;
	}

	public void setIsAllowRecordMore(int isAllowRecordMore) {
	    this.isAllowRecordMore = isAllowRecordMore;
	}

	public String getRequireBlockPosition() {
	    return requireBlockPosition;
	}

	public void setRequireBlockPosition(String requireBlockPosition) {
	    this.requireBlockPosition = requireBlockPosition;
	}

	public String getUpOrgBillNo() {
		return upOrgBillNo;
	}

	public void setUpOrgBillNo(String upOrgBillNo) {
		this.upOrgBillNo = upOrgBillNo;
	}

	public String getBillTypeTitle() {
		return billTypeTitle;
	}
	
	public void setBillTypeTitle(String billTypeTitle) {
		this.billTypeTitle = billTypeTitle;
	}
	
	public String getBillTypeCode() {
		return billTypeCode;
	}
	
	public void setBillTypeCode(String billTypeCode) {
		this.billTypeCode = billTypeCode;
	}
	
	/**
	 * The accessors for the booleans use the field names themselves rather than an is prefix.
	 */
	public boolean ifTableTitle() {
		return ifTableTitle;
	}
	
	public void setIfTableTitle(boolean ifTableTitle) {
		this.ifTableTitle = ifTableTitle;
	}
	
	public boolean ifDataNull() {
		return ifDataNull;
	}
	
	public void setIfDataNull(boolean ifDataNull) {
		this.ifDataNull = ifDataNull;
	}

	/**
	 * Android finds this static field by name to rebuild beans from a Parcel; newArray only
	 * allocates an array of nulls of the requested size.
	 */
	public static final Creator<TaskListBean> CREATOR = new Creator<TaskListBean>() {
        @Override
        public TaskListBean createFromParcel(Parcel in) {
            return new TaskListBean(in);
        }

        @Override
        public TaskListBean[] newArray(int size) {
            return new TaskListBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: the Parcel constructor must read the same types in the
     * same order, so adding, removing or moving a field means changing both methods together, or
     * every later value is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billName);
        dest.writeString(billNo);
        dest.writeString(billMasId);
        dest.writeString(billCategoryId);
        dest.writeString(tableName);
        dest.writeString(collectType);
        dest.writeString(beginDate);
        dest.writeString(endDate);
        dest.writeString(warnDate);
        dest.writeString(gpsDistince);
        dest.writeString(collectATotalNum);
        dest.writeInt(picture);
        dest.writeInt(isAllowRecordMore);
        dest.writeString(requireBlockPosition);
        dest.writeString(upOrgBillNo);
        dest.writeString(billTypeTitle);
        dest.writeString(billTypeCode);
        // Each boolean goes out as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte)(ifTableTitle?1:0));
        dest.writeByte((byte)(ifDataNull?1:0));
    }

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-argument one; it leaves the field defaults in place.
     */
    public TaskListBean () {
    	 
    }
    
    /**
     * Being protected, this constructor is reached from outside the package and subclasses only
     * through CREATOR; it reads from the Parcel's current position, so it must start exactly where
     * writeToParcel began writing.
     */
    protected TaskListBean(Parcel in) {
        billName = in.readString();
        billNo = in.readString();
        billMasId = in.readString();
        billCategoryId = in.readString();
        tableName = in.readString();
        collectType = in.readString();
        beginDate = in.readString();
        endDate = in.readString();
        warnDate = in.readString();
        gpsDistince = in.readString();
        collectATotalNum = in.readString();
        picture = in.readInt();
        isAllowRecordMore = in.readInt();
        requireBlockPosition = in.readString();
        upOrgBillNo = in.readString();
        billTypeTitle = in.readString();
        billTypeCode = in.readString();
        ifTableTitle = (in.readByte()!=0);
        ifDataNull = (in.readByte()!=0);
    }

}
