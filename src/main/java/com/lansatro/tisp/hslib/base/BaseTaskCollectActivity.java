/*
 * Abstract activity that builds a data-collection form from intent extras, loads its model and
 * stored values from the local database, shows them through an adapter in the collect layout, and
 * writes the entered values back. initDefinedView sets the order: wire the save button, read the
 * extras, let the subclass set its properties, then, if a task bean exists and initializing()
 * allows it, load the model between two subclass hooks, get the helper, inflate its optional child
 * view and set the adapter. Saving runs from the button to a confirm dialog to submit. submit
 * validates through the helper, builds ContentValues, lets the helper replace them, picks an
 * insert by the type of the sub values and reports the result. The helper also receives activity
 * results, and on destroy the temp table is emptied when the task has no upper bill number.
 */
package com.lansatro.tisp.hslib.base;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterCollectTask;
import com.lansatro.tisp.hslib.dao.PtTaskCollectDao;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.db.PtDbUtil;
import com.lansatro.tisp.hslib.holder.CollectViewHolder;
import com.lansatro.tisp.hslib.listener.PtTaskCollectHelperEx;
import com.lansatro.tisp.hslib.model.FormSaveParams;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.ModuleView;
import com.lansatro.tisp.hslib.model.PtDataStorage;
import com.lansatro.tisp.hslib.model.TaskListBean;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.widget.dialog.DialogMsgTip;
import com.lansatro.tisp.hslib.widget.layout.BaseNestedScrollView;
import com.lansatro.tisp.hslib.widget.layout.PtTaskCollectLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务采集界面基类,采用ptTaskCollectLinearLayout控件，控件使用adapter填充
 * 使用ptTaskCollectHelperEx来操作id、保存监听事件等
 */
public abstract class BaseTaskCollectActivity extends BaseActivity {

    /**
     * Bound in initDefinedView; until then getPtTaskCollectLinearLayout throws, and so do the
     * getters that go through it.
     */
    private PtTaskCollectLinearLayout ptTaskCollectLinearLayout;
    private PtTaskCollectDao ptTaskCollectDao = new PtTaskCollectDao();
    private String frmCd, frmId, frmName;
    private String objId, objCd, objName;
    /**
     * dataMasId comes from the extras or, when that is empty, from a dao lookup; date is read from
     * the stored FEEDBACK_DATE column once dataMasId is settled.
     */
    private String dataMasId, date;
    private String parentId;
    private TaskListBean mTaskListBean;
    /**
     * Optional helper from getFormAddon; every use is null-checked, so a subclass may return null
     * and the form still saves on the default path.
     */
    private PtTaskCollectHelperEx ptTaskCollectHelperEx = null;
    /**
     * Passed to getTblBodySet with the model and then to the adapter, so the dao and the adapter
     * work on the same map.
     */
    private Map<String, ModuleItemView> dataSource = new HashMap<>();
    /**
     * Cleared and refilled on each model load.
     */
    private List<ModuleView> formModel = new ArrayList<>();
    private View childrenView;
    private BaseNestedScrollView baseNestedScrollView;
    private ViewStub viewStub;
    private Button btnSave;
    private TextView tvName;

    @Override
    protected int getLayoutId() {
        return R.layout.base_task_collect;
    }

    @Override
    protected Fragment createFragment(Bundle bundle) {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return null;
    }

    @Override
    protected int setToolbarBackIcon() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Returns the form id (frmId), not the object id; getRelaObjName likewise returns the form
     * name.
     */
    public String getRelaObjId() {
        return frmId;
    }

    public String getObjId() {
        return objId;
    }

    public String getDataMasId() {
        return dataMasId;
    }

    public String getDataParentId() {
        return parentId;
    }

    public String getDate() {
        return date;
    }

    public TaskListBean getTaskListBean() {
        return mTaskListBean;
    }

    public String getRelaObjName() {
        return frmName;
    }

    public String getObjCd() {
        return objCd;
    }

    public String getObjName() {
        return objName;
    }

    public Map<String, ModuleItemView> getDataSource() {
        return dataSource;
    }

    public List<ModuleView> getFormModel() {
        return formModel;
    }

    /**
     * A subclass may return false so that initDefinedView skips loading the model, the helper, the
     * child view and the adapter.
     */
    public boolean initializing() {
        return true;
    }

    /**
     * Does nothing while the layout is unbound; complete() is called only after the layout holds
     * the adapter.
     */
    public void setAdapter(AdapterCollectTask adapter) {
        if(ptTaskCollectLinearLayout != null) {
            ptTaskCollectLinearLayout.setAdapter(adapter);
            if(adapter != null) {
                adapter.complete();
            }
        }
    }

    public Button getBtnSave() {
        return btnSave;
    }

    /**
     * Returns the raw extra, or null when the intent carries no extras at all.
     */
    public Object getParamsValue(String key) {
        // 取得传送过来的 Bundle 物件
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        } else {
            return bundle.get(key);
        }
    }

    /**
     * A null map here makes the save click show no dialog, so nothing is saved.
     */
    public Map<String, String> getValue(String objCd) {
        return getPtTaskCollectLinearLayout().getValue(objCd);
    }

    /**
     * 获取采集布局控件，未初始化时抛出异常
     */
    public PtTaskCollectLinearLayout getPtTaskCollectLinearLayout() {
        if (ptTaskCollectLinearLayout == null) {
            throw new NullPointerException("NullPointerException is ptTaskCollectLinearLayout");
        }
        return ptTaskCollectLinearLayout;
    }

    public TextView getTaskObjTitle() {
        return tvName;
    }

    public String getValueByCltNo(String cltNo) {
        return getPtTaskCollectLinearLayout().getValueByCltNo(cltNo);

    }

    public ModuleItemView getItemByCltNo(String cltNo) {
        return getPtTaskCollectLinearLayout().getItemByCltNo(cltNo);
    }

    public String getFileGroupId() {
        return getPtTaskCollectLinearLayout().getFileGroupId();

    }

    public ModuleView getModuleViewByCltNo(String cltNo) {
        return getPtTaskCollectLinearLayout().getModuleViewByCltNo(cltNo);

    }

    public CollectViewHolder getViewHolder(String cltNo) {
        return getPtTaskCollectLinearLayout().getViewHolder(cltNo);

    }

    /**
     * Temp rows are cleared only when a task bean exists and its upper bill number is empty; tasks
     * with an upper bill keep them.
     */
    public void release() {
        // 无上级单据号时清除临时表数据
        if (getTaskListBean() != null && TextUtils.isEmpty(getTaskListBean().getUpOrgBillNo())) {
            releaseResources();
        }
    }

    /**
     * count stays -1 if the cursor has no row, and the cursor is closed before the delete, which
     * runs only when at least one row exists.
     */
    private void releaseResources() {
        int count = -1;
        String sql = "SELECT COUNT(1) FROM PT_DC_STAT_DATA_TEMP";
        Cursor c = DbUtil.getReadableLocalDB(null).rawQuery(sql, null);
        if (c.moveToFirst()) {
            count = c.getInt(0);
        }
        c.close();
        if (count > 0) {
            sql = "DELETE FROM PT_DC_STAT_DATA_TEMP";
            DbUtil.getWritableDatabase(null).execSQL(sql);
        }
    }

    /**
     * 组装采集数据的保存字段
     */
    public ContentValues getContentValues(Map<String, String> data) {

        // Requires mTaskListBean to be set. Fixed fields go in first, so a form key with the same
        // name overrides them, while the fields put after the loop override form values.
        ContentValues param = new ContentValues();

        param.put("CLT_OBJ_ID", objId);
        param.put("BILL_NO", mTaskListBean.getBillNo());
        param.put("PT_YEAR", CmApp.getCurrentUser().getPtYear());
        param.put("CLT_OBJ_CD", objCd);
        param.put("CLT_OBJ_NAME", objName);
        param.put("DATA_STORE_BASE_TBL_ID", dataMasId);
        param.put("IS_FINISH_FLAG", "0");

        param.put("LONGITUDE", CmApp.getCurrentLng());
        param.put("LATITUDE", CmApp.getCurrentLat());

        for (String key : data.keySet()) {
            param.put(key, data.get(key));
        }
        param.put("DATA_STATE", "1");
        // PARENT_REC_ID is written only for tasks with an upper bill number, the same case in
        // which release() keeps the temp table.
        if (!TextUtils.isEmpty(mTaskListBean.getUpOrgBillNo())) {
            param.put("PARENT_REC_ID", parentId);
        }
        param.put("DT_SYNC_FLAG", "0");
        param.put("FEEDBACK_DATE", date);
        param.put("DT_SYNC_SERVER", "0");

        // Building the values also saves the layout's photos, so each call to this method has that
        // side effect.
        ptTaskCollectLinearLayout.savePhoto();
        param.put("REAL_RECORD_ORG_UNIQUE_CD", CmApp.getCurrentUser().getOrgUniqueCd());
        param.put("FEEDBACK_PERIOD", "0");
        param.put("FEEDBACK_PSN_ID", CmApp.getCurrentUser().getId());
        param.put("DATA_SOURCE_TYPE_EK", "PDA");
        param.put("SITE_ORG_UNIQUE_CD", CmApp.getCurrentUser().getOrgUniqueCd());
        // The dao then adds bill-specific fields and common fields to the same param before it is
        // returned.
        ptTaskCollectDao.setBillValuesData(this, mTaskListBean.getCollectType(), mTaskListBean.getBillNo(),
                CmApp.getScBusinessYear(), objId, objCd, frmId, param);

        ptTaskCollectDao.setBillValuesCommonData(param);
        return param;
    }

    /**
     * On success the activity closes with RESULT_OK; on failure it stays open so the user can
     * retry.
     */
    public void parseSubmitResult(boolean ifSuccess) {
        if (ifSuccess) {
            ToastUtils.show("保存成功");
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.show("保存失败");
        }
    }

    /**
     * Default save, used when the save params carry no sub values.
     */
    public boolean saveTaskCollectData(ContentValues data) {
        return PtDbUtil.insertOrUpdateTransToTaskCollect(mTaskListBean.getTableName(), data);
    }

    public BaseNestedScrollView getParentContainerView(){
        return baseNestedScrollView;
    }

    /**
     * 实现基础的模板控件绑定值
     * 提供给动态布局使用
     */
    @Override
    public void initDefinedView() {
        ptTaskCollectLinearLayout = (PtTaskCollectLinearLayout) findViewById(R.id.base_task_collect_layout);
        baseNestedScrollView = (BaseNestedScrollView)findViewById(R.id.base_task_collect_scroll);
        viewStub = (ViewStub) findViewById(R.id.base_task_collect_vs);
        // btnSave is used without a null check, so the layout must contain this id.
        btnSave = (Button) findViewById(R.id.base_task_collect_btn_save);
        tvName = (TextView) findViewById(R.id.base_task_collect_tvname);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //获取控件值
                final Map<String, String> data = getValue(getObjCd());

                // The map is captured as final so that the dialog callback submits exactly what
                // was read at click time.
                if (data != null) {
                    DialogMsgTip dialogMsgTip = new DialogMsgTip(BaseTaskCollectActivity.this, "确定保存数据?", new DialogMsgTip.OnDialogMsgClickListener() {
                        @Override
                        public void OnCommitClick() {
                            submit(data);
                        }

                        @Override
                        public void OnCancelClick() {

                        }
                    });
                    dialogMsgTip.showMsg();
                }
            }
        });
        // initParams must run first, because the later steps read the task bean and ids; when the
        // bean is null it calls finish and the check below skips building the form.
        initParams();
        initBizPropValues();
        if (getTaskListBean() != null && initializing()) {
            initFormViewContext();
            rendering();
        }
    }

    private void initParams() {
        Intent intent = getIntent();
        frmId = intent.getStringExtra("ARG_FRM_ID");
        frmCd = intent.getStringExtra("ARG_FRM_CD");
        frmName = intent.getStringExtra("ARG_FRM_NAME");
        objId = intent.getStringExtra("ARG_OBJ_ID");
        objCd = intent.getStringExtra("ARG_OBJ_CD");
        objName = intent.getStringExtra("ARG_OBJ_NAME");
        mTaskListBean = intent.getParcelableExtra("ARG_ITEM");
        dataMasId = intent.getStringExtra("ARG_DATA_STORE_BASE_TBL_ID");
        parentId = intent.getStringExtra("ARG_PARENT_ID");

        if (getTaskListBean() == null) {
            ToastUtils.show("无效参数");
            finish();
        } else {
            // With no data id in the extras, the id is looked up by table, bill and object.
            if (TextUtils.isEmpty(getDataMasId())) {
                dataMasId = ptTaskCollectDao.getCollectDataId(getTaskListBean().getTableName(),
                        getTaskListBean().getBillNo(), getObjId(), getDataMasId());
            }
            date = ptTaskCollectDao.getDate(getDataMasId(), getTaskListBean().getBillNo(),
                    getTaskListBean().getTableName(), getObjId(), "FEEDBACK_DATE");
            setTitle(getTaskListBean().getBillName());
        }
    }

    /**
     * 加载数据模型、附加帮助类及子视图
     */
    private void initFormViewContext() {
        // The before and after hooks run before getFormAddon, and the helper is obtained before
        // the child view because its layout id decides what is inflated.
        initDataAndModel();
        ptTaskCollectHelperEx = getFormAddon();
        setChildrenView();
    }

    /**
     * 格式化采集栏目填报数据
     */
    private void rendering() {
        setAdapter(new AdapterCollectTask(this, formModel, ptTaskCollectHelperEx, dataSource));

    }

    /**
     * 加载表单模型及数据
     */
    private void initDataAndModel() {
        beforeDataAndModelBound();
        formModel.clear();
        formModel.addAll(ptTaskCollectDao.getTblBodySet(this, getTaskListBean(),
                getObjId(), getDataMasId(), dataSource, false));
        afterDataAndModelBound();
    }

    private void setChildrenView() {

        // A child view is inflated only when the helper gives a nonzero layout id;
        // onDefindChildrenView is still called when viewStub is null.
        if (ptTaskCollectHelperEx != null) {
            int layoutId = ptTaskCollectHelperEx.getChildrenViewLayoutId();
            if(layoutId!=0) {
                if(viewStub!=null) {
                    viewStub.setLayoutResource(layoutId);
                    childrenView = viewStub.inflate();
                }
                ptTaskCollectHelperEx.onDefindChildrenView(childrenView);
            }
        }
    }

    /**
     * 初始化参数 可根据具体情况进行复写
     */
    protected abstract void initBizPropValues();

    /**
     * 参数附加帮助类可以多个根据要求实现
     */
    protected abstract PtTaskCollectHelperEx getFormAddon();


    /**
     * 数据框架绑定前可修改adapter等数据
     */
    protected abstract void beforeDataAndModelBound();


    /**
     * 数据框架绑定后可修改adapter等数据
     */
    protected abstract void afterDataAndModelBound();

    /**
     * 提交
     */
    private void submit(Map<String, String> data) {

        // A failed validation returns silently; any message is left to the helper.
        if (ptTaskCollectHelperEx != null && ptTaskCollectHelperEx.onValidate() == false)
            return;
        // The values are built, and photos saved, before onBeforeSubmit, so the helper can edit or
        // replace them; a null return stops the save with a message.
        FormSaveParams saveFormParams = new FormSaveParams(mTaskListBean.getTableName(),
                getContentValues(data), null);

        if (ptTaskCollectHelperEx != null) {
            saveFormParams = ptTaskCollectHelperEx.onBeforeSubmit(saveFormParams);
        }

        if (saveFormParams == null) {
            ToastUtils.show("未获取存储参数，请与管理员联系");
            return;
        }

        boolean result = false;
        // The insert is chosen by the first sub value's type: a String list goes to the
        // three-argument form with the list last, and a PtDataStorage list to the form with the
        // list first. Any other type leaves result false.
        if (saveFormParams.getSubValues() != null && saveFormParams.getSubValues().size() > 0) {
            if (saveFormParams.getSubValues().get(0) instanceof String) {
                result = PtDbUtil.insertOrUpdateTransToTaskCollect(saveFormParams.getTableName(),
                        saveFormParams.getContentValues(), saveFormParams.getSubValues());

            } else if (saveFormParams.getSubValues().get(0) instanceof PtDataStorage) {
                result = PtDbUtil.insertOrUpdateTransToTaskCollect(saveFormParams.getSubValues(),
                        saveFormParams.getTableName(), saveFormParams.getContentValues());
            }
        } else {
            // With null or empty sub values, saveTaskCollectData uses the task bean's table name,
            // not the one held in saveFormParams.
            result = saveTaskCollectData(saveFormParams.getContentValues());
        }

        // The helper may override the result before it is reported.
        if (ptTaskCollectHelperEx != null)
            result = ptTaskCollectHelperEx.onAfterSubmit(result);

        parseSubmitResult(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (ptTaskCollectHelperEx != null)
            ptTaskCollectHelperEx.onActivityResult(requestCode, resultCode, intent);

    }
}
