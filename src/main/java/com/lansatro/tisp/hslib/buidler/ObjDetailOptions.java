/*
 * Holds display options for an object-detail screen: a statistics bar with a title, object name,
 * code and info text, plus that text's size, color and line limit; a list header title; and
 * switches for a GPS control, a layout button and two side buttons with their labels. Each setter
 * stores its value as given and returns this, so options chain in one expression. Boolean options
 * are read through ifShowX methods rather than isX getters. Defaults show the statistics bar, GPS
 * and layout button, hide both side buttons, and leave every text except the list header null.
 */
package com.lansatro.tisp.hslib.buidler;

public class ObjDetailOptions {
    private boolean ifShowStatisticsBar = true;
    private String mStatisticsHeadTitle;
    private String mStatisticsObjName;
    private String mStatisticsObjCd;
    private String mStatisticsInfo;
    /**
     * Size, color and line limit default to zero and are stored without any range check, so
     * negative values pass through.
     */
    private int mStatisticsInfoTextSize = 0;
    private int mStatisticsInfoTextColor = 0;
    private int mMaxLines = 0;
    /**
     * Fixed default header; setListHeadTitle replaces it, even with null.
     */
    private String mListHeadTitle = "名称/编号/面积/采集情况";
    private boolean ifShowGPS = true;
    private boolean ifShowLayoutBtn = true;
    /**
     * Both start false, so the side buttons stay hidden until enabled, whatever their texts hold.
     */
    private boolean ifShowBtnL;
    private boolean ifShowBtnR;

    private String mBtnLText;
    private String mBtnRText;

    public boolean ifShowStatisticsBar() {
        return ifShowStatisticsBar;
    }

    public ObjDetailOptions setIfShowStatisticsBar(boolean ifShowStatisticsBar) {
        this.ifShowStatisticsBar = ifShowStatisticsBar;
        return this;
    }

    public String getStatisticsHeadTitle() {
        return mStatisticsHeadTitle;
    }

    public ObjDetailOptions setStatisticsHeadTitle(String StatisticsHeadTitle) {
        this.mStatisticsHeadTitle = StatisticsHeadTitle;
        return this;
    }

    public String getStatisticsObjName() {
        return mStatisticsObjName;
    }

    public ObjDetailOptions setStatisticsObjName(String StatisticsObjName) {
        this.mStatisticsObjName = StatisticsObjName;
        return this;
    }

    public String getStatisticsObjCd() {
        return mStatisticsObjCd;
    }

    public ObjDetailOptions setStatisticsObjCd(String StatisticsObjCd) {
        this.mStatisticsObjCd = StatisticsObjCd;
        return this;
    }

    public String getStatisticsInfo() {
        return mStatisticsInfo;
    }

    public ObjDetailOptions setStatisticsInfo(String StatisticsInfo) {
        this.mStatisticsInfo = StatisticsInfo;
        return this;
    }

    public int getStatisticsInfoTextSize() {
        return mStatisticsInfoTextSize;
    }

    public ObjDetailOptions setStatisticsInfoTextSize(int StatisticsInfoTextSize) {
        this.mStatisticsInfoTextSize = StatisticsInfoTextSize;
        return this;
    }

    public int getStatisticsInfoTextColor() {
        return mStatisticsInfoTextColor;
    }

    public ObjDetailOptions setStatisticsInfoTextColor(int StatisticsInfoTextColor) {
        this.mStatisticsInfoTextColor = StatisticsInfoTextColor;
        return this;
    }

    public int getMaxLines() {
        return mMaxLines;
    }

    public ObjDetailOptions setMaxLines(int MaxLines) {
        this.mMaxLines = MaxLines;
        return this;
    }

    public String getListHeadTitle() {
        return mListHeadTitle;
    }

    public ObjDetailOptions setListHeadTitle(String ListHeadTitle) {
        this.mListHeadTitle = ListHeadTitle;
        return this;
    }

    public boolean ifShowGPS() {
        return ifShowGPS;
    }

    public ObjDetailOptions setIfShowGPS(boolean ifShowGPS) {
        this.ifShowGPS = ifShowGPS;
        return this;
    }

    public boolean ifShowLayoutBtn() {
        return ifShowLayoutBtn;
    }

    public ObjDetailOptions setIfShowLayoutBtn(boolean ifShowLayoutBtn) {
        this.ifShowLayoutBtn = ifShowLayoutBtn;
        return this;
    }

    public boolean ifShowBtnL() {
        return ifShowBtnL;
    }

    public ObjDetailOptions setIfShowBtnL(boolean ifShowBtnL) {
        this.ifShowBtnL = ifShowBtnL;
        return this;
    }

    public boolean ifShowBtnR() {
        return ifShowBtnR;
    }

    public ObjDetailOptions setIfShowBtnR(boolean ifShowBtnR) {
        this.ifShowBtnR = ifShowBtnR;
        return this;
    }

    public String getBtnLText() {
        return mBtnLText;
    }

    /**
     * Setting a label does not enable its button; ifShowBtnL and mBtnLText are independent.
     */
    public ObjDetailOptions setBtnLText(String BtnLText) {
        this.mBtnLText = BtnLText;
        return this;
    }

    public String getBtnRText() {
        return mBtnRText;
    }

    /**
     * The right button works the same way: its text and its flag are set separately.
     */
    public ObjDetailOptions setBtnRText(String BtnRText) {
        this.mBtnRText = BtnRText;
        return this;
    }
}
