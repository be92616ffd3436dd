/*
 * Builds one row view for each form field in a data-collection list. It picks a row kind from each
 * field's editor-type string and fills the row from the field's collected record or its default
 * value. User input is sent to an optional PtTaskCollectHelperEx. The constructor gives the helper
 * the starting list and collected map through loadBefore, onBindItemViewType turns the editor type
 * into an EditorType code, onViewHolders inflates and configures a holder for that code, and
 * complete hands the finished lists and holders back. Every helper call is guarded, so with a null
 * helper the rows still render but no change reaches a listener.
 */
package com.lansatro.tisp.hslib.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.enums.Enumeration;
import com.lansatro.tisp.hslib.holder.CollectViewHolder;
import com.lansatro.tisp.hslib.holder.EditViewHolder;
import com.lansatro.tisp.hslib.holder.EmptyViewHolder;
import com.lansatro.tisp.hslib.holder.EnumViewHolder;
import com.lansatro.tisp.hslib.holder.GroupTitleViewHolder;
import com.lansatro.tisp.hslib.holder.GroupViewHolder;
import com.lansatro.tisp.hslib.holder.PhotoViewHolder;
import com.lansatro.tisp.hslib.listener.PtTaskCollectHelperEx;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.ModuleView;
import com.lansatro.tisp.hslib.util.UuidUtil;
import com.lansatro.tisp.hslib.widget.adapter.BaseTaskCollectAdapter;
import com.lansatro.tisp.hslib.widget.dialog.DialogDatePicker;
import com.lansatro.tisp.hslib.widget.dialog.DialogListPicker;
import com.lansatro.tisp.hslib.widget.layout.PtPickerBoxLayout;

import java.util.List;
import java.util.Map;

/**
 * 采集列表(任务中)
 * 
 */
public class AdapterCollectTask extends BaseTaskCollectAdapter<ModuleView> {

    /**
     * 辅助对象
     */
    private PtTaskCollectHelperEx ptTaskCollectHelperEx;

    /**
     * 构造方法
     * 
     * @param context 上下文环境
     * @param dataList 列表数据
     * @param moduleEx 接口
     * @param maps 已采集的数据
     */
    public AdapterCollectTask(Context context, List<ModuleView> dataList, PtTaskCollectHelperEx moduleEx, Map<String, ModuleItemView> maps) {
        // The same list and collected-value map go to the base adapter first; loadBefore then sees
        // them before this adapter builds any row of its own.
        super(context, dataList, maps);
        this.ptTaskCollectHelperEx = moduleEx;

        // A null helper is allowed. Later code checks it again before every call, so skipping
        // loadBefore here leaves the adapter usable.
        if (this.ptTaskCollectHelperEx != null) {
            this.ptTaskCollectHelperEx.loadBefore(dataList, maps);
        }
    }

    /**
     * Maps the field's editor-type string to an EditorType code that onViewHolders switches on.
     * The names cross over: "NUMBER" and "PERCENTAGE" both give DECIMAL (decimal keyboard), while
     * "INT" gives NUMBER (integer keyboard). So a "PERCENTAGE" field ends up in the DECIMAL
     * branch. Each comparison calls equals on the literal, so a null editor type matches nothing
     * and returns -1, like any unknown string.
     */
    @Override
    protected int onBindItemViewType(int position) {
        ModuleView moduleView = getItem(position);

        if ("NUMBER".equals(moduleView.getEditorType()) || "PERCENTAGE".equals(moduleView.getEditorType())) {
            return Enumeration.EditorType.DECIMAL.getType();
        } else if ("INT".equals(moduleView.getEditorType())) {
            return Enumeration.EditorType.NUMBER.getType();
        } else if ("CHAR".equals(moduleView.getEditorType())) {
            return Enumeration.EditorType.STRING.getType();
        } else if ("DATE".equals(moduleView.getEditorType())) {
            return Enumeration.EditorType.DATE.getType();
        } else if ("DATETIME".equals(moduleView.getEditorType())) {
            return Enumeration.EditorType.DATETIME.getType();
        } else if ("ENUM".equals(moduleView.getEditorType()) || "COMBOX_ONE".equals(moduleView.getEditorType()) || ("FORM_ONE".equals(moduleView.getEditorType()))) {
            return Enumeration.EditorType.ENUMONE.getType();
        } else if ("COMBOX_MULTI".equals(moduleView.getEditorType()) || ("FORM_MULTI".equals(moduleView.getEditorType()))) {
            return Enumeration.EditorType.ENUMMUTI.getType();
        } else if ("CHECK_GROUP".equals(moduleView.getEditorType())) {
            return Enumeration.EditorType.GROUPMUTI.getType();
        } else if ("RADIO_GROUP".equals(moduleView.getEditorType())) {
            return Enumeration.EditorType.GROUPONE.getType();
        } else if ("PHOTO".equals(moduleView.getEditorType())) {
            return Enumeration.EditorType.PHOTO.getType();
        } else if ("GROUP_TITLE".equals(moduleView.getEditorType())) {
            return Enumeration.EditorType.GROUP_TITLE.getType();
        } else {
            return -1;
        }

    }

    /**
     * Builds a fresh holder for the row at position from its type code, inflating the layout with
     * a null parent. A null item yields a null holder instead of a row.
     */
    @Override
    protected CollectViewHolder onViewHolders(final int position, int type) {
        final ModuleView item = getItem(position);
        if (null == item) {
            return null;
        }

        // setEdit fills label, value, filters and listeners first; the input type is applied
        // afterwards and is the only thing separating the NUMBER, STRING and DECIMAL branches.
        if (Enumeration.EditorType.NUMBER.getType() == type) {
            final EditViewHolder vh = new EditViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_edit, null));
            setEdit(item, vh, position);
            vh.mEdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            return vh;
        } else if (Enumeration.EditorType.STRING.getType() == type) {
            final EditViewHolder vh = new EditViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_edit, null));
            setEdit(item, vh, position);
            return vh;
        } else if (Enumeration.EditorType.DECIMAL.getType() == type) {
            final EditViewHolder vh = new EditViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_edit, null));
            setEdit(item, vh, position);
            // Adding the decimal flag to the number class lets the keyboard enter a decimal point,
            // e.g. "12.5", which the INT-derived NUMBER branch does not allow.
            vh.mEdInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            return vh;
        } else if (Enumeration.EditorType.DATE.getType() == type) {
            // Date rows reuse the enum layout: setEnum sets label and state, setEnumDateValue
            // shows the stored or default date. Then either the helper wires the row or a built-in
            // date dialog does.
            final EnumViewHolder vh = new EnumViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_enum, null));
            setEnum(item, vh);
            setEnumDateValue(item, vh);
            // When the field asks for its own callback and a helper exists, the helper takes over
            // the row entirely and no click listener is set here.
            if (item.ifDiyCallBack() && ptTaskCollectHelperEx != null) {
                ptTaskCollectHelperEx.callBack(this, item, vh, position);
            } else {
                vh.mSpEnum.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog formats with the field's display format and is capped by
                        // getMaxTime when ifLimitTime is on. It opens on the value the row
                        // currently holds.
                        DialogDatePicker dateDialog = new DialogDatePicker(getContext(), item.getDisplayFormat(),
                                new DialogDatePicker.OnDateSelectedListener() {

                                    @Override
                                    public void OnDateSelected(String dateTime) {
                                        // A picked date is stored as both display text and value,
                                        // then the helper is told so it can record the change.
                                        vh.mSpEnum.setTextField(dateTime, dateTime);
                                        if (ptTaskCollectHelperEx != null) {
                                            ptTaskCollectHelperEx.onEnumItemClick(AdapterCollectTask.this, item, vh, dateTime, dateTime, position);
                                        }
                                    }
                                });
                        dateDialog.setMaxTime(item.getMaxTime());
                        dateDialog.setOpenMaxTime(item.ifLimitTime());
                        dateDialog.show(vh.mSpEnum.getValue());
                    }
                });
            }
            return vh;
        } else if (Enumeration.EditorType.DATETIME.getType() == type) {
            final EnumViewHolder vh = new EnumViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_enum, null));
            setEnum(item, vh);
            setEnumDateValue(item, vh);
            if (item.ifDiyCallBack() && ptTaskCollectHelperEx != null) {
                ptTaskCollectHelperEx.callBack(this, item, vh, position);
            } else {
                vh.mSpEnum.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Differs from the date branch only in the extra true argument given to
                        // DialogDatePicker; label, value and callback handling are the same.
                        DialogDatePicker dateTimeDialog = new DialogDatePicker(getContext(), item.getDisplayFormat(), true,
                                new DialogDatePicker.OnDateSelectedListener() {

                                    @Override
                                    public void OnDateSelected(String dateTime) {
                                        vh.mSpEnum.setTextField(dateTime, dateTime);
                                        if (ptTaskCollectHelperEx != null) {
                                            ptTaskCollectHelperEx.onEnumItemClick(AdapterCollectTask.this, item, vh, dateTime, dateTime, position);
                                        }
                                    }
                                });
                        dateTimeDialog.setMaxTime(item.getMaxTime());
                        dateTimeDialog.setOpenMaxTime(item.ifLimitTime());
                        dateTimeDialog.show(vh.mSpEnum.getValue());
                    }
                });
            }
            return vh;
        } else if (Enumeration.EditorType.ENUMMUTI.getType() == type) {
            // Multi-select and single-select rows differ only in the boolean passed to the
            // dialog's show: true here, false in the ENUMONE branch.
            final EnumViewHolder vh = new EnumViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_enum, null));
            setEnum(item, vh);
            setEnumValue(item, vh);
            if (item.ifDiyCallBack() && ptTaskCollectHelperEx != null) {
                ptTaskCollectHelperEx.callBack(this, item, vh, position);
            } else {
                vh.mSpEnum.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogListPicker mutiDialog = new DialogListPicker(getContext(), item.getItems(), item.getFieldTitle(), new DialogListPicker.OnListSelectedListener() {

                            @Override
                            public void OnListItemSelected(String valueString, String displayString, List<ModuleItemView> selectedList) {
                                // Unlike dates, list picks keep the display and value strings
                                // apart. The row shows displayString and stores valueString, and
                                // both go to the helper.
                                vh.mSpEnum.setTextField(displayString, valueString);
                                if (ptTaskCollectHelperEx != null) {
                                    ptTaskCollectHelperEx.onEnumItemClick(AdapterCollectTask.this, item, vh, displayString, valueString, position);
                                }
                            }
                        });
                        mutiDialog.show(vh.mSpEnum.getValue(), true);
                    }
                });
            }
            return vh;
        } else if (Enumeration.EditorType.ENUMONE.getType() == type) {
            final EnumViewHolder vh = new EnumViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_enum, null));
            setEnum(item, vh);
            setEnumValue(item, vh);
            if (item.ifDiyCallBack() && ptTaskCollectHelperEx != null) {
                ptTaskCollectHelperEx.callBack(this, item, vh, position);
            } else {
                vh.mSpEnum.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogListPicker oneDialog = new DialogListPicker(getContext(), item.getItems(), item.getFieldTitle(), new DialogListPicker.OnListSelectedListener() {

                            @Override
                            public void OnListItemSelected(String valueString, String displayString, List<ModuleItemView> selectedList) {
                                vh.mSpEnum.setTextField(displayString, valueString);
                                if (ptTaskCollectHelperEx != null) {
                                    ptTaskCollectHelperEx.onEnumItemClick(AdapterCollectTask.this, item, vh, displayString, valueString, position);
                                }
                            }
                        });
                        oneDialog.show(vh.mSpEnum.getValue(), false);
                    }
                });
            }
            return vh;
        } else if (Enumeration.EditorType.GROUPMUTI.getType() == type) {
            // Check-group rows: setGroup wires label and listener, then initLayout receives the
            // options, the multi-select flag and the starting value.
            GroupViewHolder vh = new GroupViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_group, null));
            setGroup(item, vh, position);
            ModuleItemView itemView = getDataById(item.getFieldId());
            vh.mBox.initLayout(
                item.getItems(),
                true,
                itemView == null ? (TextUtils.isEmpty(item.getDefaultValue()) ? "" : item.getDefaultValue()) : (itemView.getCode()),
                ",");
            return vh;
        } else if (Enumeration.EditorType.GROUPONE.getType() == type) {
            GroupViewHolder vh = new GroupViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_group, null));
            setGroup(item, vh, position);
            ModuleItemView itemView = getDataById(item.getFieldId());
            vh.mBox.initLayout(
                item.getItems(),
                false,
                itemView == null ? (TextUtils.isEmpty(item.getDefaultValue()) ? "" : item.getDefaultValue()) : (itemView.getCode()),
                ",");
            return vh;
        } else if (Enumeration.EditorType.GROUP_TITLE.getType() == type) {
            final GroupTitleViewHolder vh = new GroupTitleViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_group_title, null));
            // The title block is hidden for an invisible field and also when the title is the last
            // row. With 5 rows, a title at position 4 has no fields after it and is removed.
            if (!item.isVisible() || (position == getCount() - 1)) {
                vh.mLayout.setVisibility(View.GONE);
            }
            if (!item.isGroupBar()) {
                vh.mLayoutBar.setVisibility(View.GONE);
            }

            // 以下功能需要接口
            if (!TextUtils.isEmpty(item.getTitle()) && !item.isReadonly()) {
                vh.mTvState.setVisibility(View.VISIBLE);
                vh.mTvState.setText(item.getTitle());

                // 监听事件
                if (ptTaskCollectHelperEx != null) {
                    ptTaskCollectHelperEx.callBack(this, item, vh, position);
                }
            }
            vh.mLayout.setTag(item.getFieldId());
            vh.mTvName.setText(TextUtils.isEmpty(item.getFieldTitle()) ? "" : item.getFieldTitle());
            return vh;
        } else if (Enumeration.EditorType.PHOTO.getType() == type) {
            // Photo rows take their grid identifier from the collected record's code. With no
            // record or an empty code, a new UUID is made each time this holder is built.
            PhotoViewHolder vh = new PhotoViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_photo, null));
            ModuleItemView itemView = getDataById(item.getFieldId());
            String uuid = itemView == null ? "" : itemView.getCode();
            uuid = TextUtils.isEmpty(uuid) ? UuidUtil.createUUID() : uuid;
            // The group name passed here is the table name directly followed by the bill number,
            // with no separator. The current technician's id goes with it.
            vh.mPhoto.initCGridView(
                "PT",
                uuid,
                12,
                true,
                item.getTableName() + item.getBillNo(),
                CmApp.getCurrentTechnicianId(),
                null);

            // Read-only photo rows are locked three ways: disabled, not focusable by touch, and
            // not editable.
            if (item.isReadonly()) {
                vh.mPhoto.setEnabled(false);
                vh.mPhoto.setFocusableInTouchMode(false);
                vh.mPhoto.setIsEditable(false);
            }

            // Photo rows register no helper listener.
            if (!item.isVisible()) {
                vh.mLayout.setVisibility(View.GONE);
            }
            vh.mLayout.setTag(item.getFieldId());
            return vh;
        } else {
            // Covers the -1 from onBindItemViewType and any other code no branch matches, so every
            // position still gets a holder.
            return new EmptyViewHolder(getLayoutInflater().inflate(R.layout.inc_task_collect_empty, null));
        }
    }

    /**
     * Gives the helper the final data through loadAfter, then the holder list, then the view list,
     * in that order. Without a helper nothing is reported.
     */
    @Override
    public void complete() {
        if (null != ptTaskCollectHelperEx) {
            ptTaskCollectHelperEx.loadAfter(getLists());
            ptTaskCollectHelperEx.setViewHolderList(getViewHolders());
            ptTaskCollectHelperEx.setViewList(getLists());
        }
    }

    /**
     * 设置多选组、单选组的一行
     * 
     * @param moduleView
     * @param vh
     */
    private void setGroup(final ModuleView moduleView, final GroupViewHolder vh, final int position) {
        // Missing title or unit become "", so the label never shows "null". The two are joined
        // directly, e.g. "Weight" and "kg" give "Weightkg".
        String title = TextUtils.isEmpty(moduleView.getFieldTitle()) ? "" : moduleView.getFieldTitle();
        String unit = TextUtils.isEmpty(moduleView.getUnitName()) ? "" : moduleView.getUnitName();
        vh.mTvName.setText(title + unit);
        if (moduleView.isNotNull()) {
            // Required fields get an end-side marker. setCompoundDrawables draws nothing unless
            // bounds are set, so the drawable is sized to its minimum width and height first.
            Drawable drawableStart = getContext().getResources().getDrawable(R.drawable.png_start);
            drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
            vh.mTvName.setCompoundDrawables(null, null, drawableStart, null);
        }
        // Read-only groups get a disabled box that cannot take touch focus, but a selection
        // listener is still attached below.
        if (moduleView.isReadonly()) {
            vh.mBox.setEnable(false);
            vh.mBox.setFocusableInTouchMode(false);
        }
        if (!moduleView.isVisible()) {
            vh.mLayout.setVisibility(View.GONE);
        }
        // With a custom callback the helper wires the box itself. Otherwise each selection is
        // forwarded to onGroupCheckClick with both display and value strings.
        if (moduleView.ifDiyCallBack() && ptTaskCollectHelperEx != null) {
            ptTaskCollectHelperEx.callBack(this, moduleView, vh, position);
        } else {
            vh.mBox.setListener(new PtPickerBoxLayout.OnPtPickerBoxSelectedListener() {

                @Override
                public void OnListItemSelected(String valueString, String displayString, List<ModuleItemView> selectedList) {
                    if (ptTaskCollectHelperEx != null) {
                        ptTaskCollectHelperEx.onGroupCheckClick(AdapterCollectTask.this, moduleView, vh, displayString, valueString, position);
                    }
                }
            });
        }

        // Tagging the layout with the field id lets a row view be matched back to its field.
        vh.mLayout.setTag(moduleView.getFieldId());
    }

    /**
     * 设置单选一行、多选一行、日期一行、日期时间一行
     * 
     * @param moduleView
     * @param vh
     */
    private void setEnum(final ModuleView moduleView, final EnumViewHolder vh) {
        // Shared setup for dropdown and date rows: label, required marker, read-only and
        // visibility. Click handling is left to the caller in onViewHolders.
        String title = TextUtils.isEmpty(moduleView.getFieldTitle()) ? "" : moduleView.getFieldTitle();
        String unit = TextUtils.isEmpty(moduleView.getUnitName()) ? "" : moduleView.getUnitName();
        vh.mTvName.setText(title + unit);
        if (moduleView.isNotNull()) {
            Drawable drawableStart = getContext().getResources().getDrawable(R.drawable.png_start);
            drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
            vh.mTvName.setCompoundDrawables(null, null, drawableStart, null);
        }
        if (moduleView.isReadonly()) {
            vh.mSpEnum.setEnabled(false);
            vh.mSpEnum.setFocusableInTouchMode(false);
        }
        if (!moduleView.isVisible()) {
            vh.mLayout.setVisibility(View.GONE);
        }

        vh.mLayout.setTag(moduleView.getFieldId());
    }

    /**
     * 单选一行、多选一行设置默认值
     * 
     * @param moduleView
     * @param vh
     */
    private void setEnumValue(ModuleView moduleView, EnumViewHolder vh) {
        // Resolves what a dropdown row shows. The default is used when there is no record, or when
        // the record's code is empty, and only if the field has a non-empty default.
        boolean useDefault = false;
        ModuleItemView itemView = getDataById(moduleView.getFieldId());
        if (itemView == null) {
            if (!TextUtils.isEmpty(moduleView.getDefaultValue())) {
                useDefault = true;
            }
        } else {
            if (TextUtils.isEmpty(itemView.getCode())) {
                if (!TextUtils.isEmpty(moduleView.getDefaultValue())) {
                    useDefault = true;
                }
            }
        }

        if (useDefault) {
            // The default is a code, so the matching option is looked up to get its display text.
            // With default "2" and options coded "1" and "2", the second option is shown. If no
            // option matches, itemView keeps the record, or null when there was none.
            for (ModuleItemView option : moduleView.getItems()) {
                if (moduleView.getDefaultValue().equals(option.getCode())) {
                    itemView = option;
                    break;
                }
            }
        }
        vh.mSpEnum.setTextField(itemView);
    }

    /**
     * 日期一行、日期时间一行设置默认值
     * 
     * @param moduleView
     * @param vh
     */
    private void setEnumDateValue(ModuleView moduleView, EnumViewHolder vh) {
        // Same default rules as setEnumValue, but dates have no option list.
        boolean useDefault = false;
        ModuleItemView itemView = getDataById(moduleView.getFieldId());
        if (itemView == null) {
            if (!TextUtils.isEmpty(moduleView.getDefaultValue())) {
                useDefault = true;
            }
        } else {
            if (TextUtils.isEmpty(itemView.getCode())) {
                if (!TextUtils.isEmpty(moduleView.getDefaultValue())) {
                    useDefault = true;
                }
            }
        }

        if (useDefault) {
            // The default date string is shown as both display text and value, without any lookup
            // or reformatting.
            vh.mSpEnum.setTextField(moduleView.getDefaultValue(), moduleView.getDefaultValue());
        } else {
            // Otherwise the record itself is shown, which may be null when there is neither a
            // record nor a default.
            vh.mSpEnum.setTextField(itemView);
        }
    }

    /**
     * 设置输入一行、数字一行、小数一行
     * 
     * @param moduleView
     * @param vh
     */
    private void setEdit(final ModuleView moduleView, final EditViewHolder vh, final int position) {
        // Shared setup for text, integer and decimal rows. onViewHolders adds the keyboard type
        // afterwards.
        String title = TextUtils.isEmpty(moduleView.getFieldTitle()) ? "" : moduleView.getFieldTitle();
        String unit = TextUtils.isEmpty(moduleView.getUnitName()) ? "" : moduleView.getUnitName();
        vh.mTvName.setText(title + unit);
        if (moduleView.isNotNull()) {
            Drawable drawableStart = getContext().getResources().getDrawable(R.drawable.png_start);
            drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
            vh.mTvName.setCompoundDrawables(null, null, drawableStart, null);
        }

        if (!TextUtils.isEmpty(moduleView.getStrHint())) {
            vh.mEdInput.setHint(moduleView.getStrHint());
        }
        if (moduleView.isReadonly()) {
            // A read-only edit gets the hint passed along with the disable call, and touch focus
            // is turned off.
            vh.mEdInput.setEnabled(false, moduleView.getStrHint());
            vh.mEdInput.setFocusableInTouchMode(false);
        }
        if (!moduleView.isVisible()) {
            vh.mLayout.setVisibility(View.GONE);
        }

        // Every non-"CHAR" row gets the field's decimal count, including rows from "INT".
        if (!"CHAR".equals(moduleView.getEditorType())) {
            vh.mEdInput.setDecimal(moduleView.getDecimalNum());
        }

        ModuleItemView itemView = getDataById(moduleView.getFieldId());
        // A non-empty recorded code wins. Otherwise the default, or "" when that is empty too. For
        // example, a record with code "" and default "5" shows "5".
        String value = itemView == null ? (TextUtils.isEmpty(moduleView.getDefaultValue()) ? "" : moduleView.getDefaultValue()) : (TextUtils.isEmpty(itemView
                .getCode()) ? (TextUtils.isEmpty(moduleView.getDefaultValue()) ? "" : moduleView.getDefaultValue()) : (itemView.getCode()));
        vh.mEdInput.setText(value);
        // This replaces any filters the view already had with a single length limit from
        // getMaxLength.
        vh.mEdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(moduleView.getMaxLength()) });

        // With a custom callback the helper wires the edit itself. Otherwise a text-change
        // listener is added through the helper. With no helper no listener is added.
        if (ptTaskCollectHelperEx != null) {
            if (moduleView.ifDiyCallBack()) {
                ptTaskCollectHelperEx.callBack(this, moduleView, vh, position);
            } else {
                ptTaskCollectHelperEx.addTextChangeListenerToView(this, moduleView, vh, position);
            }
        }

        vh.mLayout.setTag(moduleView.getFieldId());
    }

}
