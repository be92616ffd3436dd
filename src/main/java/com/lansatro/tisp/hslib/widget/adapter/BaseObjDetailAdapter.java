/*
 * Renders rows of the item_obj_detail layout for a BaseRecyclerAdapter and leaves the row text to
 * subclasses. onCreate inflates the layout into the inner ViewHolder. onBindView applies the
 * shared ObjDetailOptions to visibility and button labels, wires the row and both buttons to click
 * hooks, and then calls the abstract onBindViewHolder. A row click goes through OnClickLayout to
 * the OnObjDetailListener when one is set, and the two button hooks do nothing unless overridden.
 * Options are read at bind time, so changing them affects only rows bound afterwards, while the
 * listener field is read at click time.
 */
package com.lansatro.tisp.hslib.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.buidler.ObjDetailOptions;

import java.util.List;

public abstract class BaseObjDetailAdapter<T> extends BaseRecyclerAdapter<T>{

    /**
     * When null, row clicks are ignored unless OnClickLayout is overridden.
     */
    private OnObjDetailListener listener;

    /**
     * Shared by all rows; when it is null, every row shows the arrow and hides the GPS text, the
     * button bar and both buttons.
     */
    private ObjDetailOptions objDetailOptions;

    public void setListener(OnObjDetailListener listener){
        this.listener = listener;
    }

    public interface OnObjDetailListener {
        void OnObjDetailItemClick(Object obj, int position);
    }

    public BaseObjDetailAdapter(List<T> mList, Context mContext) {
        super(mList, mContext);
    }

    public void setObjDetailOptions(ObjDetailOptions options){
        this.objDetailOptions = options;
    }

    @Override
    protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so RecyclerView can add it later while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_obj_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, int position) {
        // A null item from the base adapter leaves the recycled holder showing whatever it was
        // last bound to.
        final T item = getItem(position);
        if(item != null) {
            // The cast relies on onCreate having built this adapter's ViewHolder; a different
            // holder type from an overridden onCreate would throw ClassCastException here.
            ViewHolder viewHolder = (ViewHolder) holder;
            if(viewHolder != null) {
                //判断是否显示GPS和右箭头
                if(objDetailOptions != null && objDetailOptions.ifShowGPS()){
                    viewHolder.tvGPS.setVisibility(View.VISIBLE);
                    viewHolder.imgArrow.setVisibility(View.GONE);
                }else {
                    viewHolder.tvGPS.setVisibility(View.GONE);
                    viewHolder.imgArrow.setVisibility(View.VISIBLE);
                }
                //判断是否显示按钮栏
                if(objDetailOptions != null && objDetailOptions.ifShowLayoutBtn()){
                    viewHolder.layoutBtn.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.layoutBtn.setVisibility(View.GONE);
                }
                //判断是否显示左边按钮
                if(objDetailOptions != null && objDetailOptions.ifShowBtnL()){
                    viewHolder.btnL.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.btnL.setVisibility(View.GONE);
                }
                //判断是否显示右边按钮
                if(objDetailOptions != null && objDetailOptions.ifShowBtnR()){
                    viewHolder.btnR.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.btnR.setVisibility(View.GONE);
                }
                //重置按钮名称
                if(objDetailOptions != null && !TextUtils.isEmpty(objDetailOptions.getBtnLText())){
                    viewHolder.btnL.setText(objDetailOptions.getBtnLText());
                }
                if(objDetailOptions != null && !TextUtils.isEmpty(objDetailOptions.getBtnRText())){
                    viewHolder.btnR.setText(objDetailOptions.getBtnRText());
                }
                //事件绑定
                viewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnClickLayout(item, position);
                    }
                });
                viewHolder.btnL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnClickBtnL(item, position);
                    }
                });
                viewHolder.btnR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnClickBtnR(item, position);
                    }
                });
                // Runs last, so a subclass can still override any visibility or text set above.
                onBindViewHolder(viewHolder, item, position);
            }
        }
    }

    protected void OnClickLayout(T t, int position){
        if(listener != null){
            listener.OnObjDetailItemClick(t, position);
        }
    }

    /**
     * Hook for the left button, with an empty default body.
     */
    protected void OnClickBtnL(T t, int position){};

    protected void OnClickBtnR(T t, int position){};

    /**
     * Fills this item's name, state, info and GPS text after the option-driven setup has run.
     */
    protected abstract void onBindViewHolder(ViewHolder holder, T t, int position);


    /**
     * Each view is looked up once per inflated row; the fields stay null if the layout lacks a
     * matching id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvState;
        public TextView tvInfo1;
        public TextView tvInfo2;
        public TextView tvInfo3;
        public TextView tvGPS;
        public Button btnL;
        public Button btnR;
        public LinearLayout layoutBtn;
        public LinearLayout layoutItem;
        public ImageView imgArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            //初始化
            tvName = itemView.findViewById(R.id.item_obj_detail_tv_name);
            tvState = itemView.findViewById(R.id.item_obj_detail_tv_state);
            tvInfo1 = itemView.findViewById(R.id.item_obj_detail_tv_1);
            tvInfo2 = itemView.findViewById(R.id.item_obj_detail_tv_2);
            tvInfo3 = itemView.findViewById(R.id.item_obj_detail_tv_3);
            tvGPS = itemView.findViewById(R.id.item_obj_detail_tv_gps);
            btnL = itemView.findViewById(R.id.item_obj_detail_btn_look);
            btnR = itemView.findViewById(R.id.item_obj_detail_btn_collect);
            layoutBtn = itemView.findViewById(R.id.item_obj_detail_layout_btn);
            layoutItem = itemView.findViewById(R.id.item_obj_detail_layout);
            imgArrow = itemView.findViewById(R.id.item_obj_detail_img_arrow);
        }
    }
}
