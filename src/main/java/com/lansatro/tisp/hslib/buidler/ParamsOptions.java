/*
 * Holds configuration for a searchable, possibly grouped list screen, built through the nested
 * Builder and read through getters. Builder fields carry their own defaults; create hands the
 * Builder to the constructor, which copies each value by reference into a final field. A few
 * options never pass through the Builder: the info bar flag, the edit hint and its size, the
 * load-before flag, the key-where map and the statistics text. These start at constructor defaults
 * or null and are changed on the built object with setters that return this.
 */
package com.lansatro.tisp.hslib.buidler;

import com.lansatro.tisp.hslib.adapter.AdapterTabBar;
import com.lansatro.tisp.hslib.listener.OnHandleCallBackListener;
import com.lansatro.tisp.hslib.listener.OnSearchListener;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.widget.adapter.BaseRecyclerAdapter;
import com.lansatro.tisp.hslib.widget.list.decoration.SimpleIndexer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamsOptions {
    //是否启动下拉刷新
    private final boolean ifDropDownRefresh;
    //是否使用数据加载条
    private final boolean ifUsingLimitQuery;
    //是否加载分组列表
    private final boolean ifExistGroup;
    //一次加载的数量
    private final int mLimitNum;
    //数据为空的提示
    private final String mStrHintForDataEmpty;
    //适配器
    private final BaseRecyclerAdapter mAdapter;
    //数据查询语句
    private final String mStrSql;
    //数据查询条件字段
    private final Map<String, String> mQueryFields;
    //自带模块查询字段
    private Map<String, String> mKeyWhere;
    //显示顶部关键字搜索条
    private boolean ifShowInfoBar;
    //显示顶部关键字搜索条的提示语句
    private String mStrHintEdit;
    //显示顶部关键字搜索条的提示语句的文字大小
    private int mStrHintEditTextSize;
    //在按键搜索关键字的使用
    private final String[] mKeyWords;
    //是否使用底部按钮导航页
    private final boolean ifUsingTabBar;
    //底部按钮导航页标签内容
    private final List<ModuleItemView> mTabItems;
    //在按键搜索关键字时的回调
    private final OnSearchListener onSearchListener;
    //底部按钮导航按键时的回调
    private final AdapterTabBar.OnTabBarListener onTabBarListener;
    //表是否是在加载之前加载
    private boolean ifLoadBefore;

    //表是否在线程中加载之前加载
    private final boolean ifLoadBeforeInThread;

    //组标头名称
    private final String mGroupHeadName;
    /**
     * Town and village header names come from the Builder, whose defaults are fixed Chinese
     * labels; null is accepted.
     */
    private final String mTownHeadName;
    private final String mVillageHeadName;
    /**
     * Never set by the Builder, so it stays null until setStrStatisticalInformation is called on
     * the built object.
     */
    private String mStrStatisticalInformation;
    /**
     * Both default to null in the Builder and are not checked here.
     */
    private final OnHandleCallBackListener mOnHandleCallBackListener;
    private final SimpleIndexer.Builder mSimpleIndexerBuilder;

    /**
     * create delegates here, and the constructor is public, so it can also be called directly with
     * a Builder. Values are taken by reference at that moment, so later Builder setters that
     * replace a value do not affect this instance, but the shared tab list and query map stay
     * linked.
     */
    public ParamsOptions(ParamsOptions.Builder builder) {
        this.ifDropDownRefresh = builder.ifDropDownRefresh;
        this.ifUsingLimitQuery = builder.ifUsingLimitQuery;
        this.ifExistGroup = builder.ifExistGroup;
        this.mLimitNum = builder.mLimitNum;
        this.mStrHintForDataEmpty = builder.mStrHintForDataEmpty;
        this.mAdapter = builder.mAdapter;
        this.mStrSql = builder.mStrSql;
        this.mQueryFields = builder.mQueryFields;
        this.mKeyWords = builder.mKeyWords;

        // These three ignore the Builder: the info bar starts shown, the hint empty and its text
        // size 14, and only the setters below change them.
        this.ifShowInfoBar = true;
        this.mStrHintEdit = "";
        this.mStrHintEditTextSize = 14;

        this.ifUsingTabBar = builder.ifUsingTabBar;
        // This is the Builder's own list, so calling setTabItems on the same Builder after create
        // clears and refills the list this instance already holds.
        this.mTabItems = builder.mTabItems;
        this.onSearchListener = builder.onSearchListener;
        this.onTabBarListener = builder.onTabBarListener;
        // Like the info bar defaults, load-before starts true no matter how the Builder was set.
        this.ifLoadBefore = true;

        this.ifLoadBeforeInThread = builder.ifLoadBeforeInThread;

        this.mTownHeadName = builder.mTownHeadName;
        this.mVillageHeadName = builder.mVillageHeadName;
        this.mGroupHeadName = builder.mGroupHeadName;
        this.mOnHandleCallBackListener = builder.mOnHandleCallBackListener;

        this.mSimpleIndexerBuilder = builder.mSimpleIndexerBuilder;
    }

    public boolean ifDropDownRefresh() {
        return ifDropDownRefresh;
    }

    public boolean ifUsingLimitQuery() {
        return ifUsingLimitQuery;
    }

    public boolean ifExistGroup() {
        return ifExistGroup;
    }

    public int getLimitNum() {
        return mLimitNum;
    }

    public String getStrHintForDataEmpty() {
        return mStrHintForDataEmpty;
    }

    public BaseRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    public String getStrSql() {
        return mStrSql;
    }

    /**
     * Returns the stored map itself; it is an empty HashMap by default and null only if
     * setQueryFields(null) was called.
     */
    public Map<String, String> getQueryFields() {
        return mQueryFields;
    }

    /**
     * Null unless setKeyWords was given an array; the array is returned without copying.
     */
    public String[] getKeyWords() {
        return mKeyWords;
    }

    public String getStrHintEdit() {
        return mStrHintEdit;
    }

    public boolean ifUsingTabBar() {
        return ifUsingTabBar;
    }

    /**
     * Never null: the Builder starts with an empty list and setTabItems skips null input.
     */
    public List<ModuleItemView> getTabItems() {
        return mTabItems;
    }

    public OnSearchListener getOnSearchListener() {
        return onSearchListener;
    }

    public AdapterTabBar.OnTabBarListener getOnTabBarListener() {
        return onTabBarListener;
    }

    public int getStrHintEditTextSize() {
        return mStrHintEditTextSize;
    }

    public String getTownHeadName() {
        return mTownHeadName;
    }

    public String getVillageHeadName() {
        return mVillageHeadName;
    }

    public String getGroupHeadName() {
        return mGroupHeadName;
    }

    public String getStrStatisticalInformation() {
        return mStrStatisticalInformation;
    }

    public OnHandleCallBackListener getOnHandleCallBackListener() {
        return mOnHandleCallBackListener;
    }

    public SimpleIndexer.Builder getSimpleIndexerBuilder() {
        return mSimpleIndexerBuilder;
    }

    /**
     * Statistics text is set only after building; returns this for chaining.
     */
    public ParamsOptions setStrStatisticalInformation(String mStrStatisticalInformation) {
        this.mStrStatisticalInformation = mStrStatisticalInformation;
        return this;
    }

    //以下为自带模块查询字段
    public static final String KEY_WORD = "KEY_WORD";

    /**
     * Each constant's value is its own name, e.g. ID is "ID", so either form gives the same key.
     */
    public static final String ID = "ID";
    public static final String MOBILE = "MOBILE";
    public static final String PHONE = "PHONE";
    public static final String ID_CARD = "ID_CARD";
    public static final String NAME = "NAME";
    public static final String ALPHABET = "ALPHABET";
    public static final String CD = "CD";
    public static final String STATE = "STATE";

    /**
     * Null until setKeyWhere is called; the map is kept and returned by reference.
     */
    public Map<String, String> getKeyWhere() {
        return mKeyWhere;
    }

    public ParamsOptions setKeyWhere(Map<String, String> mKeyWhere) {
        this.mKeyWhere = mKeyWhere;
        return this;
    }

    public ParamsOptions setStrHintEdit(String mStrHintEdit) {
        this.mStrHintEdit = mStrHintEdit;
        return this;
    }

    public ParamsOptions setStrHintEditTextSize(int mStrHintEditTextSize) {
        this.mStrHintEditTextSize = mStrHintEditTextSize;
        return this;
    }

    public boolean ifShowInfoBar() {
        return ifShowInfoBar;
    }

    public ParamsOptions setIfShowInfoBar(boolean ifShowInfoBar) {
        this.ifShowInfoBar = ifShowInfoBar;
        return this;
    }

    public boolean ifLoadBefore() {
        return ifLoadBefore;
    }

    public ParamsOptions setIfLoadBefore(boolean ifLoadBefore) {
        this.ifLoadBefore = ifLoadBefore;
        return this;
    }

    public boolean ifLoadBeforeInThread() {
        return ifLoadBeforeInThread;
    }

    /**
     * Field initializers are the defaults: drop-down refresh off, grouping on, limit query off
     * with a limit of 20, tab bar off, ifLoadBeforeInThread false, and header names for all towns,
     * villages and groups.
     */
    public static class Builder {
        private boolean ifDropDownRefresh = false;
        private boolean ifExistGroup = true;
        private boolean ifUsingLimitQuery = false;
        private int mLimitNum = 20;
        /**
         * Adapter, SQL, empty-data hint and keywords start null, and create does not require any
         * of them to be set.
         */
        private String mStrHintForDataEmpty = null;
        private BaseRecyclerAdapter mAdapter = null;
        private String mStrSql = null;
        private Map<String, String> mQueryFields = new HashMap<>();
        private String[] mKeyWords = null;
        private boolean ifUsingTabBar = false;
        private List<ModuleItemView> mTabItems = new ArrayList<>();
        private OnSearchListener onSearchListener = null;
        private AdapterTabBar.OnTabBarListener onTabBarListener = null;
        private boolean ifLoadBeforeInThread = false;

        private String mTownHeadName = "全部乡";
        private String mVillageHeadName = "全部村";
        private String mGroupHeadName = "全部组";

        private OnHandleCallBackListener mOnHandleCallBackListener = null;
        private SimpleIndexer.Builder mSimpleIndexerBuilder = null;

        public Builder setIfDropDownRefresh(boolean ifDropDownRefresh) {
            this.ifDropDownRefresh = ifDropDownRefresh;
            return this;
        }

        public Builder setIfUsingLimitQuery(boolean ifUsingLimitQuery) {
            this.ifUsingLimitQuery = ifUsingLimitQuery;
            return this;
        }

        public Builder setIfExistGroup(boolean ifExistGroup) {
            this.ifExistGroup = ifExistGroup;
            return this;
        }

        /**
         * No range check: zero or negative limits are stored unchanged.
         */
        public Builder setLimitNum(int limitNum) {
            this.mLimitNum = limitNum;
            return this;
        }

        public Builder setStrHintForDataEmpty(String strHintForDataEmpty) {
            this.mStrHintForDataEmpty = strHintForDataEmpty;
            return this;
        }

        public Builder setAdapter(BaseRecyclerAdapter adapter) {
            this.mAdapter = adapter;
            return this;
        }

        public Builder setStrSql(String strSql) {
            this.mStrSql = strSql;
            return this;
        }

        /**
         * Stores the caller's map by reference, replacing the default empty one; null is accepted.
         */
        public Builder setQueryFields(Map<String, String> queryFields) {
            this.mQueryFields = queryFields;
            return this;
        }

        public Builder setKeyWords(String[] keyWords) {
            this.mKeyWords = keyWords;
            return this;
        }

        public Builder setIfUsingTabBar(boolean ifUsingTabBar) {
            this.ifUsingTabBar = ifUsingTabBar;
            return this;
        }

        public Builder setSimpleIndexerBuilder(SimpleIndexer.Builder simpleIndexerBuilder) {
            this.mSimpleIndexerBuilder = simpleIndexerBuilder;
            return this;
        }

        /**
         * Unlike the other setters, this copies the items into the Builder's own list, so later
         * edits to the caller's list do not reach it. Null is ignored, so setTabItems(a) followed
         * by setTabItems(null) still holds a's items.
         */
        public Builder setTabItems(List<ModuleItemView> tabItems) {
            if (tabItems != null) {
                // The list starts non-null and no method sets it to null, so this only guards that
                // state.
                if (this.mTabItems == null) {
                    this.mTabItems = new ArrayList<>();
                }
                // Clearing first makes each call replace rather than append: calls with 2 and then
                // 3 items leave 3.
                this.mTabItems.clear();
                this.mTabItems.addAll(tabItems);
            }
            return this;
        }

        public Builder setOnSearchListener(OnSearchListener onSearchListener) {
            this.onSearchListener = onSearchListener;
            return this;
        }

        public Builder setOnTabBarListener(AdapterTabBar.OnTabBarListener onTabBarListener) {
            this.onTabBarListener = onTabBarListener;
            return this;
        }

        public Builder setIfLoadBeforeInThread(boolean ifLoadBeforeInThread) {
            this.ifLoadBeforeInThread = ifLoadBeforeInThread;
            return this;
        }

        /**
         * Header names are stored as given, so null replaces the default label.
         */
        public Builder setTownHeadName(String townHeadName) {
            this.mTownHeadName = townHeadName;
            return this;
        }

        public Builder setVillageHeadName(String villageHeadName) {
            this.mVillageHeadName = villageHeadName;
            return this;
        }

        public Builder setGroupHeadName(String groupHeadName) {
            this.mGroupHeadName = groupHeadName;
            return this;
        }

        public Builder setOnHandleCallBackListener(OnHandleCallBackListener onHandleCallBackListener) {
            this.mOnHandleCallBackListener = onHandleCallBackListener;
            return this;
        }

        /**
         * Every call builds a new instance, but all instances from one Builder share its tab list
         * and, unless it is replaced in between, its query map.
         */
        public ParamsOptions create() {
            return new ParamsOptions(this);
        }
    }
}
