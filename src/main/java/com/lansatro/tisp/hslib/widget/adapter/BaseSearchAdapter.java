/*
 * Specialises BaseRecyclerAdapter so that every row is inflated from item_base_search and wrapped
 * in a ViewHolder that exposes its text views, layouts and buttons. Subclasses fill those fields
 * in onBindViewHolder, which receives the row's item already looked up. The class also provides a
 * calling helper: getTelPhone lists the given numbers in a single-choice dialog, and a choice goes
 * to callPhone, which starts an ACTION_CALL intent.
 */
package com.lansatro.tisp.hslib.widget.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.lansatro.tisp.hslib.util.ToastUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseSearchAdapter<T> extends BaseRecyclerAdapter<T> {

    public BaseSearchAdapter(List<T> object, Context context) {
        super(object, context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row type, including SHOW_EMPTY_VIEW_DIY_TYPE, gets the
        // same search item layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_base_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, int position) {
        // getItem returns null for an out-of-range position, and such rows are left unbound,
        // keeping whatever a recycled view last showed.
        T item = getItem(position);
        if (item == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        if (viewHolder != null) {
            onBindViewHolder(viewHolder, item, position);
        }
    }

    /**
     * Subclasses decide which of the ViewHolder's fields to fill and what each one shows.
     */
    protected abstract void onBindViewHolder(ViewHolder viewHolder, T item, int position);

    /**
     * 搜索列表项ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvInfo1;
        public TextView tvInfo2;
        public TextView tvInfo3;
        public TextView tvInfo4;
        public TextView tvInfo5;
        public TextView tvName;
        public ImageView imgPhone;
        public LinearLayout layout;               //内容部分
        public LinearLayout phoneLayout;          //头部电话布局
        public TextView tvState;                  //状态
        public LinearLayout bottomLayout;         //底部按钮布局
        public Button btnLook;                    //查看
        public Button btnCollect;                 //关注农户
        public Button btnDel;                     //删除

        /**
         * All fields are looked up once here from item_base_search, so binding does no view
         * searches.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvInfo1 = itemView.findViewById(R.id.item_base_search_tv_info1);
            tvInfo2 = itemView.findViewById(R.id.item_base_search_tv_info2);
            tvInfo3 = itemView.findViewById(R.id.item_base_search_tv_info3);
            tvInfo4 = itemView.findViewById(R.id.item_base_search_tv_info4);
            tvInfo5 = itemView.findViewById(R.id.item_base_search_tv_info5);

            tvName = itemView.findViewById(R.id.item_base_search_tv_name);
            imgPhone = itemView.findViewById(R.id.item_base_search_img_phone);

            layout = itemView.findViewById(R.id.item_base_search_content_layout);
            phoneLayout = itemView.findViewById(R.id.item_base_search_title_layout);
            tvState = itemView.findViewById(R.id.item_base_search_tv_state);

            bottomLayout = itemView.findViewById(R.id.item_base_search_bottom_layout);
            btnLook = itemView.findViewById(R.id.item_base_search_btn_look);
            btnCollect = itemView.findViewById(R.id.item_base_search_btn_collect);
            btnDel = itemView.findViewById(R.id.item_base_search_btn_del);
        }

    }

    /***********外拨电话**********/


    /**
     * 弹出号码选择框，选择后拨打电话
     *
     * @param tel
     * @param phone
     */
    public void getTelPhone(String tel, String phone) {
        // Null and empty numbers count the same here; only when both are missing does the user get
        // a toast instead of a dialog.
        if (TextUtils.isEmpty(tel) && TextUtils.isEmpty(phone)) {
            ToastUtils.show(getContext(), "该烟农无联系方式");
        } else {
            // The HashSet drops a number that appears in both fields. The order shown in the
            // dialog need not follow the tel, phone order. When only one number is given, the set
            // still holds the empty value (a null number counts as empty) as a choice.
            final String[] phoneTemp = {tel == null ? "" : tel, phone == null ? "" : phone};
            Set<String> set = new HashSet<>();
            Collections.addAll(set, phoneTemp);

            if (set.size() > 0) {
                // The array is filled from the set, and its order is the order the dialog lists
                // and indexes.
                final String[] phones = new String[set.size()];
                set.toArray(phones);
                new AlertDialog.Builder(getContext()).setTitle("请选择号码").setIcon(R.drawable.icon_phone)
                        .setSingleChoiceItems(phones, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callPhone(phones[which]);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            } else {
                ToastUtils.show(getContext(), "该烟农无联系方式");
            }
        }
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    private void callPhone(String phone) {
        // The empty entry that can appear in the dialog lands here and produces a prompt instead
        // of a call.
        if ("".equals(phone)) {
            ToastUtils.show(getContext(), "请选择一个电话号码");
        } else {
            //调用系统拨号器拨打电话
            Intent intent = new Intent();
            // ACTION_CALL places the call directly rather than opening the dialer; Android
            // requires the CALL_PHONE permission for it.
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            getContext().startActivity(intent);
        }
    }


}
