/*
 * Acts as a drop-down picker: the text shows the chosen item's title, value holds its code and
 * mPosition its index. When popup mode is on and an item listener is set, a click opens a
 * BasePopupWindow listing the AdapterTextSelectPop rows, marks value as selected and scrolls to
 * mPosition. Picking a different code updates the text, value and position and then notifies the
 * listener. Otherwise a click goes to the plain click listener. The adapter must be set first,
 * since the popup, setDatas and getSelectedItem's list lookup all depend on it.
 */
package com.lansatro.tisp.hslib.widget.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterTextSelectPop;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.widget.layout.BaseLinearLayoutManager;
import com.lansatro.tisp.hslib.widget.list.BaseRecycleView;
import com.lansatro.tisp.hslib.widget.popwindow.BasePopupWindow;

import java.util.Iterator;
import java.util.List;

/**
 * 功能：下拉选择
 */
public class TextSpinnerView extends TextView implements View.OnClickListener {
    private static final String TAG = TextSpinnerView.class.getSimpleName();


    private Context mContext;


    /**
     * Receives picks from the popup; popup mode also opens only while this is set.
     */
    private OnItemSelectedListener listener;
    private BasePopupWindow popupWindow;
    private AdapterTextSelectPop adapter;

    /**
     * Code of the selected item. The setTextField and setText overloads store an empty string for
     * a missing code, and popup picks are compared against this value.
     */
    private String value = "";
    /**
     * Used only to scroll the popup list to the selection; clear resets it to 0.
     */
    private int mPosition = 0;
    private boolean usePop = false;

    public TextSpinnerView(Context context) {
        super(context);
        this.mContext = context;
        this.init();

    }

    /**
     * Hint size in dp. The field initializer runs before the constructor body, so setAttrs can
     * overwrite it before init reads it; the one-argument constructor keeps 15.
     */
    private int textHintSize = 15;

    public TextSpinnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Attributes must be read before init, because init applies textHintSize to the hint.
        this.setAttrs(attrs);
        this.init();

    }

    public TextSpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.setAttrs(attrs);
        this.init();
    }

    private void setAttrs(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TextSpinner);
        this.usePop = a.getBoolean(R.styleable.TextSpinner_use_pop, false);
        this.textHintSize = a.getInt(R.styleable.TextSpinner_spinnerHintSize, 15);
        a.recycle();
    }

    private void init() {
        setOnClickListener(this);
        setHintTextColor(mContext.getResources().getColor(R.color.md_grey_500));
        // An XML hint is rewrapped in an AbsoluteSizeSpan with dip=true, so spinnerHintSize 12
        // draws the hint at 12dp whatever the text size is; an empty hint is left alone.
        if (!TextUtils.isEmpty(getHint())) {
            SpannableString ss = new SpannableString(getHint());
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textHintSize, true);
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setHint(new SpannedString(ss));
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * With an adapter, returns the first list item whose code equals value, or null when none
     * matches. Without an adapter, it builds a new item from value and the trimmed text.
     */
    public ModuleItemView getSelectedItem() {
        if (adapter != null) {
            Iterator<ModuleItemView> it = adapter.getLists().iterator();
            while (it.hasNext()) {
                ModuleItemView t = it.next();
                if (t.getCode().equals(value))
                    return t;
            }
        } else {
            ModuleItemView item = new ModuleItemView();
            item.setCode(value);
            item.setTitle(getText().toString().trim());
            return item;
        }
        return null;
    }

    /**
     * 便跟新数据源数据
     *
     * @param datas
     */
    public void setDatas(List<ModuleItemView> datas) {
        // Clearing first drops the current value, position and text, so the old selection is not
        // kept even if the new list contains it. Without an adapter, only the clearing happens.
        clear();
        if (adapter != null)
            adapter.addAll(datas);
    }

    public void setTextField(String strText, String strValue) {
        setText(TextUtils.isEmpty(strText) ? "" : strText);
        value = TextUtils.isEmpty(strValue) ? "" : strValue;
    }

    public void setTextField(ModuleItemView itemView) {
        if (itemView == null) {
            setText("");
            value = "";
        } else {
            setText(TextUtils.isEmpty(itemView.getTitle()) ? "" : itemView.getTitle());
            value = TextUtils.isEmpty(itemView.getCode()) ? "" : itemView.getCode();
        }
    }


    public void setText(ModuleItemView item, int position) {
        // Unlike setPosition, this stores the index without a range check.
        this.mPosition = position;
        if (item == null) {
            // With no item but a non-empty list, the row at position supplies the title while
            // value is still cleared.
            if (adapter != null && adapter.getLists() != null && !adapter.getLists().isEmpty()) {

                setText(adapter.getItem(position) == null ? "" : adapter.getItem(position).getTitle());
            } else
                setText("");
            this.value = "";
        } else {
            setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
            this.value = TextUtils.isEmpty(item.getCode()) ? "" : item.getCode();
        }
    }

    public void setAdapter(AdapterTextSelectPop adapter) {
        this.adapter = adapter;
    }

    public void setPosition(int position) {
        // Positions outside the list, or any position without an adapter, are ignored; with 3
        // items, 2 is kept and 3 is not.
        if (adapter != null && position >= 0 && position < adapter.getLists().size()) {
            this.mPosition = position;
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        if (adapter != null) {
            adapter.clear();
        }
        value = "";
        mPosition = 0;
        setText(null);
    }

    public void setUsePop(boolean usePop) {
        this.usePop = usePop;
    }

    @Override
    public void onClick(View v) {
        // The popup needs both usePop and an item listener. Otherwise the click falls to
        // clickListener, so usePop without a listener behaves like a plain button.
        if (this.usePop && this.listener != null)
            showPop();
        else if (this.clickListener != null)
            this.clickListener.OnClick(v);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling wipes the hint, and enabling again does not bring it back.
        if (!enabled) {
            super.setHint("");

        }
        super.setEnabled(enabled);
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showPop() {
        // A null adapter or list makes the click do nothing.
        if (adapter != null && adapter.getLists() != null) {
            // A new popup is built on each open, so show below finds it not showing and opens it.
            popupWindow = new BasePopupWindow(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView;
            // LOLLIPOP is API 21. setElevation below exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mView = inflater.inflate(R.layout.pop_select, null);
            else
                mView = inflater.inflate(R.layout.pop_select_21, null);
            // Must run after the popup exists, because it sets the popup's show height from the
            // measured list.
            initPopView(mView);
            popupWindow.setContentView(mView);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setWidth(getMeasuredWidth());
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setAnimationStyle(R.style.pop_style);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0Xb0000000));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.setElevation(4);
            }

            show(this);
        }
    }

    /**
     * 显示或关闭弹窗
     *
     * @param view 父窗口
     */
    private void show(View view) {
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(view);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    private void initPopView(View mView) {
        BaseRecycleView recycleView = mView.findViewById(R.id.pop_select_recycle);
        BaseLinearLayoutManager manager = new BaseLinearLayoutManager(mContext);
        recycleView.setLayoutManager(manager);
        recycleView.setHasFixedSize(true);
        adapter.setSelected(value);
        recycleView.setAdapter(adapter);
        // Measuring with unspecified specs gives the list's full content height, which is handed
        // to the popup as its show height.
        recycleView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        popupWindow.setShowHeight(recycleView.getMeasuredHeight());

        adapter.setListener(new AdapterTextSelectPop.OnTextSelectPopListener() {
            @Override
            public void OnClick(ModuleItemView item, int position) {
                // The popup closes on every pick. Picking the current code changes nothing and
                // does not notify the listener.
                closePop();
                if (!value.equals(item.getCode())) {
                    value = item.getCode();
                    mPosition = position;
                    setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                    if (listener != null) {
                        listener.OnItemSelected(item, TextSpinnerView.this, position);
                    }
                }
            }
        });

        // scroll item to selected
        if (mPosition > 0 && mPosition < adapter.getLists().size()) {
            // Index 0 is skipped because the list already starts there; indices past the end are
            // ignored.
            recycleView.moveToPosition(mPosition);
        }
    }

    private void closePop() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * Its type is this class's own OnClickListener, which shadows View.OnClickListener inside the
     * class. It is used when popup mode does not apply.
     */
    private OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * trigger onclick
     */
    public interface OnClickListener {
        void OnClick(View v);
    }

    /**
     * trigger item selected
     */
    public interface OnItemSelectedListener {
        /**
         * trigger item selected
         *
         * @param item
         * @param v
         * @param position
         */
        void OnItemSelected(ModuleItemView item, View v, int position);
    }
}
