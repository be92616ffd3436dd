/*
 * Abstract activity template that builds either a toolbar screen with an inflated content layout
 * or a fragment host, depending on whether createFragment returns null. Subclasses supply the
 * title, menu, back icon, layout and fragment through the abstract hooks, which onCreate reads
 * while building the screen. Toolbar back, menu and corner-badge clicks go to the
 * OnToolbarClickListener when one is set, and otherwise to the subclass methods. An optional
 * Handler is created in onCreate and onStart and dropped in onStop, and a progress dialog is
 * cached per activity and cancelled in onDestroy.
 */
package com.lansatro.tisp.hslib.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.listener.OnToolbarClickListener;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.widget.dialog.ProgressDialog;
import com.lansatro.tisp.hslib.widget.image.ToolbarCornerImageView;

import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Null while handlers are disabled and between onStop and the next onStart.
     */
    private Handler handler;
    private View mSubContentView;//base内容视图

    /**
     * 适配4.4后的状态栏
     */
    private View mStatusBar;
    private int mStatusBarHeight = 0;//状态栏高度

    /**
     * toolbar
     */
    private Toolbar mToolbar;
    private TextView mTvToolbarTile;
    protected ToolbarCornerImageView mCornerImg;

    private ProgressDialog progressDialog;
    private OnToolbarClickListener listener;

    private Fragment baseFragment;
    private boolean ifUsingHandler = false;//是否开启handler

    /**
     * A registered listener takes priority, so the subclass OnMenuItemClick is not called while
     * one is set.
     */
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (listener != null) {
                listener.OnToolbarMenuItemClick(item);
            } else {
                OnMenuItemClick(item);
            }
            return true;//返回true表示消耗掉了menuitem的点击事件，不再想外分发
        }
    };

    /**
     * 抽象方法
     */
    protected abstract String setToolbarTitle();

    /**
     * Returning 0 leaves the toolbar without an inflated menu.
     */
    protected abstract int getMenus();

    protected abstract void OnMenuItemClick(MenuItem item);

    /**
     * Returning 0 inflates no content, and getParentView then returns null.
     */
    protected abstract int getLayoutId();

    /**
     * A non-null result switches onCreate to the fragment-host layout.
     */
    protected abstract Fragment createFragment(Bundle savedInstanceState);

    protected abstract boolean ifUsingHandler();

    /**
     * Returning 0 falls back to the back icon from the theme attribute app_toolbar_back_icon.
     */
    protected abstract int setToolbarBackIcon();

    /**
     * Called only in the toolbar branch of onCreate, after the views and the handler are set up.
     */
    public abstract void initDefinedView();

    /**
     * Runs on the handler's thread, and only while the activity is not finishing.
     */
    public abstract void OnHandleMessage(Message msg);

    public void setListener(OnToolbarClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //设置activity界面的背景主题
        setTheme(R.style.AppBaseTheme);
        super.onCreate(savedInstanceState);
        // The same activity is passed to CmApp.killActivities in onDestroy and on the toolbar back
        // click.
        CmApp.addActivity(this);

        //设置状态栏透明 -- 4.4版本到7.0之前
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //状态栏显示的高度
            mStatusBarHeight = ScreensUtils.getStatusBarHeight(this);
            // When the height is 0, the window is not made translucent, and the status-bar view
            // gets zero top padding.
            if (mStatusBarHeight > 0)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //7.0以后
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Reflection on a hidden DecorView field. Any exception is swallowed, so where the
            // class or field is missing the status bar keeps its default color.
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
            } catch (Exception e) {

            }
        }
        // This result only selects the layout. In the fragment branch createFragment is called
        // again when the container is empty, and that second instance is the one added.
        Fragment fragment = createFragment(getIntent().getExtras());
        if (fragment == null) {
            setContentView(R.layout.activity_base_module);
            mToolbar = (Toolbar) findViewById(R.id.inc_toolbar);
            mTvToolbarTile = (TextView) findViewById(R.id.inc_toolbar_tv_title);
            mCornerImg = (ToolbarCornerImageView) findViewById(R.id.inc_toolbar_img_corner);

            // getLayoutId is called twice, so it should return the same id each time.
            if (getLayoutId() != 0) {
                //插入base内容
                ViewStub contentStub = (ViewStub) findViewById(R.id.activity_base_content);
                contentStub.setLayoutResource(getLayoutId());
                mSubContentView = contentStub.inflate();
            }

            mStatusBar = findViewById(R.id.inc_status_bar);
            if (mStatusBar != null) {
                mStatusBar.setPadding(0, mStatusBarHeight, 0, 0);//状态栏
            }

            // A null or empty title leaves the layout's default text in place.
            if (!TextUtils.isEmpty(setToolbarTitle()) && mTvToolbarTile != null) {
                mTvToolbarTile.setText(setToolbarTitle());
            }

            if (mToolbar != null) {
                if (setToolbarBackIcon() != 0) {
                    mToolbar.setNavigationIcon(setToolbarBackIcon());
                } else {//没有自定义的返回键时使用主题样式(主题中有默认的)
                    TypedValue typedValue = new TypedValue();
                    getTheme().resolveAttribute(R.attr.app_toolbar_back_icon, typedValue, true);
                    // Relies on the theme defining app_toolbar_back_icon. Otherwise resourceId has
                    // no usable drawable.
                    mToolbar.setNavigationIcon(getResources().getDrawable(typedValue.resourceId));
                }
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnToolbarBackClick();
                        } else {
                            // Without a listener, back hands this activity to CmApp instead of
                            // calling finish directly.
                            CmApp.killActivities(BaseActivity.this);
                        }
                    }
                });
                // Clearing first keeps items from being added twice if the menu was already
                // inflated.
                if (getMenus() != 0) {
                    mToolbar.getMenu().clear();
                    mToolbar.inflateMenu(getMenus());
                    mToolbar.setOnMenuItemClickListener(menuItemClickListener);
                }
            }
            // The flag is read once, before initHandler. When it is false no handler is ever
            // created.
            ifUsingHandler = ifUsingHandler();
            initHandler();
            initDefinedView();
        } else {
            setContentView(R.layout.activity_base_frag);
            mStatusBar = findViewById(R.id.inc_status_bar);
            if (mStatusBar != null) {
                mStatusBar.setPadding(0, mStatusBarHeight, 0, 0);//状态栏
            }
            FragmentManager fm = getSupportFragmentManager();
            // After a configuration change the fragment manager restores the previous fragment
            // into the container, so a second one is not added on top.
            baseFragment = fm.findFragmentById(R.id.activity_base_frag_container);
            if (baseFragment == null) {
                baseFragment = createFragment(getIntent().getExtras());
                if (baseFragment != null) {
                    fm.beginTransaction().add(R.id.activity_base_frag_container, baseFragment).commit();
                }
            }
            ifUsingHandler = ifUsingHandler();
            // The fragment branch never calls initDefinedView.
            initHandler();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the handler from onCreate already exists, so this only rebuilds the
        // handler that onStop discarded.
        initHandler();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending messages are dropped on stop, and sendHandleMsg does nothing until onStart runs
        // again.
        if (ifUsingHandler) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is cancelled before super.onDestroy, while the window still exists.
        CmApp.killActivities(this);
        hideProgress();
        super.onDestroy();
    }

    /**
     * 初始化hanlder
     */
    private void initHandler() {
        if (ifUsingHandler) {
            if (handler == null) {
                // The no-argument constructor binds to the looper of the calling thread, here the
                // main thread through the lifecycle callbacks.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // While the activity is finishing, messages are consumed without reaching
                        // the subclass.
                        if (isFinishing()) {
                            super.handleMessage(msg);
                        } else {
                            OnHandleMessage(msg);
                            super.handleMessage(msg);
                        }
                    }
                };
            }
        }
    }

    /**
     * 发送消息到handler中处理
     *
     * @param code
     * @param bundle
     */
    public void sendHandleMsg(int code, Bundle bundle) {
        // Silently does nothing when handlers are disabled or the activity is stopped, so callers
        // get no signal that the message was lost.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = code;
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    /**
     * 设置Toolbar是否显示
     *
     * @param ifShow
     */
    public void ifShowToolbar(boolean ifShow) {
        if (mToolbar != null) {
            if (ifShow) {
                mToolbar.setVisibility(View.VISIBLE);
            } else {
                mToolbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置左上角返回键是否显示
     *
     * @param ifShow
     */
    public void setShowBackBtn(boolean ifShow) {
        if (mToolbar != null) {
            if (ifShow) {
                if (setToolbarBackIcon() != 0) {
                    mToolbar.setNavigationIcon(setToolbarBackIcon());
                } else {
                    TypedValue typedValue = new TypedValue();
                    getTheme().resolveAttribute(R.attr.app_toolbar_back_icon, typedValue, true);
                    mToolbar.setNavigationIcon(getResources().getDrawable(typedValue.resourceId));
                }
            } else {
                mToolbar.setNavigationIcon(null);
            }
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * 设置状态栏与toolbar是否显示
     *
     * @param ifShow
     */
    public void ifShowToolbarAndStatus(boolean ifShow) {
        if (ifShow) {
            if (mToolbar != null) {
                mToolbar.setVisibility(View.VISIBLE);
            }
            if (mStatusBar != null) {
                mStatusBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (mToolbar != null) {
                mToolbar.setVisibility(View.GONE);
            }
            if (mStatusBar != null) {
                mStatusBar.setVisibility(View.GONE);
            }
        }
    }

    public MenuItem getMenuItemById(int menuId) {
        MenuItem currentMenuItem = null;
        // An id of 0 returns null without searching the menu.
        if (menuId != 0 && mToolbar != null) {
            currentMenuItem = mToolbar.getMenu().findItem(menuId);
        }
        return currentMenuItem;
    }

    /**
     * 根据ID 显示menuItem
     *
     * @param menuId
     */
    public void showButtonByMenuId(int menuId) {
        if (mToolbar != null) {
            MenuItem currentMenuItem = mToolbar.getMenu().findItem(menuId);
            if (currentMenuItem != null) {
                currentMenuItem.setVisible(true);
            }
        }
    }

    /**
     * 显示角标
     */
    public void showButtonCorner() {
        // Clearing the menu makes the corner image replace any menu items. Clicks arrive with a
        // null MenuItem, so OnMenuItemClick must accept null.
        if (mCornerImg != null) {
            if (mToolbar != null) {
                mToolbar.getMenu().clear();
            }
            mCornerImg.setVisibility(View.VISIBLE);
            mCornerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnToolbarMenuItemClick(null);
                    } else {
                        OnMenuItemClick(null);
                    }
                }
            });
        }
    }

    /**
     * 设置角标数字
     *
     * @param num
     */
    public void setButtonCornerNum(int num) {
        if (mCornerImg != null) {
            mCornerImg.setNum(num);
        }
    }

    /**
     * 显示角标
     *
     * @param resId
     */
    public void showButtonCorner(int resId) {
        // Same as the no-argument version, but it first sets the badge image to resId.
        if (mCornerImg != null) {
            if (mToolbar != null) {
                mToolbar.getMenu().clear();
            }
            mCornerImg.setVisibility(View.VISIBLE);
            mCornerImg.setImageResource(resId);
            mCornerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnToolbarMenuItemClick(null);
                    } else {
                        OnMenuItemClick(null);
                    }
                }
            });
        }
    }

    /**
     * 隐藏角标
     */
    public void hideButtonCorner() {
        if (mCornerImg != null) {
            mCornerImg.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏toolbar back icon
     */
    public void hideToolbarBackIcon() {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(null);
        }
    }

    /**
     * 显示toolbar back icon
     */
    public void showToolbarBackIcon() {
        if (mToolbar == null) {
            return;
        }
        // Resolves the icon the same way onCreate does, with the subclass icon first and the theme
        // attribute second.
        if (setToolbarBackIcon() != 0) {
            mToolbar.setNavigationIcon(setToolbarBackIcon());
        } else {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.app_toolbar_back_icon, typedValue, true);
            mToolbar.setNavigationIcon(getResources().getDrawable(typedValue.resourceId));
        }
    }

    /**
     * 根据reource id隐藏 menuItem
     *
     * @param menuId
     */
    public void hideButtonByMenuId(int menuId) {
        if (mToolbar != null) {
            MenuItem currentMenuItem = mToolbar.getMenu().findItem(menuId);
            if (currentMenuItem != null) {
                currentMenuItem.setVisible(false);
            }
        }
    }

    /**
     * 显示添加按钮
     */
    public void showAddButton() {
        // Replaces any current items with the default menu and routes clicks through the same
        // listener-or-subclass dispatch.
        if (mToolbar != null) {
            mToolbar.getMenu().clear();
            mToolbar.inflateMenu(R.menu.toolbar_default_menu);
            mToolbar.setOnMenuItemClickListener(menuItemClickListener);
        }
    }

    /**
     * 清除menuitem
     */
    public void clearMenu() {
        if (mToolbar != null) {
            mToolbar.getMenu().clear();
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (mTvToolbarTile != null) {
            mTvToolbarTile.setText(title);
        }
    }

    /**
     * 设置dialog
     */
    public void showProgress() {
        showProgress(true);
    }

    public void showProgress(boolean isCancel) {
        showProgress(isCancel, null);
    }

    public void showProgress(boolean isCancel, String tipMsg) {
        // No dialog is obtained once the activity is finishing. The first instance is kept for
        // later calls.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = ProgressDialog.getIntance();
        }
        if (progressDialog != null) {
            progressDialog.show(this, isCancel, tipMsg);
        }
    }

    public void hideProgress() {
        // Cancels only a dialog that is showing, so repeated calls, including the one in
        // onDestroy, are harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancle();
        }
    }

    public View getParentView() {
        // Null in the fragment branch, or when getLayoutId returned 0.
        return mSubContentView;
    }

}
