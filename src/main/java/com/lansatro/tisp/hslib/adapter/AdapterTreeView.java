/*
 * Shows an expandable organisation tree as a flat list of PDFOutlineElement rows. The visible list
 * holds only the expanded part of the tree, while mPdfOutlines holds every node. Each row is
 * indented by its level and shows a collapse or expand icon when it has children. Tapping a leaf
 * looks up the organisation name for its code through DivisionDao and reports the name and code.
 * Tapping a parent either removes the run of deeper rows after it or inserts its direct children
 * right after it. setmPdfOutlines must be called before any parent is expanded.
 */
package com.lansatro.tisp.hslib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.dao.DivisionDao;
import com.lansatro.tisp.hslib.model.PDFOutlineElement;
import com.lansatro.tisp.hslib.widget.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterTreeView extends BaseRecyclerAdapter<PDFOutlineElement> {
    public interface OnTreeViewClickListener {void OnItemClick(String title, String code);}
    private OnTreeViewClickListener listener;
    /**
     * Complete node set that is searched for children on expand. Children are matched by parent
     * id, not by position.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlines;
    private DivisionDao divisionDao = new DivisionDao();
    public void setListener(OnTreeViewClickListener listener) {
        this.listener = listener;
    }

    public void setmPdfOutlines(ArrayList<PDFOutlineElement> mPdfOutlines) {
        this.mPdfOutlines = mPdfOutlines;
    }

    public AdapterTreeView(List<PDFOutlineElement> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tree_org, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, final int position) {

        final PDFOutlineElement item = getItem(position);
        if (item != null) {
            final ViewHolder vh = (ViewHolder) holder;
            if (vh != null) {
                int level = item.getLevel();
                if(level == 5){
                    // Level 5 uses a smaller step: (5+1)*10 = 60 pixels instead of 90. Other
                    // levels use 15, so level 2 gets (2+1)*15 = 45.
                    vh.mLayoutIn.setPadding((level + 1)* 10,vh.mLayoutIn.getPaddingTop(), 0, vh.mLayoutIn.getPaddingBottom());
                }else{
                    vh.mLayoutIn.setPadding((level + 1)* 15,vh.mLayoutIn.getPaddingTop(), 0, vh.mLayoutIn.getPaddingBottom());
                }

                vh.mTvName.setText(item.getOutlineTitle());
                // The three branches cover every case. Leaves use INVISIBLE rather than GONE,
                // which keeps the icon's space so names at the same level still line up.
                if(item.isMhasChild() && !item.isExpanded()){
                    vh.mImgIcon.setBackgroundResource(R.drawable.outline_list_collapse);
                    //图标显示
                    vh.mImgIcon.setVisibility(View.VISIBLE);
                }else if(item.isMhasChild() && item.isExpanded()){
                    vh.mImgIcon.setBackgroundResource(R.drawable.outline_list_expand);
                    //图标显示
                    vh.mImgIcon.setVisibility(View.VISIBLE);
                }else if(!item.isMhasChild()){
                    //图标隐藏
                    vh.mImgIcon.setVisibility(View.INVISIBLE);
                }
                //单击事件
                vh.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!item.isMhasChild()){
                            //叶子节点：回调机构名称和代码
                            String orgCd = item.getOrgCd();
                            // The reported name comes from the DAO lookup by code at click time,
                            // not from the row's title.
                            String orgName = divisionDao.getPpOrgNameByDivUniqueCd(orgCd, getContext());
                            if(listener != null) listener.OnItemClick(orgName, orgCd);
                            return;
                        }
                        if(item.isExpanded()){
                            /*折叠操作*/
                            // 设置未展开标识
                            item.setExpanded(false);

                            ArrayList<PDFOutlineElement> descendants = new ArrayList<PDFOutlineElement>();
                            int level = item.getLevel();

                            // The descendants are the unbroken run after this row with a greater
                            // level; the first row at the same or a shallower level ends the run.
                            // For example, collapsing a level-1 row followed by levels 2, 3, 2 and
                            // 1 removes the three deeper rows.
                            for(int i = position+1; i < getLists().size(); i++) {
                                PDFOutlineElement outline = getLists().get(i);
                                if(level < outline.getLevel()) {
                                    descendants.add(getLists().get(i));
                                }else {
                                    break;
                                }
                            }

                            // got all child names, begin to remove from current list.
                            removeAll(descendants);
                            // The whole list is refreshed because positions below the removed rows
                            // shift and this row's icon changes too.
                            notifyDataSetChanged();

                        }else{

                            /*展开操作*/
                            // 设置展开标识
                            item.setExpanded(true);

                            int level = item.getLevel();
                            int nextLevel = level + 1;
                            // 按顺序插入直接子节点
                            int j = 1;
                            // Only direct children are inserted, each reset to collapsed at
                            // level+1, so grandchildren stay hidden until their own parent is
                            // expanded. The counter j places the children right after the parent
                            // in the same order as in mPdfOutlines.
                            for (PDFOutlineElement pdfOutlineElement : mPdfOutlines) {
                                if (item.getId().equals(pdfOutlineElement.getParent())) {
                                    pdfOutlineElement.setLevel(nextLevel);
                                    pdfOutlineElement.setExpanded(false);
                                    add(position+(j++), pdfOutlineElement);
                                }
                            }

                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgIcon;
        private TextView mTvName;
        private LinearLayout mLayout, mLayoutIn;
        ViewHolder(View view) {
            super(view);
            mImgIcon = view.findViewById(R.id.item_tree_org_img_icon);
            mTvName = view.findViewById(R.id.item_tree_org_tv_name);
            mLayout = view.findViewById(R.id.item_tree_org_layout);
            mLayoutIn = view.findViewById(R.id.item_tree_org_layout_in);
        }
    }
}
