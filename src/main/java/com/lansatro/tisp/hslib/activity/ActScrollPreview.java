/*
 * Shows a list of image paths in two linked views, a main ViewPager and a horizontal thumbnail
 * strip, and lets the user confirm the image on screen as a single choice. onCreate prepares the
 * status bar, reads SELECTED_PHOTOS and a title string, builds both adapters over the same list,
 * then registers listeners. Selecting a page scrolls the strip to it and marks it as current;
 * tapping a thumbnail moves the pager, with isClickFromRecycle stopping that move from echoing
 * back to the strip. The done button asks for confirmation and passes the current path to the
 * static picOperateListerner.
 */
package com.lansatro.tisp.hslib.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterScrollPreview;
import com.lansatro.tisp.hslib.adapter.AdapterScrollPreviewViewPager;
import com.lansatro.tisp.hslib.enums.ReqFiled;
import com.lansatro.tisp.hslib.listener.OnPicOperateOverListerner;
import com.lansatro.tisp.hslib.listener.PicOperateListerner;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.util.ToastUtils;
import com.lansatro.tisp.hslib.widget.list.BaseRecycleView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 滑动预览，在预览区域进行StatusBar着色处理
 */
public class ActScrollPreview extends AppCompatActivity implements ViewPager.OnPageChangeListener,
        AdapterScrollPreview.OnClickImageListener, View.OnClickListener {
    //返回listView状态监听
    public static PicOperateListerner picOperateListerner;
    //图片集合
    private List<String> paths;
    private Toolbar toolbar;
    private String strTitle;
    private TextView tvTitle;
    private TextView btnDone;
    private ViewPager viewPager;
    private BaseRecycleView recycleView;
    private LinearLayoutManager layoutManager;
    private AdapterScrollPreview adapter;
    private AdapterScrollPreviewViewPager adapterViewPager;
    /**
     * True only between a thumbnail tap that changes the page and the onPageSelected call it
     * triggers, so that call skips moving the strip the user just touched.
     */
    private boolean isClickFromRecycle = false;
    /**
     * Cleared on each save and filled with exactly one path when the user confirms.
     */
    private ArrayList<String> result = new ArrayList<>();
    /**
     * Non-zero only on API 19 to 23; applied as top padding of the scroll bar layout below the
     * translucent status bar.
     */
    private int mStatusBarHeight = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.AppBaseTheme);
        super.onCreate(savedInstanceState);
        // Same status bar handling as the full preview: translucent flag on KitKat to Marshmallow,
        // and a transparent colour set by reflection from Nougat with failures ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mStatusBarHeight = ScreensUtils.getStatusBarHeight(this);
            if (mStatusBarHeight > 0)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
            } catch (Exception e) {

            }
        }
        setContentView(R.layout.act_scroll_preview);
        // getIntentData must run first because initAdapter and setView read paths; listeners are
        // attached last, once views and adapters exist.
        getIntentData();
        initView();
        setView();
        setListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getIntentData() {
        Intent its = getIntent();
        if (its != null) {
            Bundle bd = its.getExtras();
            if (bd != null) {
                paths = bd.getStringArrayList("SELECTED_PHOTOS");
                strTitle = bd.getString("title");
            }
        }
        //初始化
        if (paths == null) {
            // A missing extra yields null, so an empty list is used to keep the adapters and the
            // isEmpty check working.
            paths = new ArrayList<>();
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.wou_toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_right);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = findViewById(R.id.wou_title);
        tvTitle.setText(strTitle);
        btnDone = findViewById(R.id.wou_right);
        viewPager = findViewById(R.id.act_scroll_preview_vp);
        recycleView = findViewById(R.id.act_scroll_preview_recycle);
        LinearLayout mStatusBar = findViewById(R.id.wou_scroll_bar);
        if (mStatusBar != null)
            mStatusBar.setPadding(0, mStatusBarHeight, 0, 0);
        initAdapter();
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Both adapters receive the same list instance, so a pager position and a thumbnail
        // position always refer to the same path.
        adapter = new AdapterScrollPreview(paths, this);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);
        recycleView.setHasFixedSize(true);
        adapterViewPager = new AdapterScrollPreviewViewPager(this, paths);
        viewPager.setAdapter(adapterViewPager);
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // while swiping.
        viewPager.setOffscreenPageLimit(5);
    }

    private void setView() {
        // With no images the done button is hidden, so save is never reached with an empty list to
        // index.
        if (paths.isEmpty()) {
            ToastUtils.show(this, "没有相关图片");
            btnDone.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        viewPager.addOnPageChangeListener(this);
        adapter.setListener(this);
        btnDone.setOnClickListener(this);
    }

    private void save() {
        // Without a listener only a toast is shown and nothing is sent.
        if (picOperateListerner == null) {
            ToastUtils.show(this, "未实现接口:PicOperateListerner");
        } else {
            result.clear();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.wou_confirm_to_save).setPositiveButton(R.string.wou_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Intent it = new Intent();
                    // The page on screen when the user confirms is the choice; with [a, b, c] and
                    // current item 2, SELECTED_PHOTOS carries [c] and tag is false.
                    result.add(paths.get(viewPager.getCurrentItem()));
                    it.putStringArrayListExtra("SELECTED_PHOTOS", result);
                    it.putExtra("tag", false);
                    picOperateListerner.addData(ReqFiled.ActReq.SINGLE_CHOOSE, RESULT_OK, it, new OnPicOperateOverListerner() {
                        @Override
                        public void isOver() {
                            finish();
                        }

                        @Override
                        public void isFail(String msg) {

                        }
                    });
                    // finish is also called right after addData, so the screen closes whether or
                    // not the listener calls isOver.
                    finish();
                }
            }).setNegativeButton(R.string.wou_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            })
                    .show();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A page change caused by a thumbnail tap only clears the flag; a swipe moves the strip to
        // the new position and marks it current.
        if (isClickFromRecycle)
            isClickFromRecycle = false;
        else {
            recycleView.moveToPosition(position);
            adapter.setCurrentPosition(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void OnClick(String path, int position) {
        // For example, tapping thumbnail 3 while page 1 shows sets the flag, the pager selects
        // page 3, and onPageSelected clears the flag without moving the strip.
        isClickFromRecycle = position != viewPager.getCurrentItem();
        // The flag is set first because setCurrentItem can call onPageSelected before returning.
        // The page already shown fires no selection, so its flag stays clear.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        // Only the done button is routed here; it triggers the confirm-and-save flow.
        if (v.getId() == R.id.wou_right) {
            save();
        }
    }
}
