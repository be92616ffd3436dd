/*
 * Shows the child records of a parent collection bill for one collected object, and lets the user
 * add or delete them. init reads the bill definition and the host intent's extras, then fills the
 * list columns, loads the existing rows into an AdapterSubTask and picks one of two entry modes.
 * In the inline mode a small form in mBodyLayout saves straight into PT_DC_STAT_DATA_TEMP; in the
 * other mode each add or row tap opens the activity given as clazz for a result. Ids of rows saved
 * inline are kept in addNewData, which decides how a delete is carried out. Most public methods
 * rely on state set by init, and the registered listener is told after each refresh or delete.
 */
package com.lansatro.tisp.hslib.widget.layout;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterCollectTask;
import com.lansatro.tisp.hslib.adapter.AdapterSubTask;
import com.lansatro.tisp.hslib.dao.PtTaskCollectDao;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.enums.EnumUtil;
import com.lansatro.tisp.hslib.listener.OnListItemClickListener;
import com.lansatro.tisp.hslib.listener.OnPtSubTaskRefreshListener;
import com.lansatro.tisp.hslib.listener.PtTaskCollectHelperEx;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.ModuleView;
import com.lansatro.tisp.hslib.model.PtDataStorage;
import com.lansatro.tisp.hslib.model.TaskListBean;
import com.lansatro.tisp.hslib.util.DateUtil;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.util.UuidUtil;
import com.lansatro.tisp.hslib.widget.dialog.DialogMsgTip;
import com.lansatro.tisp.hslib.widget.list.BaseFixHeaderRecycleView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PtSubTaskLayout extends LinearLayout implements  View.OnClickListener, OnListItemClickListener<Map<String,ModuleItemView>>
{

    /**
     * Used for inflating, dialogs and intents; add and row clicks cast it to Activity, so the host
     * must be an Activity for those paths.
     */
    private Context mContext;

    private TextView mTvTitle, mBtnAdd;
    private TaskListBean mTaskListBean;
    private BaseFixHeaderRecycleView mFixHeaderRecycleView;
    private PtTaskCollectLinearLayout mBodyLayout;
    private PtTaskCollectDao ptTaskCollectDao;
    private LinearLayout mContainerLayout;
    /**
     * When true, the add button is hidden, long-press delete does nothing, and the flag is passed
     * to the DAO when column sets are built.
     */
    private boolean ifReadOnly = false;


    /**
     * objId, objCd, objName and realObjId come from the host intent's extras; parentId is the
     * dataMasId given to init and scopes every query to one parent record.
     */
    private String billNo, objId, objCd,objName,realObjId,parentId;
    private AdapterCollectTask mAdapterCollectTask;//集合布局
    /**
     * Rows loaded by getDataInList; the same list instance is handed to AdapterSubTask.
     */
    private List<Map<String, ModuleItemView>> mDatas;
    private     List<ModuleView> mTlbBodyLists;
    private AdapterSubTask mAdapterSubTask;


    /**
     * Fields for the inline form; filled only in SUB_TASK_COLLECT_BY_ADD mode, otherwise left null
     * when passed to AdapterCollectTask.
     */
    private List<ModuleView> mTlbBodyCollects;
    private final static int SUB_TASK_COLLECT_BY_ADD = 8080;
    private final static int SUB_TASK_COLLECT_BY_PAGER = 8090;
    /**
     * Starts as the activity-per-record mode; getTlbBodySet switches it to inline entry when the
     * bill qualifies.
     */
    private int mCollectMode = SUB_TASK_COLLECT_BY_PAGER;

    private Intent  intent;
    private Class clazz ;
    //记录新增的数据
    private List<String> addNewData = new ArrayList<>();
    /**
     * -1 means startActivityForResult uses EnumUtil.REQUEST_PT_TASK_COLLECT_CODE instead.
     */
    private    int requestCode = -1;
    public PtSubTaskLayout( Context context )
    {
        super( context );
        mContext = context;
        // Each constructor runs initView so the views and the DAO exist before init is called.
        initView();
    }

    public PtSubTaskLayout( Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
        mContext = context;
        initView();
    }

    public PtSubTaskLayout( Context context, @Nullable AttributeSet attrs ,int defStyleAttr )
    {
        super( context, attrs ,defStyleAttr);
        mContext = context;
        initView();
    }

    /*
    *
    * @param billNo  parent task  bill id data
    * @param ptTaskCollectHelperEx  parent task  bill hepler ex
    * @param intent  activity intent
    * @param dataMasId current data id.
    * @param ifReadOnly   whether the sub task is read-only
    * @param clazz activity class opened to edit a record.
    * */
    public void init(String billNo,PtTaskCollectHelperEx ptTaskCollectHelperEx, Intent intent,String dataMasId, boolean ifReadOnly,Class clazz )
    {
        // The bean may be null, in which case the private init hides the whole container and
        // builds no adapters.
        mTaskListBean = ptTaskCollectDao.getTaskListBean(billNo,false);
        this.ifReadOnly = ifReadOnly;
        this.billNo = billNo;
        this.objId = intent.getStringExtra("ARG_OBJ_ID");
        this.objCd = intent.getStringExtra("ARG_OBJ_CD");
        this.objName = intent.getStringExtra("ARG_OBJ_NAME");
        this.realObjId = intent.getStringExtra("ARG_FRM_ID");
        this.parentId = dataMasId;
        this.intent  =intent;
        this.clazz=clazz;
        // Cleared so ids added under an earlier parent are not treated as new rows of this one.
        addNewData.clear();
        init(ptTaskCollectHelperEx);
    }
    /*
    * sub add request code.
    * */
    public void setRequestCode(int requestCode)
    {
        this.requestCode=requestCode;
    }

    /*
    *Set Sub back lister
    * */
    public void setListener(OnPtSubTaskRefreshListener listener)
    {
        this.listener  =listener;
    }

    private OnPtSubTaskRefreshListener listener;

    /*
    *set sub title name
    * */
    public void setTitle( String titleName )
    {
        if( mTvTitle != null )
        {
            mTvTitle.setText( titleName );
        }
    }
    /*
    *get sub title name
    * */
    public String getTitle( )
    {
        return   mTvTitle!=null? mTvTitle.getText().toString().trim():"";
    }

    /*
    *shows a mark next to the title when the sub task is required.
    * */
    public void setIfNotNull(boolean ifNotNull  )
    {
        if(ifNotNull &&   mTvTitle != null )
        {
            // setCompoundDrawables does not size the drawable, so its bounds are set from its
            // minimum size; the mark goes on the end side, and passing false leaves an earlier
            // mark in place.
            Drawable  drawableStart = getContext().getResources().getDrawable( R.drawable.png_start );
            drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());

            mTvTitle.setCompoundDrawables(null,null,drawableStart,null);
        }
    }


    public List<PtDataStorage> getSubPtDataStorageList(String primaryKey,String[] whereClause)
    {
        // Rows are limited to the current parent record and collected object.
        return ptTaskCollectDao.getSubPtDataStorageList(mTaskListBean,primaryKey,whereClause,parentId,objId);
    }

    public List<PtDataStorage> getSubPtDataStorageList()
    {
        return ptTaskCollectDao.getSubPtDataStorageList(mTaskListBean,null,null,parentId,objId);
    }

    /*
       * @return Construct sub task sql message.
    *   0 index delete sql.
    *   1 index insert sql.
    * */
    public List<String> getSubPtDataStorageSQL()
    {
        List<String> sqls;
        // Both statements are built only when the DAO reports ids to delete; an empty result
        // yields an empty list.
        String delIds =  ptTaskCollectDao.getNeedDelIds( mTaskListBean,parentId,objId);
        if(TextUtils.isEmpty( delIds ))
        {
             sqls = new ArrayList<>();
        }else
        {
            sqls = new ArrayList<>();
            // delIds is pasted verbatim inside IN (...), so the DAO must return it as an already
            // quoted, comma-separated SQL list.
            String delSql =" DELETE FROM "+mTaskListBean.getTableName() +" WHERE DATA_STORE_BASE_TBL_ID IN ("+delIds+")";
            // Copies every column of the matching temp rows, filtered by business year, bill,
            // object, parent and current technician, each value quoted by sqlLiteral.
            String saveSql =" INSERT INTO "+mTaskListBean.getTableName() +" SELECT * FROM PT_DC_STAT_DATA_TEMP "
                     + " WHERE PT_YEAR = "+sqlLiteral(CmApp.getScBusinessYear())+" AND BILL_NO = "+sqlLiteral(mTaskListBean.getBillNo())
                     + " AND CLT_OBJ_ID = "+sqlLiteral(objId)+" AND PARENT_REC_ID = "+sqlLiteral(parentId)+" AND FEEDBACK_PSN_ID = "+sqlLiteral(CmApp.getCurrentTechnicianId());
            sqls.add( delSql );
            sqls.add( saveSql );
        }
        return sqls;
    }

    private static String sqlLiteral( Object value )
    {
        // String.valueOf turns null into "null", so a null value becomes the quoted text 'null'
        // rather than SQL NULL.
        return DatabaseUtils.sqlEscapeString( String.valueOf( value ) );
    }

    /*
        * @return true when the list has no collected data.
        * */
    public boolean ifEmptyList()
    {
        // Before init, or when no bill was found, the adapter is null and the list counts as
        // empty.
        return null == mAdapterSubTask  || mAdapterSubTask.getCount() <=0;
    }
    public boolean ifEmptyListByTip(  )
    {
      // Same check as ifEmptyList, plus a toast naming the bill when nothing was collected.
      boolean result = ifEmptyList(   );
      if( result )
      {
          // Falls back to a generic name when there is no task or the bill has no name.
          ToastUtils.show( "请采集"+(mTaskListBean == null || TextUtils.isEmpty(mTaskListBean.getBillName())?"子任务单数据":mTaskListBean.getBillName()));
      }
      return result;
    }

    /**
     * refresh data.
     * @param dataMasId 新增时传入新增的ID
     * */
    public void refreshList( String dataMasId)
    {
        if ( mAdapterSubTask != null )
        {
            // A non-empty id means one newly saved row: it is recorded as new, the inline form is
            // refreshed, and only that row is fetched and inserted at the top (index 0); an empty
            // id reloads every row.
            if( !TextUtils.isEmpty( dataMasId ) )
            {
                addNewRecord( dataMasId );
                //新增数据刷新方式
                    //数据集合刷新
                mBodyLayout.notifyDataSetChanged();
                //数据列表刷新
                mAdapterSubTask.addAll(0,ptTaskCollectDao.getDataShowInList( mTaskListBean, objId, mTlbBodyLists, dataMasId,parentId ));
            }else
            {
                mAdapterSubTask.clear();
                mAdapterSubTask.addAll(ptTaskCollectDao.getDataShowInList( mTaskListBean, objId, mTlbBodyLists, null,parentId ));
            }
            // The listener runs after either path, but only when the adapter exists.
            if( null!=listener )
                    listener.OnRefresh();
        }
    }

    /*
    *input sub task  data.
    * */
    public List<Map<String, ModuleItemView>> getSubTaskList()
    {
        // Returns null before the adapter is built, so callers must handle null as well as empty.
        return  mAdapterSubTask == null? null : mAdapterSubTask.getLists();
    }

    /*
      *TblQueryItemId to query sub task form value.
      * */
    public BigDecimal getTlbBodyValueByQuery(String TblQueryItemId)
    {
          // The query is scoped by bill, object and parent record.
          return ptTaskCollectDao.getTlbBodyValueByQuery(billNo,objId,parentId,TblQueryItemId );
    }
     /*
     *input sub task  data is moduleview.
     * */
    public List<ModuleView> getSubTaskTlbBodyList()
    {
        return mTlbBodyLists;
    }

    /*
    *input collect layout.
    * */
    public PtTaskCollectLinearLayout getBodyLayout()
    {
        return mBodyLayout;
    }

    /*
    *@param id 新增数据在列表中的数据ID.
    * */
    private void  addNewRecord( String id )
    {
        // Empty ids and ids already recorded are ignored, so the list holds each new id at most
        // once.
        if( !TextUtils.isEmpty( id ) &&   !addNewData.contains( id )   )
        addNewData.add( id );
    }

    /*
    *@param id is in addNewData( new recode is save in addNewData) ,result is ture.
    * */
    private boolean ifNewAdd( String id )
    {
        // Used on delete to tell rows saved inline since init from rows loaded from storage.
        return !TextUtils.isEmpty( id ) &&   addNewData.contains( id )   ;
    }

    private void init( PtTaskCollectHelperEx ptTaskCollectHelperEx )
    {
        // With no bill, the adapters stay null, so ifEmptyList reports true and refreshList does
        // nothing.
        if( mTaskListBean == null )
        {
            mContainerLayout.setVisibility( GONE );
        }else
        {
            setTitle( mTaskListBean.getBillName() );
            // Order matters: columns are loaded first because getDataInList passes mTlbBodyLists
            // to the DAO, and the adapters are built last because they need both the columns and
            // the rows.
            getTlbBodySet();
            getDataInList();
            setTlbBodySetView(ptTaskCollectHelperEx);
        }
    }
    private void getDataInList()
    {
        if( mDatas == null )
        {
            mDatas = new ArrayList<>();
        }
        // Cleared and refilled in place so the adapter keeps the same list object.
        mDatas.clear();
        mDatas.addAll( ptTaskCollectDao.getInitDataShowInList( mTaskListBean, objId, parentId, mTlbBodyLists ) );
    }
    private void setTlbBodySetView(  PtTaskCollectHelperEx ptTaskCollectHelperEx)
    {
        // The click listener is set even when read-only; hiding the button is what blocks adding.
        mBtnAdd.setOnClickListener(this);
        if(ifReadOnly)
        {
            mBtnAdd.setVisibility( GONE );
        }
        // Rows shown in the list, with the row adapter reporting clicks back to this layout.
        mAdapterSubTask = new AdapterSubTask( mDatas, mContext, mTlbBodyLists );
        mAdapterSubTask .setListener( this );

        BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(mContext);
        mFixHeaderRecycleView.setAdapter( mAdapterSubTask );
        mFixHeaderRecycleView.setLayoutManager( layoutManager );
        mFixHeaderRecycleView.setHasFixedSize( true );
        mFixHeaderRecycleView.addItemDecoration(new DividerItemDecoration( mContext, DividerItemDecoration.VERTICAL ));

        // Inline form adapter; in pager mode it gets a null field list because mBodyLayout stays
        // hidden.
        mAdapterCollectTask = new AdapterCollectTask( mContext, mTlbBodyCollects ,ptTaskCollectHelperEx,null);
        mBodyLayout.setAdapter( mAdapterCollectTask );
    }

    private void getTlbBodySet()
    {
        if( mTlbBodyLists == null )
        {
            mTlbBodyLists = new ArrayList<>();
        }
        mTlbBodyLists.clear();
        mTlbBodyLists.addAll( ptTaskCollectDao.getSubTblBodySet( mTaskListBean, true ,ifReadOnly) );
        // Inline entry needs at most two body fields, an editable layout and a picture value below
        // 1; for example two fields, not read-only and picture 0 switch to
        // SUB_TASK_COLLECT_BY_ADD.
        if(   ptTaskCollectDao.getSubTblBodySetCount(  mTaskListBean ) <=2 && !ifReadOnly&& mTaskListBean.getPicture()<1)
        {
            mCollectMode = SUB_TASK_COLLECT_BY_ADD;
            mBodyLayout.setVisibility( VISIBLE );
        }
        if( mCollectMode == SUB_TASK_COLLECT_BY_ADD )
        {
            if (mTlbBodyCollects == null)
            {
                mTlbBodyCollects = new ArrayList<>();
            }
            mTlbBodyCollects.clear();
            // Form fields are loaded only when the form is visible, so an inline mode left over
            // from an earlier init keeps an empty form if this bill made no switch.
            if ( mBodyLayout.getVisibility()==VISIBLE )
            {
                mTlbBodyCollects.addAll( ptTaskCollectDao.getSubTblBodySet( mTaskListBean, false,ifReadOnly ) );
            }

        }



    }
    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflated without a parent, then added as this layout's only child.
        View view = inflater.inflate( R.layout.layout_sub_task, null );
        mTvTitle = view.findViewById( R.id.layout_sub_task_tv_title );
        mBtnAdd = view.findViewById( R.id.layout_sub_task_tv_add );
        mFixHeaderRecycleView = view.findViewById( R.id.layout_sub_task_recycle );
        mBodyLayout = view.findViewById( R.id.layout_sub_task_body_layout );
        mContainerLayout = view.findViewById( R.id.layout_sub_task_layout );
        addView( view );
        // Created here so init and every query method can use it.
        ptTaskCollectDao = new PtTaskCollectDao();
    }

    private ContentValues getContentValues( Map<String,String> data,String id )
    {
        // Puts the fixed metadata first, then the form values, then more fixed fields; a later put
        // on the same key wins, so form values override CLT_OBJ_ID or BILL_NO but are themselves
        // overridden by DATA_STATE, FEEDBACK_PSN_ID and the rest.
        ContentValues values = new ContentValues();
        values.put( "CLT_OBJ_ID", objId );  //采集对象ID
        values.put( "BILL_NO", mTaskListBean.getBillNo() );  //关联单据ID
        values.put( "PT_YEAR", CmApp.getCurrentUser().getPtYear() );
        values.put( "CLT_OBJ_CD", objCd );  //采集对象CD
        values.put( "CLT_OBJ_NAME", objName );  //采集对象名称
        // With no id given, such as when no listener supplied one, a fresh UUID becomes the row
        // key.
        values.put( "DATA_STORE_BASE_TBL_ID", TextUtils.isEmpty(id)?UuidUtil.createUUID():id );  //数据存储主表ID
        values.put( "IS_FINISH_FLAG", "0" );  //是否已提交
        values.put( "LONGITUDE", CmApp.getCurrentLng() );  //经度
        values.put( "LATITUDE", CmApp.getCurrentLat() );  //纬度
        for( String key : data.keySet() )
        {
            values.put( key, data.get( key ) );
        }
        values.put( "DATA_STATE", "1" );//数据当前状态
        // PARENT_REC_ID is written only when the bill has an upper bill number; otherwise the row
        // has no parent link.
        if(!TextUtils.isEmpty( mTaskListBean.getUpOrgBillNo()))
        {
            values.put( "PARENT_REC_ID", parentId );  //父表记录主键ID
        }
        values.put( "DT_SYNC_FLAG", "0" );  //数据同步标识
        values.put( "FEEDBACK_DATE", DateUtil.getCurrentDate() );//反馈时间
        values.put( "DT_SYNC_SERVER", "0" );  //是否同步信系共享
        values.put( "REAL_RECORD_ORG_UNIQUE_CD", CmApp.getCurrentUser().getOrgUniqueCd() );  //反馈组织机构编码
        values.put( "FEEDBACK_PERIOD", "0" );  //反馈期数
        values.put( "FEEDBACK_PSN_ID", CmApp.getCurrentUser().getId() );//反馈人员ID
        values.put( "DATA_SOURCE_TYPE_EK", "PDA" );  //数据来源
        values.put( "SITE_ORG_UNIQUE_CD", CmApp.getCurrentUser().getOrgUniqueCd() );  //作业部门
        //设置项目信息
        ptTaskCollectDao.setBillValuesData( mContext,mTaskListBean.getCollectType(), mTaskListBean.getBillNo(), CmApp.getScBusinessYear(), objId, objCd,realObjId, values );
        //设置数据公共字段
        ptTaskCollectDao.setBillValuesCommonData( values );
        return values;
    }

    @Override
    public void onClick(View v)
    {

        if ( v.getId() == R.id.layout_sub_task_tv_add )
        {
                // A bill whose multiple-records flag is not 1 allows one row; for example flag 0
                // with one row already listed shows the toast and adds nothing.
                if( mAdapterSubTask != null && 1 != mTaskListBean.getIsAllowRecordMore() &&   mAdapterSubTask.getCount()>=1  )
                {
                    ToastUtils.show( mTaskListBean.getBillName()+": 只允许采集一次,不允许多次采集" );
                }else {
                    if (mCollectMode == SUB_TASK_COLLECT_BY_PAGER) {
                               // 新增列表
                        Intent intent = new Intent();
                        intent.putExtra( "ARG_FRM_ID", this.intent.getStringExtra("ARG_FRM_ID") );
                        intent.putExtra( "ARG_FRM_CD",  this.intent.getStringExtra("ARG_FRM_CD") );
                        intent.putExtra( "ARG_FRM_NAME",  this.intent.getStringExtra("ARG_FRM_NAME") );
                        intent.putExtra( "ARG_FIELD_AREA",  this.intent.getStringExtra("ARG_FIELD_AREA") );
                        intent.putExtra( "ARG_OBJ_ID", objId );
                        intent.putExtra( "ARG_OBJ_CD", objCd );
                        intent.putExtra( "ARG_OBJ_NAME", objName );
                        intent.putExtra( "ARG_IF_CAN_EDIT", ifReadOnly );
                        intent.putExtra( "ARG_PARENT_ID", parentId );
                        // Each add passes a new UUID so the opened screen creates a fresh record.
                        intent.putExtra( "ARG_DATA_STORE_BASE_TBL_ID", UuidUtil.createUUID() );
                        // Passes the bill bean from the lookup with true, which differs from the
                        // one init stores.
                        intent.putExtra( "ARG_ITEM", ptTaskCollectDao.getTaskListBean( billNo, true ) );
                        intent.setClass( mContext, clazz );
                        ( (Activity) mContext ).startActivityForResult( intent, -1 == requestCode?EnumUtil.REQUEST_PT_TASK_COLLECT_CODE:requestCode);

                    } else if (mCollectMode == SUB_TASK_COLLECT_BY_ADD) {
                        // A null result from the form stops the add without a dialog.
                        Map<String, String> data = mBodyLayout.getValue( objCd );
                        if (data != null) {
                            DialogMsgTip dialogMsgTip =
                                    new DialogMsgTip( mContext, "是否新增表单上采集的数据?", new DialogMsgTip.OnDialogMsgClickListener() {
                                        @Override
                                        public void OnCommitClick() {
                                            //新增功能保存时数据功能
                                            String dataMasId = null;
                                            if(listener !=null )
                                            {
                                                // Without a listener, dataMasId stays null and
                                                // getContentValues makes the id instead.
                                                dataMasId =UuidUtil.createUUID();
                                                TaskListBean taskListBean =ptTaskCollectDao.getTaskListBean( billNo, true );

                                                //在此判断是否需要验证必填选项
                                                if(listener.addBefore(mBodyLayout,dataMasId,taskListBean))
                                                {
                                                    return;
                                                }
                                            }
                                            saveData(data,dataMasId);
                                        }

                                        @Override
                                        public void OnCancelClick() {

                                        }
                                    } );
                            dialogMsgTip.showMsg();
                        }
                    }
                }
        }
    }



    private void saveData(Map<String,String> data,String id)
    {
        String tableName[] = {"PT_DC_STAT_DATA_TEMP"};
        String uuids[] = {"DATA_STORE_BASE_TBL_ID"};
        // Columns insertOrUpdateTrans receives as the where set for the single temp-table row.
        String where[][] = {{"FEEDBACK_PSN_ID", "CLT_OBJ_ID", "PT_YEAR", "BILL_NO", "DATA_STATE","DATA_STORE_BASE_TBL_ID"}};
        ContentValues values =getContentValues( data ,id);
        ContentValues contentValues[] = {values};
        //执行保存过程
        if ( DbUtil.insertOrUpdateTrans( tableName, where, uuids, contentValues ) )
        {
            ToastUtils.show( "新增数据成功" );
            // Refreshing with the saved id marks the row as new and inserts it at the top of the
            // list.
            refreshList( values.getAsString( "DATA_STORE_BASE_TBL_ID" ));
        } else
        {
            ToastUtils.show( "新增数据失败" );
        }
    }

    @Override
    public void OnItemClick( Map<String, ModuleItemView> item, int position )
    {
        Intent intent = new Intent();
        intent.putExtra( "ARG_FRM_ID", this.intent.getStringExtra("ARG_FRM_ID") );
        intent.putExtra( "ARG_FRM_CD",  this.intent.getStringExtra("ARG_FRM_CD") );
        intent.putExtra( "ARG_FRM_NAME",  this.intent.getStringExtra("ARG_FRM_NAME") );
        intent.putExtra( "ARG_FIELD_AREA",  this.intent.getStringExtra("ARG_FIELD_AREA") );
        intent.putExtra( "ARG_OBJ_ID", objId );
        intent.putExtra( "ARG_OBJ_CD", objCd );
        intent.putExtra( "ARG_OBJ_NAME", objName );
        intent.putExtra( "ARG_IF_CAN_EDIT", ifReadOnly );
        intent.putExtra( "ARG_PARENT_ID", parentId );
        ModuleItemView moduleItemView = item.get( "ARG_DATA_STORE_BASE_TBL_ID" );
        // A row without an id entry opens the screen with an empty id.
        intent.putExtra( "ARG_DATA_STORE_BASE_TBL_ID",moduleItemView==null?"":moduleItemView.getCode() );
        intent.putExtra( "ARG_ITEM", ptTaskCollectDao.getTaskListBean( billNo, true ) );
        intent.setClass( mContext, clazz );
        ( (Activity) mContext ).startActivityForResult( intent, -1 == requestCode?EnumUtil.REQUEST_PT_TASK_COLLECT_CODE:requestCode);
    }

    @Override
    public void OnItemLongClick( final Map<String, ModuleItemView> item, final int position )
    {

        if(!ifReadOnly)
        {
            DialogMsgTip dialogMsgTip = new DialogMsgTip( mContext, "确定删除该记录?", new DialogMsgTip.OnDialogMsgClickListener() {
                @Override
                public void OnCommitClick() {
                    boolean result;
                    ModuleItemView moduleItemView = item.get( "ARG_DATA_STORE_BASE_TBL_ID" );
                    // Rows saved inline since init are removed with delDataById; rows loaded from
                    // storage go through updateDataById.
                    if (ifNewAdd( moduleItemView.getCode() )) {
                        result = ptTaskCollectDao.delDataById( moduleItemView.getCode() );
                    } else {
                        result = ptTaskCollectDao.updateDataById( moduleItemView.getCode() );
                    }
                    if (result) {
                        ToastUtils.show( "删除成功" );
                        if ( mAdapterSubTask != null )
                        {
                            // Removes the row by its list position only after the store reports
                            // success.
                            mAdapterSubTask.removeToId( position );
                        }
                        // The listener is told only after a successful delete.
                        if(null!=listener)
                            listener.OnRefresh();
                    } else {
                        ToastUtils.show( "删除失败" );
                    }
                }

                @Override
                public void OnCancelClick() {

                }
            } );
            dialogMsgTip.showMsg();
        }
    }
}
