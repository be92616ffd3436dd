/*
 * Abstract activity that shows a statistics header (title, object name, object code, statistics
 * text) above a list. Setup runs in initDefinedView: it binds the views, gets the options from the
 * subclass, runs the subclass hook, and then either finishes or fills the header from the options.
 * The single ObjDetailOptions instance is shared state. Each public setter writes to it and to the
 * matching view, and setAdapter hands the same instance to the adapter. The setters skip empty or
 * zero values, missing options and views that are not yet bound.
 */
package com.lansatro.tisp.hslib.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.buidler.ObjDetailOptions;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.widget.adapter.BaseObjDetailAdapter;
import com.lansatro.tisp.hslib.widget.layout.BaseLinearLayoutManager;
import com.lansatro.tisp.hslib.widget.list.BaseRecycleView;

public abstract class BaseObjDetailActivity extends BaseActivity {
    private TextView mTvStatisticsHead, mTvObjName, mTvObjCd, mTvStatisticsInfo, mTvListHead, mTvOther;
    private BaseRecycleView mRecycle;
    private BaseObjDetailAdapter mAdapter;
    private BaseObjDetailAdapter.OnObjDetailListener listener;
    private BaseLinearLayoutManager layoutManager;
    /**
     * Null until initDefinedView calls initParamsConfigure, and stays null if the subclass returns
     * null.
     */
    private ObjDetailOptions objDetailOptions;

    /**
     * 参数配置
     * 1、是否显示统计信息
     * 2、统计信息的标题
     * 3、统计对象名称
     * 4、统计对象编码
     * 5、统计信息
     * 6、列表头部的标题
     * 7、统计栏显示行数
     * 8、统计信息字号
     * 9、统计信息字体颜色
     */
    protected abstract ObjDetailOptions initParamsConfigure();

    protected abstract void initDefinitionView();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_obj_detail;
    }

    @Override
    protected String setToolbarTitle() {
        return null;
    }

    @Override
    protected int getMenus() {
        return 0;
    }

    @Override
    protected void OnMenuItemClick(MenuItem item) {

    }

    @Override
    protected int setToolbarBackIcon() {
        return 0;
    }

    @Override
    public void OnHandleMessage(Message msg) {

    }

    @Override
    protected Fragment createFragment(Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected boolean ifUsingHandler() {
        return false;
    }

    @Override
    public void initDefinedView() {
        mTvStatisticsHead = (TextView) findViewById(R.id.inc_information_tv_head);
        mTvObjName = (TextView) findViewById(R.id.inc_information_tv_1);
        mTvObjCd = (TextView) findViewById(R.id.inc_information_tv_2);
        mTvStatisticsInfo = (TextView) findViewById(R.id.inc_information_tv_3);
        mTvOther = (TextView) findViewById(R.id.inc_information_tv_4);
        // The fourth info line is always hidden by this class.
        mTvOther.setVisibility(View.GONE);
        mTvListHead = (TextView) findViewById(R.id.activity_base_obj_detail_tv_head);
        mRecycle = (BaseRecycleView) findViewById(R.id.activity_base_obj_detail_recycle);
        // Options are built before initDefinitionView so that subclass calls to the setters inside
        // that hook find an options object to update. initView then reads the same options, so
        // those values carry through.
        objDetailOptions = initParamsConfigure();
        //子类实现的定义接口
        initDefinitionView();
        // With null options the activity finishes right away and initView is skipped, so the
        // header keeps its layout defaults.
        if (!ifImplParamsOptions()) {
            finish();
        } else {
            initView();
        }
    }

    /**
     * Guard shared by every statistics and list-head setter. While options are null, each such
     * setter call shows the toast again and does nothing.
     */
    private boolean ifImplParamsOptions() {
        if (objDetailOptions == null) {
            ToastUtils.show(this, "请先实现对象:ObjDetailOptions");
            return false;
        }
        return true;
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // Only hides the statistics text here. It is shown again only through
        // setShowStatisticsInfo.
        if (!objDetailOptions.ifShowStatisticsBar()) {
            mTvStatisticsInfo.setVisibility(View.GONE);
        }
        // A non-empty title gets the suffix appended, e.g. "Sales" becomes "Sales统计". A null or
        // empty title gives an empty header.
        mTvStatisticsHead.setText(TextUtils.isEmpty(objDetailOptions.getStatisticsHeadTitle()) ? "" : objDetailOptions.getStatisticsHeadTitle() + "统计");
        mTvObjName.setText(TextUtils.isEmpty(objDetailOptions.getStatisticsObjName()) ? "" : objDetailOptions.getStatisticsObjName());
        mTvObjCd.setText(TextUtils.isEmpty(objDetailOptions.getStatisticsObjCd()) ? "" : objDetailOptions.getStatisticsObjCd());
        mTvStatisticsInfo.setText(TextUtils.isEmpty(objDetailOptions.getStatisticsInfo()) ? "" : objDetailOptions.getStatisticsInfo());
        // Zero means "not configured" for colour, max lines and text size, so the view's own
        // defaults stay. The colour is a resource id resolved through getResources, not an ARGB
        // value.
        if (objDetailOptions.getStatisticsInfoTextColor() != 0)
            mTvStatisticsInfo.setTextColor(getResources().getColor(objDetailOptions.getStatisticsInfoTextColor()));
        if (objDetailOptions.getMaxLines() != 0)
            mTvStatisticsInfo.setMaxLines(objDetailOptions.getMaxLines());
        if (objDetailOptions.getStatisticsInfoTextSize() != 0)
            mTvStatisticsInfo.setTextSize(objDetailOptions.getStatisticsInfoTextSize());
        mTvListHead.setText(TextUtils.isEmpty(objDetailOptions.getListHeadTitle()) ? "" : objDetailOptions.getListHeadTitle());
    }

    /**
     * A null adapter is ignored. mRecycle must already be bound by initDefinedView. Each call
     * builds a new layout manager and passes the shared options to the adapter, so the adapter
     * sees later setter changes to the same object.
     */
    public void setAdapter(BaseObjDetailAdapter adapter) {
        if (adapter != null) {
            mAdapter = adapter;
            layoutManager = new BaseLinearLayoutManager(this);
            mRecycle.setAdapter(mAdapter);
            mRecycle.setLayoutManager(layoutManager);
            mRecycle.setHasFixedSize(true);
            mAdapter.setObjDetailOptions(objDetailOptions);
        }
    }

    /**
     * Does nothing until setAdapter has stored an adapter. The listener is only forwarded and is
     * not kept in the listener field.
     */
    public void setAdapterListener(BaseObjDetailAdapter.OnObjDetailListener listener) {
        if (listener != null && mAdapter != null)
            mAdapter.setListener(listener);
    }

    public void setStatisticsInfo(String statisticsInfo) {
        // Empty text is ignored, so this cannot clear the statistics line.
        if (TextUtils.isEmpty(statisticsInfo) || !ifImplParamsOptions() || mTvStatisticsInfo == null) return;
        objDetailOptions.setStatisticsInfo(statisticsInfo);
        mTvStatisticsInfo.setText(objDetailOptions.getStatisticsInfo());
    }

    public void setShowStatisticsInfo(boolean ifShow) {
        // Unlike initView, this can make the statistics line visible again.
        if (!ifImplParamsOptions() || mTvStatisticsInfo == null) return;
        objDetailOptions.setIfShowStatisticsBar(ifShow);
        mTvStatisticsInfo.setVisibility(objDetailOptions.ifShowStatisticsBar() ? View.VISIBLE : View.GONE);
    }

    public void setStatisticsHead(String statisticsHead) {
        if (TextUtils.isEmpty(statisticsHead) || !ifImplParamsOptions() || mTvStatisticsHead == null) return;
        objDetailOptions.setStatisticsHeadTitle(statisticsHead);
        mTvStatisticsHead.setText(objDetailOptions.getStatisticsHeadTitle());
    }

    public void setObjName(String objName) {
        if (TextUtils.isEmpty(objName) || !ifImplParamsOptions() || mTvObjName == null) return;
        objDetailOptions.setStatisticsObjName(objName);
        mTvObjName.setText(objDetailOptions.getStatisticsObjName());
    }

    public void setObjCd(String objCd) {
        if (TextUtils.isEmpty(objCd) || !ifImplParamsOptions() || mTvObjCd == null) return;
        objDetailOptions.setStatisticsObjCd(objCd);
        mTvObjCd.setText(objDetailOptions.getStatisticsObjCd());
    }

    public void setStatisticsTextSize(int textSize) {
        // Zero is ignored. TextView.setTextSize(float) treats the value as scaled pixels.
        if (textSize == 0 || !ifImplParamsOptions() || mTvStatisticsInfo == null) return;
        objDetailOptions.setStatisticsInfoTextSize(textSize);
        mTvStatisticsInfo.setTextSize(objDetailOptions.getStatisticsInfoTextSize());
    }

    public void setStatisticsTextColor(int color) {
        // The colour is treated as a resource id; zero is skipped as unset.
        if (color == 0 || !ifImplParamsOptions() || mTvStatisticsInfo == null) return;
        objDetailOptions.setStatisticsInfoTextColor(color);
        mTvStatisticsInfo.setTextColor(getResources().getColor(color));
    }

    public void setShowListHead(boolean isShow) {
        // Only hiding is handled: passing true returns at once. Hiding empties the title in the
        // options but not the text on the view. It shrinks the header to 4 dp (at density 2.0, 4 ×
        // 2 = 8 px) and sets its text to a light grey.
        if (!ifImplParamsOptions() || mTvListHead == null || isShow) return;
        objDetailOptions.setListHeadTitle("");
        ViewGroup.LayoutParams lp = mTvListHead.getLayoutParams();
        lp.height = (int) (4 * ScreensUtils.getDensity(this));
        mTvListHead.setLayoutParams(lp);
        mTvListHead.setTextColor(getResources().getColor(R.color.md_grey_100));
    }

    public void setListHeadTitle(String title) {
        // Empty titles are ignored; use setShowListHead(false) to blank the header instead.
        if (TextUtils.isEmpty(title) || !ifImplParamsOptions() || mTvListHead == null) return;
        objDetailOptions.setListHeadTitle(title);
        mTvListHead.setText(objDetailOptions.getListHeadTitle());
    }

    public void setStatisticsMaxLines(int maxLines) {
        // Zero is ignored, so the line limit cannot be reset to unlimited here.
        if (maxLines == 0 || !ifImplParamsOptions() || mTvStatisticsInfo == null) return;
        objDetailOptions.setMaxLines(maxLines);
        mTvStatisticsInfo.setMaxLines(objDetailOptions.getMaxLines());
    }
}
