/*
 * Searches rows of a local database table and narrows them by a three-level division filter (town,
 * village, group) and by a typed keyword. A subclass supplies a ParamsOptions object with the
 * inner SQL, the searchable columns, the field mapping and the list adapter. initDefinedView wires
 * the views and posts the first query. Every query goes through executeQueryData, which starts a
 * QueryDataRunnable on a new thread; the worker builds the wrapped SQL and its bound arguments,
 * reads the cursor into ModuleData items and matching maps, and posts the result as a coded
 * Message. The handler created in onStart switches on that code to build the division spinners on
 * the first load, pass rows to QueryResultCallBack or the load-more listener, and then call
 * loadAfter; ifLoading and the thread field keep at most one query running.
 */
package com.lansatro.tisp.hslib.base;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterTabBar;
import com.lansatro.tisp.hslib.adapter.AdapterTextSelectPop;
import com.lansatro.tisp.hslib.buidler.ParamsOptions;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.listener.RefreshListener;
import com.lansatro.tisp.hslib.model.ModuleData;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.util.LogUtils;
import com.lansatro.tisp.hslib.util.PinYinUtils;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.widget.dialog.DialogMsgTip;
import com.lansatro.tisp.hslib.widget.layout.BaseLinearLayoutManager;
import com.lansatro.tisp.hslib.widget.layout.BaseSwipeRefreshLayout;
import com.lansatro.tisp.hslib.widget.list.BaseRecycleView;
import com.lansatro.tisp.hslib.widget.list.decoration.SimpleIndexer;
import com.lansatro.tisp.hslib.widget.spinner.TextSpinnerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The four interfaces route spinner selections, search-box edits, pull-to-refresh, load-more and
 * long clicks on the info text back into the query methods below, so the activity is the listener
 * for its own widgets.
 */
public abstract class BaseSearchActivity extends BaseActivity implements TextSpinnerView.OnItemSelectedListener, TextWatcher, RefreshListener, View.OnLongClickListener {
    /**
     * The three division adapters are created in initDivision only after a first-load query
     * returns rows. Until then they are null, which refreshList and refreshListBackTop check
     * before reading spinner selections. The group adapter stays null when groups are neither
     * configured nor found in the data.
     */
    private AdapterTextSelectPop adapterTown;
    private AdapterTextSelectPop adapterVillage;
    private AdapterTextSelectPop adapterGroup;
    private AdapterTabBar adapterTabBar;
    private TextView tvInfo;
    private TextView tvTip;
    private LinearLayout layoutInfo;
    private TextSpinnerView spTown;
    private TextSpinnerView spVillage;
    private TextSpinnerView spGroup;
    private EditText edSearch;
    private BaseRecycleView recycleView;
    private BaseRecycleView tabBar;
    private BaseSwipeRefreshLayout swipe;
    private BaseLinearLayoutManager layoutManager;
    /**
     * Maps a division level (5, 6 or 7) to the full list for that level, with the head entry at
     * index 0. getChildrenModule and getParentModule read only this map, so filtering a spinner
     * never shrinks the source it is rebuilt from.
     */
    private SparseArray<List<ModuleItemView>> divisions = new SparseArray<>();
    /**
     * Working lists filled by installDivision or by the subclass lists on a first load, each with
     * a head entry inserted at index 0. Spinner positions are found in these lists with indexOf,
     * falling back to 0 when the item is absent.
     */
    private List<ModuleItemView> townLists = new ArrayList<>();
    /**
     * The temp lists are full copies taken after the head entries are added. They are stored in
     * divisions and used to restore a spinner to every entry when its parent's head entry is
     * picked.
     */
    private List<ModuleItemView> townTempLists = new ArrayList<>();
    private List<ModuleItemView> villageLists = new ArrayList<>();
    private List<ModuleItemView> villageTempLists = new ArrayList<>();
    private List<ModuleItemView> groupLists = new ArrayList<>();
    private List<ModuleItemView> groupTempLists = new ArrayList<>();
    /**
     * Exists only between onStart and onStop. sendMsg drops messages while it is null, so a result
     * that finishes outside that window never reaches the UI.
     */
    private Handler handler;
    /**
     * The most recent worker thread. abortLoading interrupts and joins it before executeQueryData
     * starts a new one.
     */
    private Thread thread;
    /**
     * Zero-based page number for limited queries. Every filter or keyword change resets it to 0,
     * LoadMore advances it, and sqlConversion multiplies it by the limit to get the LIMIT offset.
     */
    private int mPage = 0;
    /**
     * Set by executeQueryData on the UI thread and cleared by the handler, so requests made while
     * a query runs are ignored unless the caller clears it first.
     */
    private boolean ifLoading = false;
    /**
     * Null before initDefinedView builds it and again after onDestroy; every public entry point
     * goes through ifImplParamsOptions for that reason.
     */
    private ParamsOptions paramsOptions;

    /**
     * Called once from initDefinedView, after initDefinitionView. Returning null makes the screen
     * show a toast and finish.
     */
    protected abstract ParamsOptions initParamsConfigure();

    /**
     * Runs at the end of every message the handler processes, including errors and the tab-bar
     * measurement. It does not run when the default case forwards the message to
     * OnHandleCallBackListener.
     */
    protected abstract void loadAfter();

    /**
     * Runs at most once. It runs on the UI thread before the first query, or on the worker before
     * its SQL is built, depending on ifLoadBeforeInThread; the ifLoadBefore flag is cleared
     * afterwards.
     */
    protected abstract void loadBefore();

    /**
     * Called after this class has found its own views and before paramsOptions is assigned, so
     * subclass view setup here cannot rely on paramsOptions.
     */
    protected abstract void initDefinitionView();

    /**
     * Called on the worker thread during a first load only. A non-null result replaces the towns
     * gathered from the rows and null keeps them. The head entry is added afterwards, so the
     * result should not contain one.
     */
    protected abstract List<ModuleItemView> setTownList();

    protected abstract List<ModuleItemView> setVillageList();

    protected abstract List<ModuleItemView> setGroupList();

    /**
     * Receives the full current result after setData has cleared the adapter and sorted the lists,
     * or two nulls when a query finds no rows. Pages appended by LoadMore go to the
     * OnSearchListener instead.
     */
    protected abstract void QueryResultCallBack(List<ModuleData> lists, List<Map<String, Object>> itemLists);

    /**
     * An empty string hides the info bar without changing the stored text. Any other string is
     * stored, shown, and later displayed in full by a long click on the info text.
     */
    public void setStatisticalInformation(String strInfo) {
        if (ifImplParamsOptions()) {
            if (TextUtils.isEmpty(strInfo)) {
                if (layoutInfo != null) {
                    layoutInfo.setVisibility(View.GONE);
                }
            } else {
                layoutInfo.setVisibility(View.VISIBLE);
                paramsOptions.setStrStatisticalInformation(strInfo);
                if (tvInfo != null) {
                    tvInfo.setText(paramsOptions.getStrStatisticalInformation());
                }
            }
        }
    }

    /**
     * Only stores the extra equality filters; they apply from the next query on. Each entry adds
     * one "obj.key = ?" condition in sqlConversion and one bound value in sqlArguments.
     */
    public void setKeyWhere(Map<String, String> where) {
        if (ifImplParamsOptions()) {
            paramsOptions.setKeyWhere(where);
        }
    }

    /**
     * Starts over as on first entry. It clears the division lists and detaches the spinner and
     * text listeners, then runs a first-load query with no division codes; that query rebuilds the
     * divisions, and its success message reattaches the listeners.
     */
    public void reloadList() {
        if (ifImplParamsOptions()) {
            cleanResourcesAndMonitoring();
            if (paramsOptions.ifUsingLimitQuery()) {
                mPage = 0;
                executeQueryData(CODE_LIMIT_FIRST_EXECUTE, null, null, null);
            } else {
                executeQueryData(CODE_FIRST_EXECUTE, null, null, null);
            }
        }
    }

    /**
     * The new filters are stored before reloadList, so the rebuilding query already uses them.
     */
    public void reloadListByWhere(Map<String, String> where) {
        if (ifImplParamsOptions()) {
            paramsOptions.setKeyWhere(where);
            this.reloadList();
        }
    }

    /**
     * The new filters apply to a query that keeps the current spinner selections and scroll
     * position.
     */
    public void refreshListByWhere(Map<String, String> where) {
        if (ifImplParamsOptions()) {
            paramsOptions.setKeyWhere(where);
            refreshList();
        }
    }

    /**
     * Reruns the query with the current spinner selections. The guard requires the town and
     * village adapters, and also the group adapter unless there is no group level. For example,
     * with groupLists holding only the head entry and ifExistGroup false, a null adapterGroup
     * passes and groupCd stays null.
     */
    public void refreshList() {
        if (ifImplParamsOptions()) {
            if (adapterTown == null || adapterVillage == null || !(adapterGroup != null || (groupLists.size() <= 1 && !paramsOptions.ifExistGroup()))) {
                ToastUtils.show(this, "页面组件缺失,请检查行政单位数据或组件配置是否正确!");
                return;
            }
            // The head entry has an empty code, so picking it drops that level's condition in
            // sqlConversion, which tests each code with TextUtils.isEmpty.
            String townCd = spTown.getSelectedItem().getCode();
            String villageCd = spVillage.getSelectedItem().getCode();
            String groupCd = null;
            if (groupLists.size() > 1 || paramsOptions.ifExistGroup()) {
                groupCd = spGroup.getSelectedItem().getCode();
            }
            // Paging restarts at page 0 because the filter set may differ from the one earlier
            // pages were read with.
            if (paramsOptions.ifUsingLimitQuery()) {
                mPage = 0;
                executeQueryData(CODE_LIMIT_WHERE_EXECUTE, townCd, villageCd, groupCd);
            } else {
                executeQueryData(CODE_EXECUTE, townCd, villageCd, groupCd);
            }
        }
    }

    /**
     * Stores the filters, then runs refreshListBackTop, which scrolls to the first row once data
     * arrives.
     */
    public void refreshListBackTopByWhere(Map<String, String> where) {
        if (ifImplParamsOptions()) {
            paramsOptions.setKeyWhere(where);
            refreshListBackTop();
        }
    }

    /**
     * Same checks and codes as refreshList, except that the result comes back as
     * QUERY_DATA_SUCCESS_BACK_TOP, which scrolls the list to the first row when the adapter is not
     * empty.
     */
    public void refreshListBackTop() {
        if (ifImplParamsOptions()) {
            if (adapterTown == null || adapterVillage == null || !(adapterGroup != null || (groupLists.size() <= 1 && !paramsOptions.ifExistGroup()))) {
                ToastUtils.show(this, "页面组件缺失,请检查行政单位数据或组件配置是否正确!");
                return;
            }
            String townCd = spTown.getSelectedItem().getCode();
            String villageCd = spVillage.getSelectedItem().getCode();
            String groupCd = null;
            if (groupLists.size() > 1 || paramsOptions.ifExistGroup()) {
                groupCd = spGroup.getSelectedItem().getCode();
            }
            if (paramsOptions.ifUsingLimitQuery()) {
                mPage = 0;
                executeQueryData(CODE_LIMIT_WHERE_EXECUTE_BACK_TOP, townCd, villageCd, groupCd);
            } else {
                executeQueryData(CODE_EXECUTE_BACK_TOP, townCd, villageCd, groupCd);
            }
        }
    }

    /**
     * The AbsoluteSizeSpan with dip set to true sizes only the hint, in dp, over its whole length;
     * typed text keeps the EditText's own size. This overload reuses the stored hint size.
     */
    public void setSearchHintText(String hintText) {
        if (!TextUtils.isEmpty(hintText) && edSearch != null && ifImplParamsOptions()) {
            paramsOptions.setStrHintEdit(hintText);
            SpannableString ss = new SpannableString(paramsOptions.getStrHintEdit());
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(paramsOptions.getStrHintEditTextSize(), true);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            edSearch.setHint(new SpannedString(ss));
        }
    }

    /**
     * Same as the overload above, but it first stores textSize as the hint size, so later hint
     * changes reuse it.
     */
    public void setSearchHintText(String hintText, int textSize) {
        if (!TextUtils.isEmpty(hintText) && edSearch != null && ifImplParamsOptions()) {
            paramsOptions.setStrHintEdit(hintText);
            paramsOptions.setStrHintEditTextSize(textSize);
            SpannableString ss = new SpannableString(paramsOptions.getStrHintEdit());
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(paramsOptions.getStrHintEditTextSize(), true);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            edSearch.setHint(new SpannedString(ss));
        }
    }

    /**
     * initView and setStatisticalInformation also change this bar's visibility, so whichever call
     * runs last decides it.
     */
    public void showInfoBarState(boolean ifShowBar) {
        if (layoutInfo != null && ifImplParamsOptions()) {
            paramsOptions.setIfShowInfoBar(ifShowBar);
            layoutInfo.setVisibility(paramsOptions.ifShowInfoBar() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Root of the tab-bar layout inflated from the ViewStub, set only when ifUsingTabBar is true.
     */
    private View mViewStub;

    /**
     * Level values that the SQL compares with DIVISION_LEVEL_EK in CM_OM_DIVISION. Root and end
     * bound the three levels; getChildrenModule treats end plus one as the level below group,
     * which has no adapter.
     */
    private static final int DIVISION_ROOT_LEVEL = 5;
    private static final int DIVISION_END_LEVEL = 7;
    private static final int DIVISION_TOWN_LEVEL = 5;
    private static final int DIVISION_VILLAGE_LEVEL = 6;
    private static final int DIVISION_GROUP_LEVEL = 7;

    /**
     * What the handler receives. The worker, the tab-bar measurement and sendErrorMsg post these
     * codes; any other code falls through to the default case.
     */
    private static final int QUERY_DATA_ERROR = 1000;
    private static final int QUERY_DATA_NULL = 1001;
    private static final int QUERY_DATA_SUCCESS = 1002;
    private static final int QUERY_DATA_LIMIT_SUCCESS = 1003;
    private static final int QUERY_DATA_FIRST_SUCCESS = 1004;
    private static final int QUERY_DATA_LIMIT_FIRST_SUCCESS = 1005;
    private static final int QUERY_DATA_LIMIT_NULL = 1006;
    private static final int TAB_BAR_MEASURE_SUCCESS = 1007;
    private static final int QUERY_DATA_SUCCESS_BACK_TOP = 1008;

    /**
     * Request codes passed to executeQueryData. 110 and 112 are first loads that rebuild
     * divisions, 113 is load-more, 114 and 115 keep the scroll position, and 116 and 117 scroll
     * back to the top. The LIMIT variants add paging.
     */
    private final int CODE_FIRST_EXECUTE = 110;
    private final int CODE_LIMIT_FIRST_EXECUTE = 112;
    private final int CODE_LIMIT_EXECUTE = 113;
    private final int CODE_LIMIT_WHERE_EXECUTE = 114;
    private final int CODE_EXECUTE = 115;
    private final int CODE_EXECUTE_BACK_TOP = 116;
    private final int CODE_LIMIT_WHERE_EXECUTE_BACK_TOP = 117;

    /**
     * Called once paramsOptions exists and before the first query is posted. It applies the
     * configuration to views that initDefinedView has already found.
     */
    private void initView() {
        if (paramsOptions.ifUsingTabBar()) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.activity_base_search_bar);
            viewStub.setLayoutResource(R.layout.inc_tab_bar);
            mViewStub = viewStub.inflate();
            initTabBar(mViewStub);
        }
        // The group spinner starts hidden when no group level is configured; initDivision shows it
        // again if the data does contain groups.
        if (spGroup != null && !paramsOptions.ifExistGroup()) {
            spGroup.setVisibility(View.GONE);
        }
        // The layout manager is attached only when paramsOptions provides an adapter; the handler
        // and setData then work through that same adapter.
        if (recycleView != null && paramsOptions.getAdapter() != null) {
            layoutManager = new BaseLinearLayoutManager(this);
            recycleView.setAdapter(paramsOptions.getAdapter());
            recycleView.setLayoutManager(layoutManager);
            recycleView.setHasFixedSize(true);
        }
        if (layoutInfo != null) {
            layoutInfo.setVisibility(paramsOptions.ifShowInfoBar() ? View.VISIBLE : View.GONE);
        }
        // The statistics text overrides the ifShowInfoBar visibility set just above: empty text
        // hides the bar and any other text shows it.
        if (tvInfo != null) {
            if (TextUtils.isEmpty(paramsOptions.getStrStatisticalInformation())) {
                layoutInfo.setVisibility(View.GONE);
            } else {
                layoutInfo.setVisibility(View.VISIBLE);
            }
            tvInfo.setText(paramsOptions.getStrStatisticalInformation());
        }
        if (edSearch != null && !TextUtils.isEmpty(paramsOptions.getStrHintEdit())) {
            SpannableString ss = new SpannableString(paramsOptions.getStrHintEdit());
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(paramsOptions.getStrHintEditTextSize(), true);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            edSearch.setHint(new SpannedString(ss));
        }
        // Load-more callbacks are registered only for limited queries, since LoadMore starts no
        // query otherwise.
        if (paramsOptions.ifUsingLimitQuery()) {
            recycleView.setListerner(this);
        }
        // With drop-down refresh off, the swipe layout is disabled for gestures, but
        // executeQueryData and the handler still start and release its indicator.
        if (paramsOptions.ifDropDownRefresh()) {
            swipe.setEnabled(true);
            swipe.setRefreshCallback(this);
        } else {
            swipe.setEnabled(false);
        }
        // An alphabet indexer needs rows in alphabet order, which setData provides by sorting
        // whenever a builder is set. At or below API level KITKAT_WATCH only a toast is shown and
        // no indexer is attached.
        if (paramsOptions.getSimpleIndexerBuilder() != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                ToastUtils.show("您的安卓系统版本不支持字母索引");
            } else {
                SimpleIndexer balloonIndexer = new SimpleIndexer(paramsOptions.getSimpleIndexerBuilder());
                balloonIndexer.attachToRecyclerView(recycleView);
            }
        }
    }

    /**
     * The tab bar's width is known only after layout, so a posted runnable reads it then and sends
     * it through the handler, which builds the adapter. A width of 0 falls back to the screen
     * width.
     */
    private void initTabBar(View view) {
        tabBar = (BaseRecycleView) view.findViewById(R.id.inc_tab_bar_recycle);
        tabBar.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabBar.post(new Runnable() {
            @Override
            public void run() {
                int width = tabBar.getWidth();
                Bundle bundle = new Bundle();
                bundle.putInt("ARG_TAB_FLAG", width);
                sendMsg(TAB_BAR_MEASURE_SUCCESS, bundle);
            }
        });
    }

    /**
     * Shows a toast when paramsOptions is null, so callers can return quietly.
     */
    private boolean ifImplParamsOptions() {
        if (paramsOptions == null) {
            ToastUtils.show(this, "请先实现对象:ParamsOptions");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tab items get the measured bar width, and the list scrolls horizontally. The click listener
     * is attached only when one is configured.
     */
    private void initTabBarAdapter(int tabBarWidth) {
        adapterTabBar = new AdapterTabBar(paramsOptions.getTabItems(), this, tabBarWidth);
        tabBar.setAdapter(adapterTabBar);
        tabBar.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        tabBar.setHasFixedSize(true);
        if (paramsOptions.getOnTabBarListener() != null) {
            adapterTabBar.setListener(paramsOptions.getOnTabBarListener());
        }
    }

    /**
     * A new handler is built on every start, because onStop removes the old one. ifLoading is
     * reset here because a message that would have cleared it may have been dropped after onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ifLoading = false;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive while finishing are ignored, and ifLoading is left as it
                // is.
                if (isFinishing()) {
                    super.handleMessage(msg);
                    return;
                }
                // Cleared before dispatch for every code, including the tab-bar measurement, so
                // any handled message ends the "query running" state.
                ifLoading = false;
                int code = msg.what;
                ArrayList<ModuleData> moduleDataLists = null;
                ArrayList<Map<String, Object>> mapLists = null;
                String error = "";
                Bundle bundle = msg.getData();
                int tabBarWidth = 0;
                // A missing key leaves its default: an empty error, null lists, or width 0.
                if (bundle != null) {
                    if (bundle.containsKey("ARG_ERROR")) {
                        error = bundle.getString("ARG_ERROR");
                    }
                    if (bundle.containsKey("ARG_ITEM_LIST")) {
                        moduleDataLists = bundle.getParcelableArrayList("ARG_ITEM_LIST");
                    }
                    if (bundle.containsKey("ARG_ITEM_MAP")) {
                        mapLists = (ArrayList<Map<String, Object>>) bundle.getSerializable("ARG_ITEM_MAP");
                    }
                    if (bundle.containsKey("ARG_TAB_FLAG")) {
                        tabBarWidth = bundle.getInt("ARG_TAB_FLAG", ScreensUtils.getScreenWidth(BaseSearchActivity.this));
                    }
                }
                // Released on every message, so the refresh indicator stops after errors and empty
                // results too.
                swipe.releaseRefresh();
                switch (code) {
                    case QUERY_DATA_ERROR:
                        LogUtils.d(BaseSearchActivity.class.getSimpleName(), error);
                        ToastUtils.show(BaseSearchActivity.this, error);
                        break;
                    // An empty result clears the adapter and switches it to its empty view, shows
                    // the configured empty-data tip if there is one, and tells the subclass with
                    // two nulls.
                    case QUERY_DATA_NULL:
                        if (paramsOptions.getAdapter() != null) {
                            paramsOptions.getAdapter().setIfShowEmptyView(true);
                            paramsOptions.getAdapter().clear();
                        }
                        if (!TextUtils.isEmpty(paramsOptions.getStrHintForDataEmpty()) && tvTip != null) {
                            tvTip.setVisibility(View.VISIBLE);
                            tvTip.setText(paramsOptions.getStrHintForDataEmpty());
                        }
                        QueryResultCallBack(null, null);
                        ToastUtils.show(BaseSearchActivity.this, "未查询到数据!");
                        break;
                    case QUERY_DATA_SUCCESS:
                        setData(moduleDataLists, mapLists);
                        break;
                    // Divisions exist only after the first load has read the rows, so the spinners
                    // are built here. Search-box listening also starts only here, so typing before
                    // the first result starts no query. If that first load finds no rows, this
                    // case never runs.
                    case QUERY_DATA_FIRST_SUCCESS:
                    case QUERY_DATA_LIMIT_FIRST_SUCCESS:
                        initDivision();
                        initEdSearch();
                        setData(moduleDataLists, mapLists);
                        break;
                    // Sent only for load-more pages that came back empty. The rows already shown
                    // stay.
                    case QUERY_DATA_LIMIT_NULL:
                        ToastUtils.show(BaseSearchActivity.this, "已加载全部");
                        break;
                    // Appended pages go to the listener and skip setData, so rows already in the
                    // adapter are not cleared.
                    case QUERY_DATA_LIMIT_SUCCESS:
                        if (paramsOptions.getOnSearchListener() != null) {
                            paramsOptions.getOnSearchListener().OnLoadMore(moduleDataLists, mapLists);
                        }
                        break;
                    // Builds the tab-bar adapter once its width is known, using the screen width
                    // when the measured width was 0.
                    case TAB_BAR_MEASURE_SUCCESS:
                        if (tabBarWidth == 0) {
                            tabBarWidth = ScreensUtils.getScreenWidth(BaseSearchActivity.this);
                        }
                        initTabBarAdapter(tabBarWidth);
                        break;
                    // Sets the data first, then scrolls only when rows exist, so an empty list is
                    // not scrolled.
                    case QUERY_DATA_SUCCESS_BACK_TOP:
                        BaseSearchActivity.this.setData(moduleDataLists, mapLists);
                        if (paramsOptions.getAdapter() != null) {
                            if (!paramsOptions.getAdapter().getLists().isEmpty()) {
                                // 移动到第一个位置
                                recycleView.moveToPosition(0);
                            }
                        }
                        break;
                    // An unknown code goes to the configured OnHandleCallBackListener, and the
                    // early return skips loadAfter; without a listener the message goes to the
                    // base Handler and loadAfter still runs.
                    default:
                        if (paramsOptions != null) {
                            if (paramsOptions.getOnHandleCallBackListener() != null) {
                                paramsOptions.getOnHandleCallBackListener().OnHandleCallBack(msg);
                                return;
                            }
                        }
                        super.handleMessage(msg);
                        break;
                }
                loadAfter();
            }
        };
    }

    /**
     * abortLoading blocks the UI thread until the running worker ends. removeCallbacksAndMessages
     * then discards anything that worker posted, and nulling the handler makes later sendMsg calls
     * no-ops until onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        abortLoading();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Releases the list adapter, the tab-bar adapter and the division data. Nulling paramsOptions
     * makes any later public call only show a toast.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (paramsOptions != null) {
            if (paramsOptions.getAdapter() != null) {
                paramsOptions.getAdapter().releaseResources();
            }
            if (paramsOptions.ifUsingTabBar() && adapterTabBar != null) {
                adapterTabBar.releaseResources();
            }
            releaseDivision();
            paramsOptions = null;
        }
    }

    /**
     * Finds this class's views first, then lets the subclass add its own, and only then asks for
     * the configuration; without it the screen finishes.
     */
    @Override
    public void initDefinedView() {
        tvInfo = (TextView) findViewById(R.id.activity_base_search_tv_info);
        tvInfo.setOnLongClickListener(this);
        tvTip = (TextView) findViewById(R.id.activity_base_search_tv_tip);
        spTown = (TextSpinnerView) findViewById(R.id.activity_base_search_sp_town);
        spVillage = (TextSpinnerView) findViewById(R.id.activity_base_search_sp_village);
        spGroup = (TextSpinnerView) findViewById(R.id.activity_base_search_sp_group);
        edSearch = (EditText) findViewById(R.id.activity_base_search_ed_search);
        recycleView = (BaseRecycleView) findViewById(R.id.activity_base_search_recycle);
        swipe = (BaseSwipeRefreshLayout) findViewById(R.id.activity_base_search_swipe);
        layoutInfo = (LinearLayout) findViewById(R.id.activity_base_search_layout_info);
        initDefinitionView();
        paramsOptions = initParamsConfigure();
        if (!ifImplParamsOptions()) {
            finish();
        } else {
            initView();
            // Non-thread loadBefore runs here on the UI thread; clearing the flag keeps the worker
            // from running it again.
            if (paramsOptions.ifLoadBefore() && !paramsOptions.ifLoadBeforeInThread()) {
                loadBefore();
                paramsOptions.setIfLoadBefore(false);
            }
            // Posting defers the first query until the swipe layout can show its indicator. A
            // limited first load reads all rows once so divisions can be built from them.
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    if (paramsOptions.ifUsingLimitQuery()) {
                        mPage = 0;
                        executeQueryData(CODE_LIMIT_FIRST_EXECUTE, null, null, null);
                    } else {
                        executeQueryData(CODE_FIRST_EXECUTE, null, null, null);
                    }
                }
            });
        }
    }

    @Override
    public void OnHandleMessage(Message msg) {

    }

    /**
     * Returns false; this class posts to its own handler created in onStart.
     */
    @Override
    protected boolean ifUsingHandler() {
        return false;
    }

    /**
     * A spinner change refilters the spinners below it, may set the spinners above it to the
     * picked item's ancestors, and then reruns the query from page 0 with a scroll back to the
     * top. A head entry has an empty code.
     */
    @Override
    public void OnItemSelected(ModuleItemView item, View view, int position) {
        if (view.getId() == R.id.activity_base_search_sp_town) {
            // Picking the town head restores every village, and every group when groups exist,
            // from the temp copies.
            if (TextUtils.isEmpty(item.getCode())) {
                adapterVillage.clear();
                adapterVillage.addAll(villageTempLists);
                if (paramsOptions.ifExistGroup()) {
                    adapterGroup.clear();
                    adapterGroup.addAll(groupTempLists);
                }
            } else {
                // Villages are limited to this town, and groups to those whose parent is any
                // village now in villageLists.
                getChildrenModule(DIVISION_VILLAGE_LEVEL, null, item);
                if (paramsOptions.ifExistGroup()) {
                    getChildrenModule(DIVISION_GROUP_LEVEL, villageLists, item);
                }
            }
            // indexOf returns -1 for an item that is not in the list; position 0 is used instead.
            int townIndex = townLists.indexOf(item);
            spTown.setText(item, townIndex >= 0 ? townIndex : 0);
            // Passing null with position 0 puts the lower spinners back on their head entries,
            // since an earlier choice may not belong to the new town.
            spVillage.setText(null, 0);
            if (paramsOptions.ifExistGroup()) {
                spGroup.setText(null, 0);
            }
        } else if (view.getId() == R.id.activity_base_search_sp_village) {
            ModuleItemView townItem = spTown.getSelectedItem();
            // A real village picked while the town is still the head selects that village's parent
            // town and narrows the villages to it. With no parent found, town is null and the
            // village list keeps only the head entry.
            if (TextUtils.isEmpty(townItem.getCode()) && !TextUtils.isEmpty(item.getCode())) {
                ModuleItemView town = getParentModule(DIVISION_VILLAGE_LEVEL, item);
                if (town != null) {
                    int townIndex = townLists.indexOf(town);
                    spTown.setText(town, townIndex >= 0 ? townIndex : 0);
                }
                getChildrenModule(DIVISION_VILLAGE_LEVEL, null, town);
            }
            if (paramsOptions.ifExistGroup()) {
                // The village head lists the groups of every village in villageLists; a real
                // village lists only its own groups.
                if (TextUtils.isEmpty(item.getCode())) {
                    getChildrenModule(DIVISION_GROUP_LEVEL, villageLists, item);
                } else {
                    getChildrenModule(DIVISION_GROUP_LEVEL, null, item);
                }
            }
            int villageIndex = villageLists.indexOf(item);
            spVillage.setText(item, villageIndex >= 0 ? villageIndex : 0);
            if (paramsOptions.ifExistGroup()) {
                spGroup.setText(null, 0);
            }
        } else if (view.getId() == R.id.activity_base_search_sp_group) {
            // Both ancestors are resolved first. getParentModule returns null for a null village,
            // so town is null when the group's village is not found.
            ModuleItemView villageItem = spVillage.getSelectedItem();
            ModuleItemView townItem = spTown.getSelectedItem();
            ModuleItemView village = getParentModule(DIVISION_GROUP_LEVEL, item);
            ModuleItemView town = getParentModule(DIVISION_VILLAGE_LEVEL, village);
            if (TextUtils.isEmpty(villageItem.getCode()) && !TextUtils.isEmpty(item.getCode())) {
                getChildrenModule(DIVISION_VILLAGE_LEVEL, null, town);
                if (village != null) {
                    int villageIndex = villageLists.indexOf(village);
                    spVillage.setText(village, villageIndex >= 0 ? villageIndex : 0);
                }
            }
            // The town is filled in only when it is still the head; an existing town choice is
            // kept.
            if (TextUtils.isEmpty(townItem.getCode())) {
                if (town != null) {
                    int townIndex = townLists.indexOf(town);
                    spTown.setText(town, townIndex >= 0 ? townIndex : 0);
                }
            }
            // A real group switches the group list to its own village's groups. For the head
            // group, villageItem keeps the village spinner's selection; if that is the head too,
            // only the group head entry remains.
            if (!TextUtils.isEmpty(item.getCode())) {
                villageItem = village;
            }
            getChildrenModule(DIVISION_GROUP_LEVEL, null, villageItem);
            int groupIndex = groupLists.indexOf(item);
            spGroup.setText(item, groupIndex >= 0 ? groupIndex : 0);
        }
        // getValue is read after the setText calls above, so the query uses the updated
        // selections.
        if (paramsOptions.ifUsingLimitQuery()) {
            mPage = 0;
            executeQueryData(CODE_LIMIT_WHERE_EXECUTE_BACK_TOP, spTown.getValue(), spVillage.getValue(), paramsOptions.ifExistGroup() ? spGroup.getValue() : null);
        } else {
            executeQueryData(CODE_EXECUTE_BACK_TOP, spTown.getValue(), spVillage.getValue(), paramsOptions.ifExistGroup() ? spGroup.getValue() : null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // New text is not dropped while a query runs: executeQueryData waits for that query to
        // end, then runs one with this text.
        ifLoading = false;
        // Every edit restarts paging, because the matching rows change with the keyword.
        if (paramsOptions.ifUsingLimitQuery()) {
            mPage = 0;
            executeQueryData(CODE_LIMIT_WHERE_EXECUTE_BACK_TOP, spTown.getValue(), spVillage.getValue(), paramsOptions.ifExistGroup() ? spGroup.getValue() : null);
        } else {
            executeQueryData(CODE_EXECUTE_BACK_TOP, spTown.getValue(), spVillage.getValue(), paramsOptions.ifExistGroup() ? spGroup.getValue() : null);
        }
    }

    /**
     * A long click on the info text shows the full statistics in a dialog, or a toast when none
     * are stored. Returning true consumes the click.
     */
    @Override
    public boolean onLongClick(View v) {
        if (TextUtils.isEmpty(paramsOptions.getStrStatisticalInformation())) {
            ToastUtils.show(this, "没有更多信息");
        } else {
            DialogMsgTip msgTip = new DialogMsgTip(this, paramsOptions.getStrStatisticalInformation(), null);
            msgTip.showMsg(true);
        }
        return true;
    }

    @Override
    public void LoadMore() {
        // The page is advanced before the query, and not at all while another query runs, as
        // executeQueryData would drop this one. Without a limited query the counter still grows
        // but nothing runs.
        if (ifLoading) {
            return;
        }
        mPage++;
        if (paramsOptions.ifUsingLimitQuery()) {
            executeQueryData(CODE_LIMIT_EXECUTE, spTown.getValue(), spVillage.getValue(), paramsOptions.ifExistGroup() ? spGroup.getValue() : null);
        }
    }

    /**
     * The listener is told before the query starts. The query keeps the spinner filters and starts
     * again from page 0.
     */
    @Override
    public void Refresh() {
        if (paramsOptions.getOnSearchListener() != null) {
            paramsOptions.getOnSearchListener().OnRefresh();
        }
        if (paramsOptions.ifUsingLimitQuery()) {
            mPage = 0;
            executeQueryData(CODE_LIMIT_WHERE_EXECUTE_BACK_TOP, spTown.getValue(), spVillage.getValue(), paramsOptions.ifExistGroup() ? spGroup.getValue() : null);
        } else {
            executeQueryData(CODE_EXECUTE_BACK_TOP, spTown.getValue(), spVillage.getValue(), paramsOptions.ifExistGroup() ? spGroup.getValue() : null);
        }
    }

    /**
     * Looks in the full list one level up for the entry whose code equals the item's parent code.
     * It returns null when the item is null or no entry matches. Example: a village with parent
     * code T1 at level 6 is looked up in divisions.get(5).
     */
    private ModuleItemView getParentModule(int level, ModuleItemView item) {
        // The root level has no parent; the item itself is returned
        if (level == DIVISION_ROOT_LEVEL) {
            return item;
        }
        ModuleItemView moduleItemView = null;
        if (item != null) {
            List<ModuleItemView> lists = divisions.get(level - 1);
            for (ModuleItemView view : lists) {
                if (view.getCode().equals(item.getParentCode())) {
                    moduleItemView = view;
                    break;
                }
            }
        }
        return moduleItemView;
    }

    /**
     * Rebuilds the adapter for a level from the full list in divisions. With items it keeps
     * children of any listed parent; otherwise it keeps children of item. The head entry always
     * goes back to position 0. Example: for town T1 with villages V1 (parent T1) and V2 (parent
     * T2), the village adapter becomes [head, V1].
     */
    private void getChildrenModule(int level, List<ModuleItemView> items, ModuleItemView item) {
        if (level != DIVISION_END_LEVEL + 1) {
            AdapterTextSelectPop adapter = null;
            if (level == DIVISION_TOWN_LEVEL) {
                adapter = adapterTown;
            } else if (level == DIVISION_VILLAGE_LEVEL) {
                adapter = adapterVillage;
            } else if (level == DIVISION_GROUP_LEVEL) {
                adapter = adapterGroup;
            }
            if (adapter != null) {
                adapter.clear();
                if (items != null) {
                    for (ModuleItemView parent : items) {
                        // Parents with an empty code, such as the head entry, are skipped, so they
                        // add no children.
                        if (!TextUtils.isEmpty(parent.getCode())) {
                            for (ModuleItemView children : divisions.get(level)) {
                                if (parent.getCode().equals(children.getParentCode())) {
                                    adapter.add(children);
                                }
                            }
                        }
                    }
                } else {
                    // With a null item or an empty code, no children are added, and only the head
                    // entry is left.
                    if (item != null && !TextUtils.isEmpty(item.getCode())) {
                        for (ModuleItemView children : divisions.get(level)) {
                            if (children.getParentCode().equals(item.getCode())) {
                                adapter.add(children);
                            }
                        }
                    }
                }
                // Index 0 of every divisions list is the head entry, because the worker adds the
                // head entries before copying the lists.
                adapter.add(0, divisions.get(level).get(0));
            }
        }
    }

    /**
     * Called from onDestroy. It releases the division adapters and drops the temp lists and the
     * division map.
     */
    private void releaseDivision() {
        if (adapterTown != null) {
            adapterTown.releaseResources();
        }
        if (adapterVillage != null) {
            adapterVillage.releaseResources();
        }
        if (adapterGroup != null) {
            adapterGroup.releaseResources();
        }
        villageTempLists = null;
        groupTempLists = null;
        townTempLists = null;
        divisions = null;
    }

    /**
     * Clearing the temp lists as well keeps the next first load from appending a second copy of
     * every division. Detaching the listeners stops spinner and text events from starting queries
     * while the lists are rebuilt; the first-load success message reattaches them.
     */
    private void cleanResourcesAndMonitoring() {
        townLists.clear();
        townTempLists.clear();
        villageLists.clear();
        villageTempLists.clear();
        groupLists.clear();
        groupTempLists.clear();
        if (spTown != null) {
            spTown.setItemSelectedListener(null);
        }
        if (spVillage != null) {
            spVillage.setItemSelectedListener(null);
        }
        if (spGroup != null) {
            spGroup.setItemSelectedListener(null);
        }
        if (edSearch != null) {
            edSearch.removeTextChangedListener(this);
        }
    }

    /**
     * Runs on the UI thread after a first load has filled the working lists. It creates each
     * adapter the first time and only notifies it on later reloads, and it resets every spinner to
     * its head entry.
     */
    private void initDivision() {
        if (adapterTown == null) {
            adapterTown = new AdapterTextSelectPop(townLists, this);
            spTown.setAdapter(adapterTown);
            spTown.setText(null, 0);
            spTown.setItemSelectedListener(this);
        } else {
            adapterTown.notifyDataSetChanged();
            spTown.setItemSelectedListener(this);
            spTown.setText(null, 0);
        }
        if (adapterVillage == null) {
            adapterVillage = new AdapterTextSelectPop(villageLists, this);
            spVillage.setAdapter(adapterVillage);
            spVillage.setText(null, 0);
            spVillage.setItemSelectedListener(this);
        } else {
            adapterVillage.notifyDataSetChanged();
            spVillage.setItemSelectedListener(this);
            spVillage.setText(null, 0);
        }
        // A group spinner is built when groups are configured or the data produced any group
        // beyond the head entry. It is made visible in case initView hid it.
        if (adapterGroup == null && (groupLists.size() > 1 || paramsOptions.ifExistGroup())) {
            adapterGroup = new AdapterTextSelectPop(groupLists, this);
            spGroup.setAdapter(adapterGroup);
            spGroup.setText(null, 0);
            spGroup.setItemSelectedListener(this);
            if (spGroup.getVisibility() == View.GONE) {
                spGroup.setVisibility(View.VISIBLE);
            }
        } else if (adapterGroup != null) {
            adapterGroup.notifyDataSetChanged();
            spGroup.setItemSelectedListener(this);
            spGroup.setText(null, 0);
        }
    }

    /**
     * Each first load adds the watcher once; cleanResourcesAndMonitoring removes it before a
     * reload, so it is not added twice.
     */
    private void initEdSearch() {
        edSearch.addTextChangedListener(this);
    }

    private List<ModuleItemView> getTest() {
        List<ModuleItemView> data = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ModuleItemView item = new ModuleItemView();
            item.setTitle("选择镇" + i);
            data.add(item);
        }
        return data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_search;
    }

    @Override
    protected Fragment createFragment(Bundle bundle) {
        return null;
    }

    /**
     * Clears the adapter and hides the empty-data tip before handing over the new rows. When an
     * indexer is used, both lists are sorted by alphabet with a Chinese-locale Collator, so the
     * index sections follow that order.
     */
    private void setData(List<ModuleData> moduleDataLists, List<Map<String, Object>> mapLists) {
        if (paramsOptions.getAdapter() != null) {
            paramsOptions.getAdapter().clear();
        }
        if (tvTip != null && tvTip.getVisibility() == View.VISIBLE) {
            tvTip.setVisibility(View.GONE);
        }
        if (paramsOptions.getSimpleIndexerBuilder() != null) {
            Collections.sort(moduleDataLists, new Comparator<ModuleData>() {
                @Override
                public int compare(ModuleData o1, ModuleData o2) {
                    Comparator<Object> collator = Collator.getInstance(Locale.CHINA);
                    return collator.compare(o1.getAlphabet(), o2.getAlphabet());
                }
            });
            Collections.sort(mapLists, new Comparator<Map<String, Object>>() {

                @Override
                public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                    Comparator<Object> collator = Collator.getInstance(Locale.CHINA);
                    return collator.compare(o1.get("ALPHABET"), o2.get("ALPHABET"));
                }
            });
        }
        QueryResultCallBack(moduleDataLists, mapLists);
    }

    /**
     * Interrupts, then joins on the calling thread. QueryDataRunnable never checks the interrupt
     * flag itself, so the join usually waits for the current run to finish. InterruptedException
     * comes only when the calling thread is interrupted.
     */
    private void abortLoading() {
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts an error and returns null when there is no inner SQL or no keyword column, and the
     * worker then skips the query. Otherwise it wraps the inner SQL as obj and adds the keyword,
     * filter, division and paging clauses. Every value is a ? placeholder whose value comes from
     * sqlArguments in the same order.
     */
    private String sqlConversion(String townCd, String villageCd, String groupCd, String keyWord, int code) {
        String sql = null;
        if (TextUtils.isEmpty(paramsOptions.getStrSql())) {
            Bundle bundle = new Bundle();
            bundle.putString("ARG_ERROR", "未初始化SQL语句");
            sendMsg(QUERY_DATA_ERROR, bundle);
        } else if (paramsOptions.getKeyWords() == null || paramsOptions.getKeyWords().length <= 0) {
            Bundle bundle = new Bundle();
            bundle.putString("ARG_ERROR", "至少需要配置一个搜索关键词");
            sendMsg(QUERY_DATA_ERROR, bundle);
        } else {
            String strWhere = "";
            // Example with keyword columns NAME and CD: i=0 opens " WHERE ( obj.NAME LIKE '%' || ?
            // || '%' ", and i=1 adds " OR obj.CD LIKE ... " and closes the parenthesis because it
            // is the last index.
            for (int i = 0; i < paramsOptions.getKeyWords().length; i++) {
                if (i == 0) {
                    strWhere += " WHERE ( obj." + paramsOptions.getKeyWords()[i] + " LIKE '%' || ? || '%' ";
                } else {
                    strWhere += " OR obj." + paramsOptions.getKeyWords()[i] + " LIKE '%' || ? || '%' ";
                    if (i == paramsOptions.getKeyWords().length - 1) {
                        strWhere += ")";
                    }
                }
            }
            // With one column the loop never reaches the else branch, so the parenthesis is closed
            // here.
            if (paramsOptions.getKeyWords().length == 1) {
                strWhere += ")";
            }
            // One placeholder per filter key, in the map's key order; sqlArguments walks the same
            // keySet, so the values line up.
            if (paramsOptions.getKeyWhere() != null) {
                for (String key : paramsOptions.getKeyWhere().keySet()) {
                    strWhere += " AND obj." + key + " = ? ";
                }
            }
            // A division condition is added only for a non-empty code, matching the arguments
            // sqlArguments adds.
            if (!TextUtils.isEmpty(townCd)) {
                strWhere += " AND t.DIVISION_UNIQUE_CD = ?";
            }
            if (!TextUtils.isEmpty(villageCd)) {
                strWhere += " AND c.DIVISION_UNIQUE_CD = ?";
            }
            if (!TextUtils.isEmpty(groupCd)) {
                strWhere += " AND g.DIVISION_UNIQUE_CD = ?";
            }
            // A limited first load gets no LIMIT, so installDivision sees every row, and
            // limitConversion trims the page later. Example: mPage 2 and limit 20 give " LIMIT
            // 40,20".
            if (paramsOptions.ifUsingLimitQuery() && code != CODE_LIMIT_FIRST_EXECUTE) {
                strWhere += (" LIMIT " + mPage * paramsOptions.getLimitNum() + "," + paramsOptions.getLimitNum());
            }
            // The three LEFT JOINs resolve ancestors whether a row belongs to a group, a village
            // or a town. g matches only a group-level code; c matches the row's own code or g's
            // parent; t matches the row's own code or c's parent.
            sql = "SELECT obj.*, "
                    + "g.DIVISION_UNIQUE_CD AS G_DIVISION_UNIQUE_CD, "
                    + "g.DIVISION_NAME AS G_DIVISION_NAME, " +
                    "c.DIVISION_UNIQUE_CD AS V_DIVISION_UNIQUE_CD, "
                    + "c.DIVISION_NAME AS V_DIVISION_NAME, "
                    + "t.DIVISION_UNIQUE_CD AS T_DIVISION_UNIQUE_CD, "
                    + "t.DIVISION_NAME AS T_DIVISION_NAME "
                    + "FROM (" + paramsOptions.getStrSql() + ") obj "
                    + "LEFT JOIN CM_OM_DIVISION g ON g.DIVISION_UNIQUE_CD = obj.DIVISION_UNIQUE_CD  AND g.DIVISION_LEVEL_EK ='" + DIVISION_END_LEVEL + "' "
                    + "LEFT JOIN CM_OM_DIVISION c ON (c.DIVISION_UNIQUE_CD = obj.DIVISION_UNIQUE_CD  OR c.DIVISION_UNIQUE_CD = g.PARENT_DIVISION_UNIQUE_CD) AND c.DIVISION_LEVEL_EK ='" + DIVISION_VILLAGE_LEVEL + "'  "
                    + "LEFT JOIN CM_OM_DIVISION t ON (t.DIVISION_UNIQUE_CD = obj.DIVISION_UNIQUE_CD  OR t.DIVISION_UNIQUE_CD = c.PARENT_DIVISION_UNIQUE_CD) AND t.DIVISION_LEVEL_EK ='" + DIVISION_TOWN_LEVEL + "'"
                    + strWhere;
        }
        return sql;
    }

    /**
     * Builds the values in placeholder order: the keyword once for each keyword column, then the
     * filter values, then the town, village and group codes that are not empty. Example: two
     * keyword columns, keyword "ab" and town T1 give ["ab", "ab", "T1"].
     */
    private String[] sqlArguments(String townCd, String villageCd, String groupCd, String keyWord) {
        List<String> args = new ArrayList<>();
        // An empty keyword binds "", which turns each LIKE pattern into '%%', matching any
        // non-null value.
        String word = TextUtils.isEmpty(keyWord) ? "" : keyWord;
        for (int i = 0; i < paramsOptions.getKeyWords().length; i++) {
            args.add(word);
        }
        if (paramsOptions.getKeyWhere() != null) {
            for (String key : paramsOptions.getKeyWhere().keySet()) {
                // String.valueOf turns a null filter value into the text "null".
                args.add(String.valueOf(paramsOptions.getKeyWhere().get(key)));
            }
        }
        if (!TextUtils.isEmpty(townCd)) {
            args.add(townCd);
        }
        if (!TextUtils.isEmpty(villageCd)) {
            args.add(villageCd);
        }
        if (!TextUtils.isEmpty(groupCd)) {
            args.add(groupCd);
        }
        return args.toArray(new String[0]);
    }

    /**
     * Only one query runs at a time. A call made while ifLoading is true is dropped, not queued.
     * The flag is cleared when the handler receives any message, again in onStart, and by
     * afterTextChanged before its call.
     */
    private void executeQueryData(int code, String townCd, String villageCd, String groupCd) {
        // The keyword is read from the search box here on the UI thread; the worker gets only this
        // copy.
        if (!ifLoading) {
            ifLoading = true;
            abortLoading();
            String keyWord = edSearch.getText().toString().trim();
            // A straight single quote in the keyword is replaced with a right single quotation
            // mark before it is bound.
            if (!TextUtils.isEmpty(keyWord) && keyWord.contains("'")) {
                keyWord = keyWord.replace("'", "’");
            }
            // Started for every query; the handler releases it whatever message comes back.
            swipe.startRefresh();
            QueryDataRunnable runnable = new QueryDataRunnable(keyWord, townCd, villageCd, groupCd, code);
            thread = new Thread(runnable);
            thread.start();
        }
    }

    /**
     * Holds the keyword and division codes captured on the UI thread, plus the request code that
     * decides the reply message.
     */
    private class QueryDataRunnable implements Runnable {
        private String keyWord;
        private String townCd;
        private String villageCd;
        private String groupCd;
        private int code = 0;

        public QueryDataRunnable(String keyWord, String townCd, String villageCd, String groupCd, int code) {
            this.keyWord = keyWord;
            this.townCd = townCd;
            this.villageCd = villageCd;
            this.groupCd = groupCd;
            this.code = code;
        }

        @Override
        public void run() {
            // Lowers the worker's priority so the query competes less with the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                // Runs the thread-side loadBefore once, before the SQL is built, so the work it
                // does can affect this first query.
                if (paramsOptions.ifLoadBefore() && paramsOptions.ifLoadBeforeInThread()) {
                    loadBefore();
                    paramsOptions.setIfLoadBefore(false);
                }
                String sql = sqlConversion(townCd, villageCd, groupCd, keyWord, code);
                if (!TextUtils.isEmpty(sql)) {
                    ArrayList<ModuleData> datas = new ArrayList<>();
                    ArrayList<Map<String, Object>> maps = new ArrayList<>();
                    // Column indexes for the joined division columns are looked up once; -1 means
                    // a column is absent, and its copy is skipped below.
                    Cursor cursor = DbUtil.getReadableLocalDB(null).rawQuery(sql, sqlArguments(townCd, villageCd, groupCd, keyWord));
                    int townCdIndex = cursor.getColumnIndex("T_DIVISION_UNIQUE_CD");
                    int townNameIndex = cursor.getColumnIndex("T_DIVISION_NAME");
                    int villageCdIndex = cursor.getColumnIndex("V_DIVISION_UNIQUE_CD");
                    int villageNameIndex = cursor.getColumnIndex("V_DIVISION_NAME");
                    int groupCdIndex = cursor.getColumnIndex("G_DIVISION_UNIQUE_CD");
                    int groupNameIndex = cursor.getColumnIndex("G_DIVISION_NAME");
                    while (cursor.moveToNext()) {
                        ModuleData item = new ModuleData();
                        Map<String, Object> map = new HashMap<>();
                        // getQueryFields maps a logical key to a column name. Columns not present
                        // are skipped. The listed keys fill ModuleData fields, and every found
                        // value also goes into the map under its key.
                        for (String key : paramsOptions.getQueryFields().keySet()) {
                            int index = cursor.getColumnIndex(paramsOptions.getQueryFields().get(key));
                            if (index != -1) {
                                String value = cursor.getString(index);
                                if ("ID".equals(key)) {
                                    item.setObjId(value);
                                } else if ("CD".equals(key)) {
                                    item.setObjCd(value);
                                } else if ("NAME".equals(key)) {
                                    item.setObjName(value);
                                } else if ("PHONE".equals(key)) {
                                    item.setPhone(value);
                                } else if ("MOBILE".equals(key)) {
                                    item.setMobile(value);
                                } else if ("ID_CARD".equals(key)) {
                                    item.setIdentityCard(value);
                                } else if ("STATE".equals(key)) {
                                    item.setCollectState(value);
                                } else if ("KEY_WORD".equals(key)) {
                                    item.setKeyWord(value);
                                } else if ("ALPHABET".equals(key)) {
                                    // The raw ALPHABET value is replaced by the first pinyin
                                    // letter of that value before it is stored.
                                    value = PinYinUtils.getPinYinFirstLetter(value);
                                    item.setAlphabet(value);
                                }
                                map.put(key, value);
                            }
                        }
                        // With an indexer and no alphabet, the letter is taken from the object
                        // name, or from the NAME entry in the map when the name field is empty.
                        if (paramsOptions.getSimpleIndexerBuilder() != null && TextUtils.isEmpty(item.getAlphabet())) {
                            String valueToPinYin = PinYinUtils.getPinYinFirstLetter(TextUtils.isEmpty(item.getObjName()) ? (String) map.get("NAME") : item.getObjName());
                            item.setAlphabet(valueToPinYin);
                            map.put("ALPHABET", valueToPinYin);
                        }
                        if (townCdIndex != -1) {
                            item.setTownCd(cursor.getString(townCdIndex));
                            map.put("T_DIVISION_UNIQUE_CD", cursor.getString(townCdIndex));
                        }
                        if (townNameIndex != -1) {
                            item.setTownName(cursor.getString(townNameIndex));
                            map.put("T_DIVISION_NAME", cursor.getString(townNameIndex));
                        }
                        if (villageCdIndex != -1) {
                            item.setVillageCd(cursor.getString(villageCdIndex));
                            map.put("V_DIVISION_UNIQUE_CD", cursor.getString(villageCdIndex));
                        }
                        if (villageNameIndex != -1) {
                            item.setVillageName(cursor.getString(villageNameIndex));
                            map.put("V_DIVISION_NAME", cursor.getString(villageNameIndex));
                        }
                        if (groupCdIndex != -1) {
                            item.setGroupCd(cursor.getString(groupCdIndex));
                            map.put("G_DIVISION_UNIQUE_CD", cursor.getString(groupCdIndex));
                        }
                        if (groupNameIndex != -1) {
                            item.setGroupName(cursor.getString(groupNameIndex));
                            map.put("G_DIVISION_NAME", cursor.getString(groupNameIndex));
                        }
                        // Only first loads collect divisions, each row adding its own town,
                        // village and group.
                        if (code == CODE_FIRST_EXECUTE || code == CODE_LIMIT_FIRST_EXECUTE) {
                            installDivision(item);
                        }
                        datas.add(item);
                        maps.add(map);
                    }
                    cursor.close();
                    // Subclass lists, when not null, replace what the rows produced, before the
                    // head entries are added.
                    if (code == CODE_FIRST_EXECUTE || code == CODE_LIMIT_FIRST_EXECUTE) {
                        List<ModuleItemView> tLists = setTownList();
                        if (tLists != null) {
                            townLists.clear();
                            townLists.addAll(tLists);
                        }
                        List<ModuleItemView> vLists = setVillageList();
                        if (vLists != null) {
                            villageLists.clear();
                            villageLists.addAll(vLists);
                        }
                        List<ModuleItemView> gLists = setGroupList();
                        if (gLists != null) {
                            groupLists.clear();
                            groupLists.addAll(gLists);
                        }
                        // Head entries are added even when a subclass list was used, so index 0 of
                        // each list is always a head.
                        townLists.add(0, new ModuleItemView(paramsOptions.getTownHeadName()));
                        villageLists.add(0, new ModuleItemView(paramsOptions.getVillageHeadName()));
                        groupLists.add(0, new ModuleItemView(paramsOptions.getGroupHeadName()));
                        // The temp copies are taken after the heads, which is what
                        // getChildrenModule relies on when it reads index 0.
                        townTempLists.addAll(townLists);
                        groupTempLists.addAll(groupLists);
                        villageTempLists.addAll(villageLists);
                        divisions.put(DIVISION_TOWN_LEVEL, townTempLists);
                        divisions.put(DIVISION_VILLAGE_LEVEL, villageTempLists);
                        divisions.put(DIVISION_GROUP_LEVEL, groupTempLists);
                    }
                    Bundle bundle = new Bundle();
                    // An empty load-more page only reports "all loaded"; an empty result of any
                    // other request clears the list through QUERY_DATA_NULL.
                    if (paramsOptions.ifUsingLimitQuery() && code == CODE_LIMIT_EXECUTE && datas.isEmpty()) {
                        sendMsg(QUERY_DATA_LIMIT_NULL, null);
                    } else if (datas.isEmpty()) {
                        sendMsg(QUERY_DATA_NULL, null);
                    } else {
                        bundle.putParcelableArrayList("ARG_ITEM_LIST", datas);
                        bundle.putSerializable("ARG_ITEM_MAP", maps);
                        // Every LIMIT code passes through limitConversion, which only trims the
                        // unlimited first load in practice; the others already carry at most one
                        // page.
                        switch (code) {
                            case CODE_FIRST_EXECUTE:
                                sendMsg(QUERY_DATA_FIRST_SUCCESS, bundle);
                                break;
                            case CODE_LIMIT_EXECUTE:
                                limitConversion(bundle, datas, maps);
                                sendMsg(QUERY_DATA_LIMIT_SUCCESS, bundle);
                                break;
                            case CODE_LIMIT_FIRST_EXECUTE:
                                limitConversion(bundle, datas, maps);
                                sendMsg(QUERY_DATA_LIMIT_FIRST_SUCCESS, bundle);
                                break;
                            case CODE_LIMIT_WHERE_EXECUTE:
                                limitConversion(bundle, datas, maps);
                                sendMsg(QUERY_DATA_SUCCESS, bundle);
                                break;
                            case CODE_EXECUTE:
                                sendMsg(QUERY_DATA_SUCCESS, bundle);
                                break;
                            case CODE_EXECUTE_BACK_TOP:
                                sendMsg(QUERY_DATA_SUCCESS_BACK_TOP, bundle);
                                break;
                            case CODE_LIMIT_WHERE_EXECUTE_BACK_TOP:
                                limitConversion(bundle, datas, maps);
                                sendMsg(QUERY_DATA_SUCCESS_BACK_TOP, bundle);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including one thrown by loadBefore or the cursor, becomes a
                // QUERY_DATA_ERROR carrying its message, which the handler logs and shows.
                LogUtils.d(BaseSearchActivity.class.getSimpleName(), e.getMessage());
                Bundle bundle = new Bundle();
                bundle.putString("ARG_ERROR", e.getMessage());
                sendMsg(QUERY_DATA_ERROR, bundle);
            }
        }
    }

    /**
     * Can be called from any thread, since the message goes to the handler's looper. A null bundle
     * is allowed, because getData then returns an empty Bundle.
     */
    public void sendMsg(int code, Bundle bundle) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = code;
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    /**
     * Lets a subclass report an error through the same path as query failures: log, toast,
     * ifLoading cleared and loadAfter run.
     */
    public void sendErrorMsg(String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_ERROR", errorMsg);
        sendMsg(QUERY_DATA_ERROR, bundle);
    }

    /**
     * Shown through the error path, with the same log, toast and loadAfter call.
     */
    public void sendTipMsg(String tipMsg) {
        sendErrorMsg(tipMsg);
    }

    /**
     * Adds a row's town, village and group to the working lists only when both code and name
     * exist. contains relies on ModuleItemView.equals, which skips duplicates. Parent codes come
     * from the same row; groups are collected only when ifExistGroup is true.
     */
    private void installDivision(ModuleData item) {
        ModuleItemView townItem = new ModuleItemView();
        ModuleItemView villageItem = new ModuleItemView();
        ModuleItemView groupItem = new ModuleItemView();
        if (!TextUtils.isEmpty(item.getTownCd()) && !TextUtils.isEmpty(item.getTownName())) {
            townItem.setCode(item.getTownCd());
            townItem.setTitle(item.getTownName());
            if (!townLists.contains(townItem)) {
                townLists.add(townItem);
            }
        }
        if (!TextUtils.isEmpty(item.getVillageCd()) && !TextUtils.isEmpty(item.getVillageName())) {
            villageItem.setCode(item.getVillageCd());
            villageItem.setTitle(item.getVillageName());
            villageItem.setParentCode(item.getTownCd());
            villageItem.setParentTitle(item.getTownName());
            if (!villageLists.contains(villageItem)) {
                villageLists.add(villageItem);
            }
        }
        if (paramsOptions.ifExistGroup()) {
            if (!TextUtils.isEmpty(item.getGroupCd()) && !TextUtils.isEmpty(item.getGroupName())) {
                groupItem.setCode(item.getGroupCd());
                groupItem.setTitle(item.getGroupName());
                groupItem.setParentCode(item.getVillageCd());
                groupItem.setParentTitle(item.getVillageName());
                if (!groupLists.contains(groupItem)) {
                    groupLists.add(groupItem);
                }
            }
        }
    }

    /**
     * Replaces the bundle lists with their first limitNum entries when they are longer. Example:
     * limit 20 and 53 rows from the unlimited first load leave rows 0 to 19, and the next LoadMore
     * reads LIMIT 20,20.
     */
    private void limitConversion(Bundle bundle, ArrayList<ModuleData> datas, ArrayList<Map<String, Object>> maps) {
        if (datas.size() > paramsOptions.getLimitNum()) {
            ArrayList<ModuleData> temps = new ArrayList<>();
            temps.addAll(datas.subList(0, paramsOptions.getLimitNum()));
            bundle.putParcelableArrayList("ARG_ITEM_LIST", temps);
        }
        if (maps.size() > paramsOptions.getLimitNum()) {
            ArrayList<Map<String, Object>> temps = new ArrayList<>();
            temps.addAll(maps.subList(0, paramsOptions.getLimitNum()));
            bundle.putSerializable("ARG_ITEM_MAP", temps);
        }
    }
}
