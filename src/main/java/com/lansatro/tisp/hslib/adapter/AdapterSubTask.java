/*
 * Draws a table of sub-task records under a fixed header row. Each record is a map from field id
 * to ModuleItemView, and the tlbBodys column list decides which fields appear and in what order.
 * The header shows each column's title plus unit in white on the theme colour. Each data row looks
 * up its cell values by the column's field id. Column width is computed once in the constructor
 * from the screen width and column count. Rows alternate background colour and pass clicks and
 * long clicks to the listener.
 */
package com.lansatro.tisp.hslib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.listener.OnListItemClickListener;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.model.ModuleView;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.widget.adapter.BaseFixHeaderAdapter;

import java.util.List;
import java.util.Map;

public class AdapterSubTask extends BaseFixHeaderAdapter<Map<String, ModuleItemView>>{
    private OnListItemClickListener<Map<String, ModuleItemView>> listener;
    /**
     * Column definitions shared by the header and the rows. When this is null or empty, neither
     * the header nor any row gets cells.
     */
    private List<ModuleView> tlbBodys;
    /**
     * Pixel width of each column, or -1 when there are no columns. For example, a 1080-pixel
     * screen with 3 columns gives 360.
     */
    private int width = -1;
    private float density;
    public void setListener(OnListItemClickListener<Map<String, ModuleItemView>> listener) {
        this.listener = listener;
    }
    public AdapterSubTask(List<Map<String, ModuleItemView>> mList, Context mContext, List<ModuleView> tlbBodys) {
        super(mList, mContext);
        this.tlbBodys = tlbBodys;
        int size = ((this.tlbBodys == null) ? 0 : this.tlbBodys.size());
        // The size check avoids dividing by zero. Integer division drops leftover pixels, so 1080
        // across 7 columns gives 154 each.
        width = size == 0 ? -1 : ScreensUtils.getScreenWidth(getContext()) / size;
        // Density turns the 48 used for each cell's height into pixels whenever fixed column
        // widths are applied.
        density = ScreensUtils.getDensity(getContext());
    }

    @Override
    public int getTableHeaderHeight() {
        // The same 48 that each cell uses for its height before density scaling.
        return 48;
    }

    @Override
    public int getTableHeaderParentGroupColor() {
        return R.color.theme_color;
    }


    @Override
    protected RecyclerView.ViewHolder onCreatedHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sub_task_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBinderHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(tlbBodys != null && tlbBodys.size() > 0){
            AdapterSubTask.ViewHolder vh = (ViewHolder) holder;
            if(vh != null){
                for (ModuleView moduleView : tlbBodys) {
                    // Inflated without a parent, so the root's layout attributes are not applied
                    // to the cell. The fixed size comes only from the params set below.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sub_task_content, null);
                    TextView tv = view.findViewById(R.id.item_sub_task_content_tv);
                    // An empty title leaves the header cell blank even when a unit exists.
                    // Otherwise the title and unit are joined with no separator.
                    tv.setText(TextUtils.isEmpty(moduleView.getFieldTitle()) ? "" : moduleView.getFieldTitle()+moduleView.getUnitName());
                    // With more than 3 columns, or with no computed width, the text view keeps the
                    // size from its layout file.
                    if(-1 != width && tlbBodys.size() <= 3){
                        //不超过3列时各列平分屏幕宽度
                        LinearLayout.LayoutParams mLayoutParamsIn = new LinearLayout.LayoutParams(width, (int) (48 * density));
                        tv.setLayoutParams(mLayoutParamsIn);
                    }
                    tv.setTextColor(getContext().getResources().getColor(R.color.md_white_1000));
                    vh.mLayout.addView(view);
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sub_task_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, int position) {
        final Map<String, ModuleItemView> item = getItem(position);
        if(item != null && tlbBodys != null && tlbBodys.size() > 0){
            AdapterSubTask.ViewHolder vh = (ViewHolder) holder;
            if(vh != null){
                // Clears cells left on a recycled holder before rebuilding. Without this, the row
                // would gain another full set of cells on every rebind.
                vh.mLayout.removeAllViews();
                for (ModuleView moduleView : tlbBodys) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sub_task_content, null);
                    // Cells are found by field id, so a column whose id is missing from the map
                    // shows an empty string.
                    ModuleItemView value = item.get(moduleView.getFieldId());
                    TextView tv = view.findViewById(R.id.item_sub_task_content_tv);
                    if(-1 != width && tlbBodys.size() <= 3){
                        //不超过3列时各列平分屏幕宽度
                        LinearLayout.LayoutParams mLayoutParamsIn = new LinearLayout.LayoutParams(width, (int) (48 * density));
                        tv.setLayoutParams(mLayoutParamsIn);
                    }
                    tv.setText(value == null ? "" : (TextUtils.isEmpty(value.getTitle()) ? "" : value.getTitle()));
                    vh.mLayout.addView(view);
                }

                // Row parity picks the stripe: positions 1, 3 and 5 get table_e9, while 0, 2 and 4
                // get white. Setting the colour in both branches stops recycled rows from keeping
                // the wrong one.
                if(position % 2 == 1){
                    //奇数行背景色
                    vh.mLayout.setBackgroundColor(getContext().getResources().getColor(R.color.table_e9));
                }else{
                    //偶数行背景色
                    vh.mLayout.setBackgroundColor(getContext().getResources().getColor(R.color.md_white_1000));
                }

                vh.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) listener.OnItemClick(item, position);
                    }
                });

                vh.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(listener != null) listener.OnItemLongClick(item, position);
                        // Returning true consumes the long press, so a normal click is not also
                        // delivered after it.
                        return true;
                    }
                });
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout mLayout;
        ViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.item_sub_task_layout);
        }
    }

}
