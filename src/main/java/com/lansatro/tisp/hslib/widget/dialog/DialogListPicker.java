/*
 * Lets the user pick one or several entries from a list of ModuleItemView items in a dialog, with
 * a keyword filter for long lists. The caller's list goes to AdapterListPicker, and a copy,
 * dataTemps, is taken at construction. Filtering rebuilds the adapter's contents from that copy,
 * and every way of closing (cancel, confirm, or a tap on an item) refills the caller's list from
 * it. show(value, ifMultiCheck[, splitMark]) opens the dialog after setting the mode, the
 * separator and the preselected codes. The result goes to OnListSelectedListener as codes, titles
 * and the chosen items.
 */
package com.lansatro.tisp.hslib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterListPicker;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.widget.list.BaseRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 枚举选择对话框
 */

public class DialogListPicker extends Dialog {
    // 标题，多选或单选
    private TextView mTvTitle;
    // 查询关键词
    private EditText mEdSearch;
    // 列表
    private BaseRecycleView mRecycle;
    private LinearLayoutManager layoutManager;
    // 按钮,取消提交
    private Button mBtnCancel, mBtnCommit;
    // 适配器
    private AdapterListPicker adapter;
    // 列表数据，原始数据
    private List<ModuleItemView> datas, dataTemps = new ArrayList<>();
    private Context mContext;
    /**
     * Kept non-null because init formats it into the title resource.
     */
    private String mStrTitle = "";
    // 是否是多选
    private boolean ifMultiCheck = false;

    public DialogListPicker(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public DialogListPicker(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    // 监听
    public interface OnListSelectedListener {
        //code,codename,若为多选时，code和codename多个数据用分割符连接
        void OnListItemSelected(String code, String codeName, List<ModuleItemView> selected);
    }

    private OnListSelectedListener listener;

    public DialogListPicker(Context context, List<ModuleItemView> datas,
                            String title, OnListSelectedListener listener) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.datas = datas;
        if (datas != null) {
            dataTemps.addAll(datas);
        }
        this.mStrTitle = TextUtils.isEmpty(title) ? "" : title;
        this.listener = listener;
        // init runs last, so initAdapter receives the datas list already stored.
        init();
    }

    protected DialogListPicker(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    private void init() {
        // 隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list_selected);
        initView();
        initAdapter();

        // The title is the date_list_title resource formatted with mStrTitle as its argument.
        mTvTitle.setText(mContext.getResources().getString(R.string.date_list_title
                , mStrTitle));
    }

    private void initView() {
        mTvTitle = findViewById(R.id.dialog_list_selected_tv_title);
        mEdSearch = findViewById(R.id.dialog_list_selected_ed_search);
        mRecycle = findViewById(R.id.dialog_list_selected_recycle);
        mBtnCancel = findViewById(R.id.dialog_list_selected_btn_cancel);
        mBtnCommit = findViewById(R.id.dialog_list_selected_btn_commit);

        // Cancel only restores the caller's list from the copy and closes the dialog; the listener
        // is not called.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索过，需要刷新到初识数据
                if (datas != null) {
                    datas.clear();
                    datas.addAll(dataTemps);
                }
                dismiss();
            }
        });
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. getCodes supplies the joined
                // codes under the key code and the titles under the key title, and a null map
                // gives empty strings. The item list comes from getChecks.
                dismiss();
                if (listener != null) {
                    //获取code,name组合
                    Map<String, String> check = adapter.getCodes();
                    listener.OnListItemSelected(check == null ? "" : check.get("code"),
                            check == null ? "" : check.get("title"),
                            adapter.getChecks());
                }
                //搜索过，需要刷新到初识数据
                if (datas != null) {
                    datas.clear();
                    datas.addAll(dataTemps);
                }
            }
        });

        //设置inputView得EditText默认提示内容
        SpannableString ss = new SpannableString("请输入关键词");//定义hint的值
        // With dip set to true, the hint is sized at 14dp over its whole length, independent of
        // the size of typed text.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);////设置hint的大小
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mEdSearch.setHint(new SpannedString(ss));
        //搜索
        if (datas != null && datas.size() > 20) {
            mEdSearch.setVisibility(View.VISIBLE);
            mEdSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String keyWord = editable.toString();
                    //取消之前选中的选项
                    adapter.setCode(null);
                    adapter.clear();
                    // Each keystroke filters the full copy from scratch with a case-sensitive
                    // substring test on the title. With titles cab and dab, the keyword ab keeps
                    // both and ca keeps only cab; an empty keyword restores the full list.
                    if (TextUtils.isEmpty(keyWord)) {
                        adapter.addAll(dataTemps);
                    } else {
                        for (ModuleItemView item : dataTemps) {
                            if (item.getTitle().contains(keyWord)) {
                                adapter.add(item);
                            }
                        }
                    }
                }
            });
        }
    }

    private void initAdapter() {
        adapter = new AdapterListPicker(datas, mContext);
        adapter.setListener(new AdapterListPicker.DialogListPickerListener() {
            @Override
            public void OnItemClick(ModuleItemView item, int position) {
                // An item tap reported by the adapter closes the dialog, restores the caller's
                // list and sends the tapped item's code and title with a one-item list.
                dismiss();
                //搜索过，需要刷新到初识数据
                datas.clear();
                datas.addAll(dataTemps);
                if (listener != null) {
                    List<ModuleItemView> items = new ArrayList<ModuleItemView>();
                    items.add(item);
                    listener.OnListItemSelected(item.getCode(), item.getTitle(), items);
                }
            }
        });
        layoutManager = new LinearLayoutManager(mContext);
        mRecycle.setLayoutManager(layoutManager);
        mRecycle.setAdapter(adapter);
        mRecycle.setHasFixedSize(true);
        // The list is fixed at half the screen height, truncated to int: a 1920-pixel screen gives
        // 960 pixels.
        double height = ScreensUtils.getScreenHeight(mContext) * 0.5;
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = (int) height;
        mRecycle.setLayoutParams(params);
    }

    /**
     * 数据设置
     */
    public void show(String value, boolean ifMultiCheck) {
        this.ifMultiCheck = ifMultiCheck;
        // Single-select hides the confirm button, so a choice is made by tapping an item. Nothing
        // here shows the button again if a later call passes true.
        if (!this.ifMultiCheck) {
            //单选时
            mBtnCommit.setVisibility(View.GONE);
        }
        adapter.setIfMultiCheck(ifMultiCheck);
        //单个的时候采用默认的
        adapter.setSplitMark(",");
        // value is split on the separator to tick its codes. The scroll target from getPosition,
        // however, compares the whole value with each code, so a joined value such as A,B scrolls
        // to position 0 unless some code equals it.
        if (!TextUtils.isEmpty(value)) {
            //定位位置
            int position = getPosition(value);
            // 勾选默认列表
            adapter.setCode(value.split(adapter.getSplitMark()));
            mRecycle.moveToPosition(position);
        }
        show();
    }

    /**
     * 可指定分隔符的数据设置
     */
    public void show(String value, boolean ifMultiCheck, String splitMark) {
        this.ifMultiCheck = ifMultiCheck;
        if (!this.ifMultiCheck) {
            //单选时
            mBtnCommit.setVisibility(View.GONE);
        }
        adapter.setIfMultiCheck(ifMultiCheck);
        //未指定分隔符时采用默认的
        adapter.setSplitMark(TextUtils.isEmpty(splitMark) ? "," : splitMark);
        if (!TextUtils.isEmpty(value)) {
            //定位位置
            int position = getPosition(value);
            // 勾选默认列表
            adapter.setCode(value.split(adapter.getSplitMark()));
            mRecycle.moveToPosition(position);
        }
        show();
    }

    /**
     * 获取value在列表中的位置，未找到时为0
     */
    private int getPosition(String value) {
        int position = 0;
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getCode().equals(value)) {
                    position = i;
                    break;
                }
            }
        } else {
            return position;
        }
        return position;
    }
}
