/*
 * Keeps one shared instance that loads an organisation tree in the background and shows it, or a
 * caller-supplied layout, in a dialog. getInstance creates the instance once and can start the
 * load; refresh reloads, and onDestroy cancels the dialog and drops the instance. The load fills
 * task-local lists off the UI thread and copies them into mShownOutlines and mPdfOutlines on the
 * UI thread. The tree adapter is built on those same list objects, so a dialog already open when
 * data arrives is refreshed in place. Each show cancels any open dialog first and then builds a
 * fresh one.
 */
package com.lansatro.tisp.hslib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterTreeView;
import com.lansatro.tisp.hslib.dao.DivisionDao;
import com.lansatro.tisp.hslib.listener.OnDialogListener;
import com.lansatro.tisp.hslib.listener.OnFreeViewListener;
import com.lansatro.tisp.hslib.listener.OnTreeOrgListener;
import com.lansatro.tisp.hslib.model.PDFOutlineElement;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.widget.layout.BaseLinearLayoutManager;
import com.lansatro.tisp.hslib.widget.list.BaseRecycleView;

import java.util.ArrayList;

/**
 * 单例dialog,组织机构树或自定义布局
 */

public class DialogFreeView {
    /**
     * The single instance. Only the first getInstance call creates it, so the ifExecute argument
     * on later calls has no effect.
     */
    private static DialogFreeView dialogFreeView = null;
    /**
     * At most one dialog at a time; it is null when none has been shown or after cancel.
     */
    private TreeOrg mDialog;
    /**
     * List the tree adapter is constructed on.
     */
    private ArrayList<PDFOutlineElement> mShownOutlines = new ArrayList<>();
    /**
     * Second list filled by the DAO, handed to the adapter through setmPdfOutlines.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<>();

    public static DialogFreeView getInstance(boolean ifExecute) {
        if (null == dialogFreeView) {
            dialogFreeView = new DialogFreeView(ifExecute);
        }
        return dialogFreeView;
    }

    private DialogFreeView(boolean ifExecute) {
        if (ifExecute) {
            execute();
        }
    }

    /**
     * The lists are cleared and refilled, never reassigned, because these same objects are handed
     * to AdapterTreeView when a dialog is built. Loading runs on the thread pool into the task's own
     * lists; onPostExecute refills these on the UI thread and refreshes a dialog that is showing.
     */
    private void execute() {
        InitTreeOrgAsyncTask asyncTask = new InitTreeOrgAsyncTask();
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * After this, getInstance builds a new instance, which loads the data again only if that call
     * passes true.
     */
    public void onDestroy() {
        if (null != dialogFreeView) {
            cancel();
            dialogFreeView = null;
        }
    }

    /**
     * With no instance, this creates one that starts loading at once; otherwise it starts a new
     * load into the existing lists. Calls made close together start separate tasks, and each one
     * refills the lists when it finishes.
     */
    public void refresh() {
        if (null == dialogFreeView) {
            dialogFreeView = new DialogFreeView(true);
        } else {
            execute();
        }
    }

    /**
     * 初始化集团区域数据
     */
    private class InitTreeOrgAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Lists owned by the task, filled off the UI thread, so the shared lists the adapter reads
         * are not touched until onPostExecute.
         */
        private ArrayList<PDFOutlineElement> shownOutlines = new ArrayList<>();
        private ArrayList<PDFOutlineElement> outlines = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            // 获取地市
            DivisionDao divisionDao = new DivisionDao();
            //组装数据
            divisionDao.getOrgPDFOutlineElement(shownOutlines, outlines);
            // The result is unused; onPostExecute works only from the task's own lists.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mShownOutlines.clear();
            mShownOutlines.addAll(shownOutlines);
            mPdfOutlines.clear();
            mPdfOutlines.addAll(outlines);
            // isShowing checks the outer instance's dialog. A dialog created later needs no
            // notify, since it builds its adapter from the lists as they are at that time.
            if (null != dialogFreeView && isShowing()) {
                mDialog.notifyDataSetChanged();
            }
        }
    }

    // tree组织机构展示
    private class TreeOrg extends Dialog {
        private Context mContext = null;
        private ViewStub mViewStub;
        private TextView mTvTitle;
        private BaseRecycleView mRecycle;
        private OnDialogListener listener;
        private String strTip;
        AdapterTreeView adapterTreeView;

        public TreeOrg(Context context) {
            super(context);
        }

        public TreeOrg(Context context, int themeResId) {
            super(context, themeResId);
            this.mContext = context;
        }

        public TreeOrg(Context context, int themeResId, OnDialogListener listener) {
            super(context, themeResId);
            this.mContext = context;
            this.listener = listener;
        }

        public TreeOrg(Context context, int themeResId, String strTip) {
            super(context, themeResId);
            this.mContext = context;
            this.strTip = strTip;
        }

        public TreeOrg(Context context, int themeResId, String strTip, OnDialogListener listener) {
            super(context, themeResId);
            this.mContext = context;
            this.strTip = strTip;
            this.listener = listener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            init();
        }

        /**
         * Runs from onCreate, on the dialog's first show, so the adapter is built on whatever the
         * shared lists hold then; later loads reach it through notifyDataSetChanged.
         */
        private void init() {
            // 加载布局
            View view = View.inflate(mContext, R.layout.dialog_tree_org, null);

            mTvTitle = view.findViewById(R.id.dialog_tree_org_tv_title);
            mRecycle = view.findViewById(R.id.dialog_tree_org_recycle);
            mViewStub = view.findViewById(R.id.dialog_tree_org_view_stub);
            //返回
            view.findViewById(R.id.dialog_tree_org_btn_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TreeOrg.this.dismiss();
                }
            });
            //设置标题
            if (!TextUtils.isEmpty(strTip) && mTvTitle != null) {
                mTvTitle.setText(strTip);
            }

            // An OnFreeViewListener switches the dialog to a custom layout: the tree list is
            // hidden and no adapter is created, so notifyDataSetChanged does nothing for this
            // dialog. A layout id of 0 leaves the stub uninflated and calls back nothing.
            if (listener != null && listener instanceof OnFreeViewListener) {
                mRecycle.setVisibility(View.GONE);
                // 自定义布局
                int layoutId = ((OnFreeViewListener) listener).getLayoutResources();
                if (layoutId != 0) {
                    mViewStub.setLayoutResource(layoutId);
                    // 回调view，call back
                    ((OnFreeViewListener) listener).OnCallBackView(mViewStub.inflate());
                }
            } else {
                // tree机构
                adapterTreeView = new AdapterTreeView(mShownOutlines, mContext);
                // A node click closes the dialog and then reports name and code, but only when the
                // listener also implements OnTreeOrgListener; other listener types get no
                // callback.
                adapterTreeView.setListener(new AdapterTreeView.OnTreeViewClickListener() {
                    //树节点点击后回调
                    @Override
                    public void OnItemClick(String orgName, String orgCd) {
                        TreeOrg.this.dismiss();
                        if (listener != null && listener instanceof OnTreeOrgListener) {
                            ((OnTreeOrgListener) listener).OnTreeOrgItemClick(orgName, orgCd);
                        }
                    }
                });
                // 传递数据
                adapterTreeView.setmPdfOutlines(mPdfOutlines);
                BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(mContext);
                //设置adapter
                mRecycle.setAdapter(adapterTreeView);
                //设置layout
                mRecycle.setLayoutManager(layoutManager);
                //设置固定大小
                mRecycle.setHasFixedSize(true);
                //设置dialog的显示范围，为整个屏幕的60%
                double height = ScreensUtils.getScreenHeight(mContext) * 0.6;
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The list is fixed at 60% of the screen height, truncated to int: a 1280-pixel
                // screen gives 768 pixels.
                params.height = (int) height;
                mRecycle.setLayoutParams(params);
            }

            // The view is attached only after the stub is inflated or the list is configured.
            setContentView(view);
        }

        public void notifyDataSetChanged() {
            if (adapterTreeView != null) {
                adapterTreeView.notifyDataSetChanged();
            }
        }
    }

    /**
     * cancel() always leaves mDialog null, so the null check below always passes and every call
     * replaces any open dialog with a new one.
     */
    public void show(Context context) {
        //优先关闭
        cancel();
        if (mDialog == null) {
            mDialog = new TreeOrg(context, R.style.dialog_style);
            mDialog.show();
        }
    }

    public void show(Context context, String strTip) {
        //优先关闭
        cancel();
        if (mDialog == null) {
            mDialog = new TreeOrg(context, R.style.dialog_style, strTip);
            mDialog.show();
        }
    }

    public void show(Context context, OnDialogListener listener) {
        //优先关闭
        cancel();
        if (mDialog == null) {
            mDialog = new TreeOrg(context, R.style.dialog_style, listener);
            mDialog.show();
        }
    }

    public void show(Context context, String strTip, OnDialogListener listener) {
        //优先关闭
        cancel();
        if (mDialog == null) {
            mDialog = new TreeOrg(context, R.style.dialog_style, strTip, listener);
            mDialog.show();
        }
    }

    /**
     * Clearing the field makes isShowing return false and lets the next show build a new dialog.
     */
    public void cancel() {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
    }
}
