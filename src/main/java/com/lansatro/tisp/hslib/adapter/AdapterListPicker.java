/*
 * Binds a list of ModuleItemView entries into rows that show a title and a check box, and tracks
 * which entries are picked. Two stores are kept in step: codes, the array of picked codes that
 * onBindView reads to mark each row, and checks, the matching items that getCodes joins into its
 * result. setCode seeds both stores from outside and matches against getLists(), so the item list
 * must already be in place when it runs. In multi-check mode a row tap toggles the box and updates
 * both stores through addCheck and delCheck; otherwise a tap only reaches the listener.
 */
package com.lansatro.tisp.hslib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.widget.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class AdapterListPicker extends BaseRecyclerAdapter<ModuleItemView> {
    private String splitMark;
    private boolean ifMultiCheck = false;
    /**
     * Picked codes. A row is drawn as selected when its item's code is in this array. It starts
     * empty so the loop in onBindView never runs over null.
     */
    private String[] codes = new String[0];
    /**
     * Items whose codes are picked, in the order they were matched or added. getCodes joins codes
     * and titles in this order.
     */
    private List<ModuleItemView> checks = new ArrayList<>();
    private DialogListPickerListener listener;

    public AdapterListPicker(List<ModuleItemView> mList, Context mContext) {
        super(mList, mContext);
    }

    public void setSplitMark(String splitMark) {
        this.splitMark = splitMark;
    }

    public String getSplitMark() {
        return splitMark;
    }

    public void setIfMultiCheck(boolean ifMultiCheck) {
        this.ifMultiCheck = ifMultiCheck;
    }

    public void setListener(DialogListPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole selection. Each code is matched to the first item in getLists() with an
     * equal code. A code with no match stays in codes but adds nothing to checks. A null argument
     * leaves an empty array. No notify call is made here.
     */
    public void setCode(String[] codes) {
        checks.clear();
        if (codes == null) {
            this.codes = null;
            this.codes = new String[0];
        } else {
            this.codes = codes;
            for (String code : Arrays.asList(this.codes)) {
                for (ModuleItemView item : getLists()) {
                    if (item.getCode().equals(code)) {
                        checks.add(item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Joins the picked codes and titles with splitMark. For example, items titled A (code 1) and B
     * (code 2) with splitMark "," give code "1,2" and title "A,B". When nothing is picked it
     * returns null rather than an empty map.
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
        Map<String, String> result = new HashMap<>();
        result.put("code", sb.toString());
        result.put("title", sbName.toString());
        return result;
    }

    /**
     * Returns the field itself, so a caller's changes to this list show up in later getCodes
     * results.
     */
    public List<ModuleItemView> getChecks() {
        return checks;
    }

    @Override
    protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_list, parent, false);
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
        vh.tvName.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        // A row tap does nothing while no listener is set, even in multi-check mode. In
        // multi-check mode the tap flips the box and copies the new state onto the title's
        // selected flag and into both stores. In single mode the item and position go to the
        // listener and the selection is left unchanged.
        vh.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (ifMultiCheck) {
                        vh.cbChecked.setChecked(!vh.cbChecked.isChecked());
                        if (vh.cbChecked.isChecked()) {
                            vh.tvName.setSelected(true);
                            addCheck(item);
                        } else {
                            vh.tvName.setSelected(false);
                            delCheck(item);
                        }
                    } else {
                        listener.OnItemClick(item, position);
                    }
                }
            }
        });
        // By the time onClick runs, a direct tap on the box has already flipped it, so this
        // handler only follows the new state. It runs whether or not a listener is set.
        vh.cbChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vh.cbChecked.isChecked()) {
                    vh.tvName.setSelected(true);
                    addCheck(item);
                } else {
                    vh.tvName.setSelected(false);
                    delCheck(item);
                }
            }
        });

        if (ifMultiCheck) {
            vh.cbChecked.setVisibility(View.VISIBLE);
        } else {
            vh.cbChecked.setVisibility(View.GONE);
        }
        // The drawn state is rebuilt from codes on every bind, so a recycled row never keeps the
        // marks of the item it showed before.
        boolean isChecked = false;
        for (String str : codes) {
            if (item.getCode().equals(str)) {
                isChecked = true;
                break;
            }
        }
        if (isChecked) {
            vh.tvName.setSelected(true);
            // In single mode the box is hidden, so only the title's selected state shows the pick.
            if (ifMultiCheck) {
                vh.cbChecked.setChecked(true);
            }
        } else {
            vh.tvName.setSelected(false);
            if (ifMultiCheck) {
                vh.cbChecked.setChecked(false);
            }
        }
    }

    /**
     * 删除
     *
     * @param item
     */
    private void delCheck(ModuleItemView item) {
        // Removes the first occurrence of the item's code from codes and removes the item from
        // checks. Either step is skipped quietly when the value is absent. ArrayUtils.remove
        // returns a shorter copy, which replaces codes.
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
        // The code and the item are added only when absent, so checking the same row twice leaves
        // one entry in each store. ArrayUtils.add returns an array one longer, which replaces
        // codes.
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
        private TextView tvName;
        private CheckBox cbChecked;
        private LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_dialog_list_tv_title);
            cbChecked = itemView.findViewById(R.id.item_dialog_list_cb);
            layout = itemView.findViewById(R.id.item_dialog_list_layout);
        }
    }

    /**
     * Called only for row taps in single mode.
     */
    public interface DialogListPickerListener {
        void OnItemClick(ModuleItemView item, int position);
    }

}
