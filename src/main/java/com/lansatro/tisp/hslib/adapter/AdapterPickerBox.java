/*
 * Binds ModuleItemView entries as titled check boxes and keeps the picked ones in two stores: the
 * codes array, which onBindView reads to set each box, and the checks list, which getCodes joins.
 * In single mode, lastItem and mLastPosition remember the one picked row, so a new pick can drop
 * the old one and redraw its row. In multi mode, picks simply accumulate. After every tap the
 * listener receives the joined codes, the joined titles and the checks list.
 */
package com.lansatro.tisp.hslib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.widget.adapter.BaseRecyclerAdapter;
import com.lansatro.tisp.hslib.widget.layout.PtPickerBoxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 复选框适配器.
 */
public class AdapterPickerBox extends BaseRecyclerAdapter<ModuleItemView> {
    private PtPickerBoxLayout.OnPtPickerBoxSelectedListener listener;
    /**
     * Separator used by getCodes; it defaults to a comma.
     */
    private String splitMark = ",";
    private boolean ifMultiCheck = false;
    /**
     * -1 means no row has been picked in single mode yet.
     */
    private int mLastPosition = -1;
    private ModuleItemView lastItem = null;
    private String[] codes = new String[0];
    private List<ModuleItemView> checks = new ArrayList<>();
    /**
     * When false, boxes are disabled and carry no tap handler, but they still show their state.
     */
    private boolean ifEnable = true;

    public AdapterPickerBox(List<ModuleItemView> mList, Context mContext) {
        super(mList, mContext);
    }

    public void setIfMultiCheck(boolean ifMultiCheck) {
        this.ifMultiCheck = ifMultiCheck;
    }

    public void setSplitMark(String splitMark) {
        this.splitMark = splitMark;
    }

    public String getSplitMark() {
        return splitMark;
    }

    public void setListener(PtPickerBoxLayout.OnPtPickerBoxSelectedListener listener) {
        this.listener = listener;
    }

    public void setIfEnable(boolean ifEnable) {
        this.ifEnable = ifEnable;
    }

    /**
     * Returns the field itself, so changes made through it affect getCodes.
     */
    public List<ModuleItemView> getChecks() {
        return checks;
    }

    /**
     * A null argument, or more than one code in single mode, clears the selection. For example,
     * {"a","b"} with ifMultiCheck false leaves codes empty. Because the check reads ifMultiCheck,
     * call setIfMultiCheck first.
     */
    public void setCode(String[] codes) {
        checks.clear();
        if (codes != null && (ifMultiCheck || codes.length <= 1)) {
            this.codes = codes;
            for (String code : Arrays.asList(this.codes)) {
                for (ModuleItemView item : getLists()) {
                    if (item.getCode().equals(code)) {
                        checks.add(item);
                        break;
                    }
                }
            }
        } else {
            this.codes = null;
            this.codes = new String[0];
        }
    }

    /**
     * Same joining as the list picker. Items A (code 1) and B (code 2) with the default separator
     * give code "1,2" and title "A,B". When nothing is picked it returns null.
     */
    public Map<String, String> getCodes() {
        if (checks.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        for (int i = 0; i < checks.size(); i++) {
            sb.append(checks.get(i).getCode());
            sbName.append(checks.get(i).getTitle());
            if (i != checks.size() - 1) {
                sb.append(splitMark);
                sbName.append(splitMark);
            }
        }
        Map<String,String> result=new HashMap<>();
        result.put("code",sb.toString());
        result.put("title",sbName.toString());
        return result;
    }

    @Override
    protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_picker_box, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindView(final RecyclerView.ViewHolder holder, final int position) {
        final ModuleItemView item = getItem(position);
        if (item == null) {
            return;
        }
        final ViewHolder vh = (ViewHolder) holder;
        if (vh == null) {
            return;
        }

        vh.cbChecked.setText(item.getTitle());
        if (ifEnable) {
            vh.cbChecked.setEnabled(true);
            // The handler is set again on every bind so it captures the current item and position.
            vh.cbChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already flipped by the time onClick runs, so isChecked gives the
                    // new state.
                    if (vh.cbChecked.isChecked()) {
                        if (!ifMultiCheck) {
                            // Drops the previous single pick before adding the new one. delCheck
                            // returns early when nothing was picked yet.
                            delCheck(lastItem);
                            addCheck(item);
                            //更换选中项.
                            if (mLastPosition != position) {
                                // Redraws the previous row so its box is rebuilt from codes, which
                                // no longer hold its code.
                                notifyItemChanged(mLastPosition);
                            }
                            lastItem = item;
                            mLastPosition = position;
                        } else {
                            addCheck(item);
                        }
                    } else {
                        delCheck(item);
                    }
                    if (listener != null) {
                        Map<String,String> check = getCodes();
                        // Empty strings are sent in place of null when nothing is picked.
                        listener.OnListItemSelected(check==null?"":check.get("code"), check==null?"":check.get("title"),checks);
                    }
                }
            });
        } else {
            vh.cbChecked.setEnabled(false);
            vh.cbChecked.setOnClickListener(null);
        }
        // The box state is rebuilt from codes on every bind. In single mode this also records
        // lastItem and mLastPosition, so a code preset through setCode becomes the pick that a
        // later tap replaces.
        boolean isChecked = false;
        for (String str : codes) {
            if (!item.getCode().equals(str)) {
                continue;
            }
            isChecked = true;
            if (!ifMultiCheck) {
                //单选时记录当前选中项.
                lastItem = item;
                mLastPosition = position;
            }
            break;
        }
        if (isChecked) {
            vh.cbChecked.setChecked(true);
        } else {
            vh.cbChecked.setChecked(false);
        }
    }

    /**
     * 删除
     *
     * @param item
     */
    private void delCheck(ModuleItemView item) {
        //单选时尚无选中项则不处理.
        if (item == null || (!ifMultiCheck && (lastItem == null || mLastPosition < 0))) {
            return;
        }
        // Removes the first occurrence of the code from codes and removes the item from checks.
        // Each step is skipped quietly when the value is absent.
        List<String> codeLists = Arrays.asList(codes);
        int codeIndex = codeLists.indexOf(item.getCode());
        if (-1 < codeIndex) {
            codes = ArrayUtils.remove(codes, codeIndex);
        }
        checks.remove(item);
    }

    /**
     * 添加
     *
     * @param item
     */
    private void addCheck(ModuleItemView item) {
        // Adds the code and the item only when absent, so repeated checks leave one entry in each
        // store.
        List<String> codeLists = Arrays.asList(codes);
        int codeIndex = codeLists.indexOf(item.getCode());
        if (codeIndex < 0) {
            codes = ArrayUtils.add(codes, item.getCode());
        }
        if (!checks.contains(item)) {
            checks.add(item);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbChecked;

        public ViewHolder(View itemView) {
            super(itemView);
            cbChecked = itemView.findViewById(R.id.item_picker_box_cb);
        }
    }

}
