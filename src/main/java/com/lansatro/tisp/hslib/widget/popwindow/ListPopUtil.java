/*
 * Shows a full-width modal list popup of photo items over the given activity, anchored to the view
 * with id wou_all_pic and sized to nine tenths of a RecyclerView's height. The shared instance
 * from getInstance holds the current popup. showPhotLists builds a fresh popup on every call and
 * hands it to show, which opens it unless it is already showing or the activity is finishing; in
 * those cases show dismisses it instead. closePop dismisses an open popup, and the dismiss
 * listener clears the reference.
 */
package com.lansatro.tisp.hslib.widget.popwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterPhotoList;

/**
 *
 * 功能：封装 ListPopupWindow 显示
 */

public class ListPopUtil {
    private static final String TAG = ListPopUtil.class.getSimpleName();
    private Context mContext;
    /**
     * Current popup. showPhotLists sets it, its dismiss listener clears it, and show and closePop
     * null-check it.
     */
    private ListPopupWindow popupWindow;

    private static ListPopUtil popUtil = null;

    /**
     * Lazily created singleton with no synchronization. The one instance keeps the popup while it
     * is open.
     */
    public static ListPopUtil getInstance(){
        if (popUtil == null)
            popUtil = new ListPopUtil();
        return popUtil;
    }

    private ListPopUtil() {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPhotLists(Activity context, RecyclerView recycler, AdapterPhotoList adapterPhotoList, AdapterView.OnItemClickListener onItemClickListener) {
        popupWindow = new ListPopupWindow(context);
        popupWindow.setWidth(ViewPager.LayoutParams.MATCH_PARENT);
        popupWindow.setAnchorView(context.findViewById(R.id.wou_all_pic));
        popupWindow.setAdapter(adapterPhotoList);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(onItemClickListener);
        // Once closed, the shared instance lets go of the popup and so of the activity it holds.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        // The height comes from the recycler's laid-out height, e.g. 1000 px becomes round(900.0)
        // = 900 px; before layout the height is 0.
        popupWindow.setHeight(Math.round(recycler.getHeight() * 0.9f));
        show(context);
    }

    private void show(Activity context) {
        if (popupWindow != null) {
            if (!popupWindow.isShowing() && !context.isFinishing())
                popupWindow.show();
            else {
                popupWindow.dismiss();
            }
        }
    }

    public void closePop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

}
