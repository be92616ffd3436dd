/*
 * A vertical LinearLayout that builds one child view per adapter item through the adapter's view
 * holders, and reads back and validates the values the user entered. The adapter calls back
 * through RefreshViewListener to rebuild every child or replace a single one. Positional lookups
 * rely on holder i and child i both belonging to list item i, and the build and refresh paths keep
 * that alignment. getValue walks the holders, matches each to its ModuleView, and checks required
 * fields, bounds, number format and text. It returns a map from table field name to value, or null
 * after a toast on the first failure. Helper methods find holders and values by CltFldNo, save
 * changed photos and release photo resources.
 */
package com.lansatro.tisp.hslib.widget.layout;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.adapter.AdapterCollectTask;
import com.lansatro.tisp.hslib.db.DbUtil;
import com.lansatro.tisp.hslib.holder.CollectViewHolder;
import com.lansatro.tisp.hslib.holder.EditViewHolder;
import com.lansatro.tisp.hslib.holder.EnumViewHolder;
import com.lansatro.tisp.hslib.holder.GroupTitleViewHolder;
import com.lansatro.tisp.hslib.holder.GroupViewHolder;
import com.lansatro.tisp.hslib.holder.PhotoViewHolder;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.ModuleView;
import com.lansatro.tisp.hslib.util.DateUtil;
import com.lansatro.tisp.hslib.util.FormatCheckUtil;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.widget.adapter.BaseTaskCollectAdapter;
import com.lansatro.tisp.hslib.widget.list.PhotoGridView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：实现LinearLayout实现绩效<p>
 */
public class PtTaskCollectLinearLayout extends LinearLayout implements BaseTaskCollectAdapter.RefreshViewListener {

    /**
     * Set by setAdapter and cleared by onDestroy; while it is null, the public getters return null
     * and savePhoto does nothing.
     */
    private AdapterCollectTask adapter;

    /**
     * Kept so checkTypeEk can open the local database when a bound is resolved by SQL.
     */
    private Context mContext;

    /**
     * Each constructor forces vertical orientation, so items stack top to bottom in adapter order.
     */
    public PtTaskCollectLinearLayout(Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public PtTaskCollectLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public PtTaskCollectLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null argument is ignored and the previous adapter stays in place. Otherwise the layout
     * registers itself as the listener and drops all child views. When the count is zero it
     * returns before removeAllViewHolder, so the adapter's holder list is not cleared on that
     * path.
     */
    public void setAdapter(AdapterCollectTask mAdapter) {
        if (mAdapter == null) {
            return;
        }
        this.adapter = mAdapter;
        adapter.setListener(this);
        removeAllViews();

        if (adapter.getCount() == 0) {
            return;
        }
        // Holders are cleared before the loop, so that after the rebuild the holder list and the
        // child views grow together in the same order.
        adapter.removeAllViewHolder();
        // One LayoutParams instance is shared by every child: full width, with height wrapping the
        // item's content.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View view;
        for (int i = 0; i < adapter.getCount(); i++) {
            int itemViewType = adapter.getItemViewType(i);
            CollectViewHolder vh = adapter.onViewHolder(i, itemViewType);
            // A missing holder or view fails fast, and the message carries the position and view
            // type so the failing item can be found.
            if (vh == null) {
                throw new NullPointerException("This is CollectViewHolder is null.LayoutInflater xml is error,position = " + i + ",itemViewType = " + itemViewType);
            }
            view = vh.getView();
            if (view == null) {
                throw new NullPointerException("This is View is null.LayoutInflater xml is error,position = " + i + ",itemViewType = " + itemViewType);
            }
            // The holder is registered with the adapter before its view is added; getValue and the
            // lookup methods read holders only from the adapter.
            adapter.setViewHolder(vh);
            addView(view, params);
        }
    }

    /**
     * Rebuilds every child by running setAdapter again on the current adapter. If no adapter is
     * set, that call returns at once.
     */
    @Override
    public void notifyDataSetChanged() {
        setAdapter(adapter);
    }

    /**
     * Rebuilds only the one child at this position.
     */
    @Override
    public void notifyItemChanged(int position) {
        refreshItem(position);
    }

    /**
     * A missing adapter or an out-of-range position is ignored. The old view and holder are
     * removed at the same index, and the new ones are inserted there. For example, refreshing
     * position 2 of 5 leaves 4 children, then 5 again, with the new view at 2.
     */
    private void refreshItem(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        removeViewAt(position);
        adapter.removeViewHolder(position);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View view;
        int itemViewType = adapter.getItemViewType(position);
        CollectViewHolder vh = adapter.onViewHolder(position, itemViewType);
        if (vh == null) {
            throw new NullPointerException("This is CollectViewHolder is null.LayoutInflater xml is error,position = " + position + ",itemViewType = " + itemViewType);
        }
        view = vh.getView();
        if (view == null) {
            throw new NullPointerException("This is View is null.LayoutInflater xml is error,position = " + position + ",itemViewType = " + itemViewType);
        }
        // Inserting the holder and the view at the same index keeps holder i matched to child i.
        adapter.addViewHolder(vh,position);
        addView(view, position,params);
    }

    /**
     * 方法功能：保存所有绩效指标值到map返回
     */
    public Map<String, String> getValue(String objCd) {
        // Without an adapter this returns null, the same result as a failed validation.
        if (adapter == null) {
            return null;
        }
        // count tallies holders that add no entered value: group titles, photos, empty values and
        // holders whose field id matches no item. The final check uses it to refuse a form where
        // nothing was filled in.
        Map<String, String> result = new HashMap<String, String>();
        int count = 0;
        // The field id comes from the holder layout's tag. Holder types not listed leave colFldNo
        // null, so no item matches them and they add nothing to result or to count.
        for (CollectViewHolder vh : adapter.getViewHolders()) {
            String values = null;
            String colFldNo = null;
            String fileGroupId = null;
            List<String> photos = null;
            PhotoGridView photoGrid = null;
            if (vh instanceof EditViewHolder) {
                values = ((EditViewHolder) vh).mEdInput.getText().toString().trim();
                colFldNo = (String) ((EditViewHolder) vh).mLayout.getTag();
            } else if (vh instanceof EnumViewHolder) {
                values = ((EnumViewHolder) vh).mSpEnum.getValue();
                colFldNo = (String) ((EnumViewHolder) vh).mLayout.getTag();
            } else if (vh instanceof GroupViewHolder) {
                values = ((GroupViewHolder) vh).mBox.getCode();
                colFldNo = (String) ((GroupViewHolder) vh).mLayout.getTag();
            } else if (vh instanceof PhotoViewHolder) {
                colFldNo = (String) ((PhotoViewHolder) vh).mLayout.getTag();
                fileGroupId = ((PhotoViewHolder) vh).mPhoto.getGroupId();
                photos = ((PhotoViewHolder) vh).mPhoto.getPaths();
                photoGrid = ((PhotoViewHolder) vh).mPhoto;
            } else if (vh instanceof GroupTitleViewHolder) {
                colFldNo = (String) ((GroupTitleViewHolder) vh).mLayout.getTag();
            }
            // A linear search for the first item whose field id equals the tag. Its index i is
            // passed to checkUpOrDown, which compares only against earlier items.
            for (int i = 0; i < adapter.getLists().size(); i++) {
                ModuleView item = adapter.getLists().get(i);
                if (item.getFieldId().equals(colFldNo)) {
                    /**如果是分组标题则跳出循环*/
                    if ("GROUP_TITLE".equals(item.getEditorType())) {
                        count++;
                        break;
                    }
                    /**如果是照片判断是否修改或添加了图片*/
                    if ("PHOTO".equals(item.getEditorType())) {
                        // Photos are always counted as empty, even when pictures exist, so photos
                        // alone never pass the final check.
                        count++;
                        // A required photo field with no paths stops the save with a toast.
                        if (item.isNotNull()) {
                            if (photos == null || photos.size() <= 0) {
                                ToastUtils.show("请拍摄一张照片后保存");
                                return null;
                            }
                        }
                        // FILE_GROUP_ID is added only when the grid reports a change; savePhoto
                        // uses the same isModify test.
                        if (photoGrid != null && photoGrid.isModify()) {
                            result.put("FILE_GROUP_ID", fileGroupId);
                        }
                        break;
                    }
                    /**不可见则赋值空*/
                    if (!item.isVisible()) {
                        result.put(item.getCltTblFldName(), "");
                        break;
                    }
                    /**判断是否必填项*/
                    if (!checkIsNotNull(item, values)) return null;
                    /**上下限检查**/
                    if ((!TextUtils.isEmpty(item.getCheckDownValueIn()) || !TextUtils.isEmpty(item.getCheckUpValueIn())) && (!TextUtils.isEmpty(values))) {
                        // A point at either end (e.g. ".") is refused as the format check below
                        // does, before the bounds read the value with BigDecimal.
                        if (FormatCheckUtil.chcekStrWithPoint(values)) {
                            ToastUtils.show(item.getFieldTitle() + "输入格式不正确,请重新输入");
                            return null;
                        }
                        // A bound that starts with N or D is taken as another field's table field
                        // name and checked by checkUpOrDown. Other bounds are fixed values or SQL,
                        // checked by checkTypeEk.
                        if (item.getCheckDownValueIn().startsWith("N") || item.getCheckDownValueIn().startsWith("D") || item.getCheckUpValueIn().startsWith("N") || item.getCheckUpValueIn().startsWith("D")) {
                            if (!checkUpOrDown(item, i, values)) return null;
                        }else{
                            if (!checkTypeEk(item, values, objCd)) return null;
                        }
                    }
                    /**如果是数字判断是否符合规则*/
                    if (("NUMBER".equals(item.getEditorType()) || "INT".equals(item.getEditorType())) && !TextUtils.isEmpty(values)) {
                        if (FormatCheckUtil.chcekStrWithPoint(values)) {
                            ToastUtils.show(item.getFieldTitle() + "输入格式不正确,请重新输入");
                            return null;
                        }
                        // A zero rate leaves the value as typed. Otherwise the value is multiplied
                        // by the rate and rounded half-up to getDecimalNum places: for example,
                        // 12.345 at rate 100 with 2 decimals gives 1234.50.
                        if (!TextUtils.isEmpty(item.getConvRate()) && 0 != Double.parseDouble(item.getConvRate())) {
                            values = (new BigDecimal(values)).multiply(new BigDecimal(item.getConvRate())).setScale(item.getDecimalNum(), BigDecimal.ROUND_HALF_UP).toPlainString();
                        }
                    }
                    /**输入的是字符，判断是否包含符号**/
                    if ("CHAR".equals(item.getEditorType()) && !TextUtils.isEmpty(values)) {
                        if(!FormatCheckUtil.isStrFormat(values)){
                            return null;
                        }
                    }
                    // An empty value is counted but still written to the map, under its table
                    // field name.
                    if (TextUtils.isEmpty(values)) {
                        count++;
                    }
                    result.put(item.getCltTblFldName(), values);
                    break;
                }
            }
        }

        // The form is refused when nothing was collected: for example, three holders made of one
        // group title and two empty inputs give count 3, which equals the holder count of 3.
        if (result.isEmpty() || count == adapter.getViewHolders().size()) {
            ToastUtils.show("请先采集指标任务后保存");
            return null;
        }


        return result;
    }

    /**
     * 方法功能：是否必填项
     */
    private boolean checkIsNotNull(ModuleView item, String values) {
        // Only the required flag and emptiness are checked here; format and bounds are checked
        // elsewhere.
        if (item.isNotNull() && TextUtils.isEmpty(values)) {
            ToastUtils.show(item.getTitle() + "必填项不允许为空");
            return false;
        }
        return true;
    }

    /**
     * 方法功能：上下限为固定值或SQL查询值时的检查
     */
    private boolean checkTypeEk(ModuleView item, String values, String objCd) {
        String editorType = item.getEditorType();
        String upperBoundIn = item.getCheckUpValueIn();
        String lowerBoundIn = item.getCheckDownValueIn();

        // Date bounds are compared as given and never resolved through SQL. With compare_date as
        // described below, an input earlier than the lower bound is rejected.
        if (editorType.equals("DATE") || editorType.equals("DATETIME")) {
            if (!TextUtils.isEmpty(lowerBoundIn) && DateUtil.compare_date(values, lowerBoundIn) == 1) {
                ToastUtils.show(item.getTitle() + "不能小于" + lowerBoundIn);
                return false;
            }
            // compare_date returns 1 when its first date is earlier, so this rejects an upper
            // bound that falls before the input.
            if (!TextUtils.isEmpty(upperBoundIn) && DateUtil.compare_date(upperBoundIn, values) == 1) {
                ToastUtils.show(item.getTitle() + "不能大于" + upperBoundIn);
                return false;
            }
        } else if (editorType.equals("INT") || editorType.equals("NUMBER") || editorType.equals("PERCENTAGE")) {
            // Numeric bounds go through getCheckValueIn, which may run SQL, and are then parsed
            // with BigDecimal. The toast shows the display strings and unit rather than the
            // resolved numbers. For example, a lower bound resolving to 10 rejects the input 9.5.
            // Editor types not listed here always pass.
            String lowerValue = getCheckValueIn(mContext, CmApp.getScBusinessYear(), lowerBoundIn, objCd);
            String upperValue = getCheckValueIn(mContext, CmApp.getScBusinessYear(), upperBoundIn, objCd);
            String upperValueDisp = item.getCheckUpValueDisp();
            String lowerValueDisp = item.getCheckDownValueDisp();
            String unitName = item.getUnitName();

            if (!TextUtils.isEmpty(lowerValue) && (new BigDecimal(values).compareTo(new BigDecimal(lowerValue)) < 0)) {
                ToastUtils.show(item.getTitle() + "不能小于" + lowerValueDisp + unitName);
                return false;
            }
            // Only an input strictly greater than the upper value is rejected; an equal value
            // passes.
            if (null != upperValue && !"".equals(upperValue)) {
                if (new BigDecimal(values).compareTo(new BigDecimal(upperValue)) > 0) {
                    ToastUtils.show(item.getTitle() + "不能大于" + upperValueDisp + unitName);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 方法功能：上下限关联其他指标时的检查
     */
    private boolean checkUpOrDown(ModuleView item, int index, String values) {
        // The loop stops at the item's own index, so a related field is found only when it appears
        // earlier in the list. A match is made by comparing either bound string with the related
        // item's table field name.
        for (int i = 0; i < adapter.getLists().size(); i++) {
            if (i == index) {
                break;
            }
            ModuleView relatedItem = adapter.getItem(i);
            if (item.getCheckUpValueIn().equals(relatedItem.getCltTblFldName()) || item.getCheckDownValueIn().equals(relatedItem.getCltTblFldName())) {
                // This reads the related holder's current value, which is an empty string when
                // that item is hidden.
                String relatedValue = getViewHolderValue(i);
                // If either bound starts with D, both bounds of this item are compared as dates;
                // otherwise they are compared as BigDecimal numbers.
                if (item.getCheckDownValueIn().startsWith("D") || item.getCheckUpValueIn().startsWith("D")) {
                    // An empty own value or related value passes this row's check.
                    if (TextUtils.isEmpty(values) || TextUtils.isEmpty(relatedValue)) {
                        continue;
                    }
                    if (item.getCheckDownValueIn().equals(relatedItem.getCltTblFldName())) {
                        if (DateUtil.compare_date(values, relatedValue) == 1) {
                            ToastUtils.show(item.getTitle() + "不能小于" + relatedItem.getTitle());
                            return false;
                        }
                    }
                    if (item.getCheckUpValueIn().equals(relatedItem.getCltTblFldName())) {
                        if (DateUtil.compare_date(relatedValue, values) == 1) {
                            ToastUtils.show(item.getTitle() + "不能大于" + relatedItem.getTitle());
                            return false;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(values) || TextUtils.isEmpty(relatedValue)) {
                        continue;
                    }

                    // For a lower-bound link, a related value of 5 against an input of 3 is
                    // rejected; equal values pass.
                    if (item.getCheckDownValueIn().equals(relatedItem.getCltTblFldName())
                            && new BigDecimal(relatedValue).compareTo(new BigDecimal(values)) > 0) {
                        ToastUtils.show(item.getTitle() + "不能小于" + relatedItem.getTitle());
                        return false;
                    }
                    if (item.getCheckUpValueIn().equals(relatedItem.getCltTblFldName())) {
                        if (new BigDecimal(values).compareTo(new BigDecimal(relatedValue)) > 0) {
                            ToastUtils.show(item.getTitle() + "不能大于" + relatedItem.getTitle());
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * A bound containing "SQL:" has that marker removed and the #PTYEAR# and #FRMCD# placeholders
     * replaced with quoted literals. It is then run on the readable local database, and the first
     * column of the first row is returned, or an empty string when there are no rows. Any other
     * bound is returned unchanged as a fixed value.
     */
    private String getCheckValueIn(Context ctx, String businessYear, String checkValueIn, String objCD) {
        String strRes = checkValueIn;
        if (checkValueIn.contains("SQL:")) {
            strRes = checkValueIn.replace("SQL:", "");
            strRes = strRes.replace("#PTYEAR#", quoteSql(businessYear));
            strRes = strRes.replace("#FRMCD#", quoteSql(objCD));
            Cursor c = DbUtil.getReadableLocalDB(ctx).rawQuery(strRes, null);
            if (c.moveToFirst()) {
                strRes = c.getString(0);
            } else {
                strRes = "";
            }
            c.close();
        }
        return strRes;
    }

    /**
     * 将值转为SQL字符串字面量，单引号加倍转义
     */
    private String quoteSql(String value) {
        // Wraps the value in single quotes and doubles every single quote inside it, so ab'c
        // becomes 'ab''c'. String.valueOf turns null into the text null before quoting.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * 方法功能：获取对应位置ViewHolder的值
     */
    private String getViewHolderValue(int position) {
        // A hidden item yields an empty string whatever its holder shows, and photo and title
        // holders also yield an empty string. The position must already be in range.
        ModuleView item = adapter.getItem(position);
        if (!item.isVisible()) {
            return "";
        }
        CollectViewHolder vh = adapter.getViewHolders().get(position);
        String value = "";
        if (vh instanceof EditViewHolder) {
            value = ((EditViewHolder) vh).mEdInput.getText().toString().trim();
        } else if (vh instanceof EnumViewHolder) {
            value = ((EnumViewHolder) vh).mSpEnum.getValue();
        } else if (vh instanceof GroupViewHolder) {
            value = ((GroupViewHolder) vh).mBox.getCode();
        }
        return value;
    }

    /**
     * Returns null instead of throwing when there is no adapter or the position is out of range,
     * including the -1 used for "not found".
     */
    private CollectViewHolder getViewHolder(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        return adapter.getViewHolders().get(position);
    }

    /**
     * 方法功能：获取照片的FileGroupId
     */
    private String getFileGroupIdValue(int position) {
        // A holder that is not a photo holder gives an empty string.
        CollectViewHolder vh = adapter.getViewHolders().get(position);
        String fileGroupId = "";
        if (vh instanceof PhotoViewHolder) {
            fileGroupId = ((PhotoViewHolder) vh).mPhoto.getGroupId();
        }
        return fileGroupId;
    }

    /**
     * 方法功能：获取对应位置的名称和值
     */
    private ModuleItemView getViewHolderItem(int position) {
        // Edit holders use the typed text as both title and code. Holder types not listed return
        // an item with neither field set.
        CollectViewHolder vh = adapter.getViewHolders().get(position);
        ModuleItemView item = new ModuleItemView();
        if (vh instanceof EditViewHolder) {
            String input = ((EditViewHolder) vh).mEdInput.getText().toString().trim();
            item.setTitle(input);
            item.setCode(input);
        } else if (vh instanceof EnumViewHolder) {
            String code = ((EnumViewHolder) vh).mSpEnum.getValue();
            String text = ((EnumViewHolder) vh).mSpEnum.getText().toString();
            item.setCode(code);
            item.setTitle(text);
        } else if (vh instanceof GroupViewHolder) {
            String code = ((GroupViewHolder) vh).mBox.getCode();
            String text = ((GroupViewHolder) vh).mBox.getTitle();
            item.setCode(code);
            item.setTitle(text);
        }
        return item;
    }

    /**
     * 方法功能：根据指标编号获取值
     */
    public String getValueByCltNo(String colFldNo) {
        // Matches on getCltFldNo, a different key from the layout tag that getValue matches
        // against getFieldId. When nothing matches, the position stays -1 and the range-checking
        // helper returns null.
        if (adapter == null || TextUtils.isEmpty(colFldNo)) {
            return null;
        }
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            ModuleView item = adapter.getLists().get(i);
            if (colFldNo.equals(item.getCltFldNo())) {
                position = i;
                break;
            }
        }
        return getViewHolderValueByPosition(position);
    }


    /**
     * 方法功能：根据指标编号获取ViewHolder
     */
    public CollectViewHolder getViewHolder(String colFldNo) {
        // Uses the same first-match search by CltFldNo, then the range-checked positional lookup.
        if (adapter == null || TextUtils.isEmpty(colFldNo)) {
            return null;
        }
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            ModuleView item = adapter.getLists().get(i);
            if (colFldNo.equals(item.getCltFldNo())) {
                position = i;
                break;
            }
        }
        return getViewHolder(position);
    }

    /**
     * 方法功能：获取照片GroupId
     */
    public String getFileGroupId() {
        // Only the first PHOTO item is used. The result is null when there is none, and an empty
        // string when that position does not hold a photo holder.
        if (adapter == null) return null;
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            ModuleView item = adapter.getLists().get(i);
            if ("PHOTO".equals(item.getEditorType())) {
                position = i;
                break;
            }
        }
        return getFileGroupIdByPosition(position);
    }


    private String getFileGroupIdByPosition(int position) {
        if (position < 0 || position >= adapter.getCount()) {
            return null;
        }
        return getFileGroupIdValue(position);
    }

    /**
     * 方法功能：根据指标编号获取名字和编号
     */
    public ModuleItemView getItemByCltNo(String colFldNo) {
        // Returns null when the code matches nothing; otherwise a title and code pair read from
        // the matching holder.
        if (adapter == null || TextUtils.isEmpty(colFldNo)) {
            return null;
        }
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            ModuleView item = adapter.getLists().get(i);
            if (colFldNo.equals(item.getCltFldNo())) {
                position = i;
                break;
            }
        }
        return getViewHolderItemByPosition(position);
    }

    /**
     * 方法功能：根据指标编号获取 ModuleView对象
     */
    public ModuleView getModuleViewByCltNo(String cltfldno) {
        // Reads only the adapter's model list, never the holders, so it works before any views are
        // built.
        if (adapter == null || TextUtils.isEmpty(cltfldno)) {
            return null;
        }
        ModuleView item = null;
        for (ModuleView model : adapter.getLists()) {
            if (cltfldno.equals(model.getCltFldNo())) {
                item = model;
                break;
            }
        }
        return item;
    }

    /**
     * Guards getViewHolderValue, which indexes the holder list directly.
     */
    private String getViewHolderValueByPosition(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        return getViewHolderValue(position);
    }

    /**
     * Guards getViewHolderItem in the same way.
     */
    private ModuleItemView getViewHolderItemByPosition(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        return getViewHolderItem(position);
    }

    /**
     * 方法功能：保存照片
     */
    public void savePhoto() {
        // Only photo grids that report a change are saved; unchanged grids and other holder types
        // are skipped.
        if (adapter == null) {
            return;
        }
        for (CollectViewHolder vh : adapter.getViewHolders()) {
            if (vh instanceof PhotoViewHolder && ((PhotoViewHolder) vh).mPhoto != null && ((PhotoViewHolder) vh).mPhoto.isModify()) {
                ((PhotoViewHolder) vh).mPhoto.savePic();
            }
        }
    }

    /**
     * 方法功能：释放图片资源
     */
    public void onDestroy() {
        // Releases each photo grid and then the adapter's resources. Nulling the adapter makes a
        // second call do nothing and makes later getters return null.
        if (adapter != null) {
            for (CollectViewHolder vh : adapter.getViewHolders()) {
                if (vh instanceof PhotoViewHolder && ((PhotoViewHolder) vh).mPhoto != null) {
                    ((PhotoViewHolder) vh).mPhoto.onDestroy();
                }
            }
            adapter.releaseResources();
            adapter = null;
        }
    }

    /**
     * 获取当前view的位置
     */
    public int getLayoutPosition(){
        // Index of this layout among its parent's children. The parent must be a ViewGroup; a
        // detached layout has no parent and this call throws.
        return ((ViewGroup)getParent()).indexOfChild(this);
    }
}
