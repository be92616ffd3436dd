/*
 * Builds a common screen for subclasses. The activity applies the base theme and registers itself
 * with CmApp. It makes the status bar translucent or transparent depending on the API level, then
 * inflates a base layout. Into that layout it puts an optional head view and the subclass layout,
 * and it sets up the toolbar title, back icon and menu. Subclasses provide the pieces through the
 * abstract methods. Back, menu and corner-button clicks go to an OnToolbarClickListener when one
 * is set, and otherwise to OnMenuItemClick or CmApp.killActivities. An optional Handler lives from
 * onCreate/onStart until onStop, and public helpers change the toolbar, status bar, menus, corner
 * button and title afterwards.
 */
package com.lansatro.tisp.hslib.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.listener.OnToolbarClickListener;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.widget.image.ToolbarCornerImageView;

import java.lang.reflect.Field;

/**
 * Activity基类
 */
public abstract class BaseCollapsingToolbarActivity extends AppCompatActivity {
    //屏幕状态栏高度
    private int mStatusBarHeight = 0;
    //是否使用Handler
    private boolean ifUsingHandler = false;
    //Handler
    private Handler handler;
    //状态栏
    private View mStatusBar;
    //Toolbar
    private Toolbar mToolbar;
    //Toolbar标题
    private TextView mTvToolbarTile;
    //Content内容布局
    private LinearLayout mLayoutContent;
    //Toolbar右上角按钮
    protected ToolbarCornerImageView mCornerImg;
    //Toolbar按钮监听
    private OnToolbarClickListener listener;

    /**
     * The click handlers read this field when a click happens, so it can be set or replaced at any
     * time, before or after onCreate. A null value brings back the default back and menu handling.
     */
    public void setListener(OnToolbarClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the views inflated below
        // and the app_toolbar_back_icon lookup use AppBaseTheme's attributes.
        setTheme(R.style.AppBaseTheme);
        super.onCreate(savedInstanceState);
        //收集所有Activity
        CmApp.addActivity(BaseCollapsingToolbarActivity.this);

        //处理沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <
                Build.VERSION_CODES.N) {
            // This branch runs only on API 19 to 23. The translucent flag is added only when a
            // positive height was found; with 0 there is no flag and no padding is added later. On
            // API 24 and later mStatusBarHeight stays 0.
            mStatusBarHeight = ScreensUtils.getStatusBarHeight(this);
            if (mStatusBarHeight > 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        //将状态栏半透明颜色改为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later, reflection on a hidden DecorView field sets the
            // semi-transparent status bar tint to fully transparent. The catch is empty, so a
            // missing class or field, or a denied access, leaves the default tint in place and
            // onCreate continues.
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {

            }
        }

        //初始化布局
        setContentView(R.layout.activity_base_collapsing);

        //ToolBar宿主
        mToolbar = ((Toolbar) findViewById(R.id.activity_base_collapsing_toolbar));
        //ToolBar标题文字
        mTvToolbarTile = (TextView) findViewById(R.id.activity_base_collapsing_tv_title);
        //ToolBar右上角数字标
        mCornerImg = (ToolbarCornerImageView) findViewById(R.id.activity_base_collapsing_img_corner);
        //内容布局
        mLayoutContent = ((LinearLayout) findViewById(R.id.activity_base_collapsing_layout_content));
        //头部View
        View headView = getHeadLayoutView();
        // getHeadLayoutView may return null for no head view. The check on mLayoutContent covers a
        // layout that lacks that id.
        if (null != headView && mLayoutContent != null) {
            mLayoutContent.addView(headView);
        }

        //装载布局
        if (getLayoutId() != 0) {
            // A value of 0 means the subclass has no layout and the stub stays uninflated.
            // getLayoutId is called twice here, so it must return the same id each time.
            ViewStub contentStub = (ViewStub) findViewById(R.id.activity_base_collapsing_layout_vs);
            contentStub.setLayoutResource(getLayoutId());
            contentStub.inflate();
        }

        //状态栏宿主
        mStatusBar = findViewById(R.id.inc_status_bar);
        if (mStatusBar != null) {
            // Top padding equal to the status bar height pushes the content below the translucent
            // bar. The padding is 0 whenever the earlier branch did not run.
            mStatusBar.setPadding(0, mStatusBarHeight, 0, 0);
        }

        // A null or empty title leaves the layout's own text unchanged. setToolbarTitle is called
        // twice, so it should return the same value each time.
        if (!TextUtils.isEmpty(setToolbarTitle()) && mTvToolbarTile != null) {
            mTvToolbarTile.setText(setToolbarTitle());
        }

        if (mToolbar != null) {
            //设置返回按钮
            if (setToolbarBackIcon() != 0) {
                // A nonzero drawable id from the subclass wins. Otherwise the icon comes from the
                // theme attribute app_toolbar_back_icon.
                mToolbar.setNavigationIcon(setToolbarBackIcon());
            } else {
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.app_toolbar_back_icon, typedValue, true);
                mToolbar.setNavigationIcon(getResources().getDrawable(typedValue.resourceId));
            }

            //返回按钮点击
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A registered listener takes the back click in full. Without one, the
                    // activity is passed to CmApp.killActivities.
                    if (listener != null) {
                        listener.OnToolbarBackClick();
                    } else {
                        CmApp.killActivities(BaseCollapsingToolbarActivity.this);
                    }
                }
            });

            //设置菜单
            if (getMenus() != 0) {
                //先清空
                mToolbar.getMenu().clear();
                //解析菜单
                mToolbar.inflateMenu(getMenus());
                //监听事件
                mToolbar.setOnMenuItemClickListener(menuItemClickListener);
            }
        }

        //是否使用Handler 由子类决定
        ifUsingHandler = ifUsingHandler();
        // ifUsingHandler must be read into the field first, because initHandler checks it. The
        // Handler is created before initDefinedView so the subclass can already send messages
        // there.
        initHandler();

        //初始化定义View
        initDefinedView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This recreates the Handler that onStop dropped. On the first start after onCreate the
        // handler already exists, so nothing changes.
        initHandler();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending messages and callbacks are removed and the Handler is released. Until the next
        // onStart, sendHandleMsg does nothing and queued work is lost.
        if (ifUsingHandler && handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The activity is passed to CmApp.killActivities before super.onDestroy. This happens
        // whether the activity finished itself or the back button triggered it.
        CmApp.killActivities(BaseCollapsingToolbarActivity.this);
        super.onDestroy();
    }

    private void initHandler() {
        if (ifUsingHandler && handler == null) {
            // The no-argument Handler binds to the looper of the calling thread. Lifecycle methods
            // call it on the main thread, so OnHandleMessage runs there.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Messages that arrive after finish() skip OnHandleMessage, so subclasses do
                    // not touch a closing screen.
                    if (isFinishing()) {
                        super.handleMessage(msg);
                        return;
                    }
                    OnHandleMessage(msg);

                    super.handleMessage(msg);
                }
            };
        }
    }

    public void sendHandleMsg(final int code, final Bundle bundle) {
        // For example, sendHandleMsg(5, b) delivers a Message with what 5 and data b to
        // OnHandleMessage. The message is dropped without notice when the handler is null, that is
        // when ifUsingHandler returned false or the activity is stopped.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = code;
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    //菜单监听器
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // True is returned on both paths, so the toolbar treats every item click as handled.
            if (listener != null) {
                listener.OnToolbarMenuItemClick(item);
            } else {
                OnMenuItemClick(item);
            }
            return true;
        }
    };

    /**
     * 设置Toolbar显示隐藏
     *
     * @param ifShow true显示 false隐藏
     */
    public void ifShowToolbar(boolean ifShow) {
        // Only visibility changes here. A null toolbar, for example in a layout without it, still
        // lets the margin below be applied.
        if (null != mToolbar) {
            if (ifShow) {
                mToolbar.setVisibility(View.VISIBLE);
            } else {
                mToolbar.setVisibility(View.GONE);
            }
        }

        // New layout params replace the old ones, discarding any other margins or weight. Shown
        // toolbar gives a top margin of 48 dp, e.g. density 3.0 gives 144 px and 1.5 gives 72 px
        // (the cast truncates). Hidden gives 0.
        if (ifShow) {
            if (mLayoutContent != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = (int) (48 * ScreensUtils.getDensity(this));
                mLayoutContent.setLayoutParams(layoutParams);
            }
        } else {
            if (mLayoutContent != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = 0;
                mLayoutContent.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * 设置ToolBar 是否显示返回按钮
     *
     * @param ifShow
     */
    public void setShowBackBtn(boolean ifShow) {
        // When shown, the icon is chosen the same way as in onCreate. Hiding sets a null icon. The
        // navigation click listener from onCreate stays attached either way.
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

    /**
     * 设置Toolbar及状态栏显示隐藏
     *
     * @param ifShow true显示 false隐藏
     */
    public void ifShowToolbarAndStatus(boolean ifShow) {
        // Here the visible state gets the 48 dp top margin and the hidden state gets 0, as in
        // ifShowToolbar.
        if (ifShow) {
            // Setting GONE on the status bar view also removes its status-bar-height padding from
            // the layout, so the content can move up to the screen top.
            if (null != mToolbar) {
                mToolbar.setVisibility(View.VISIBLE);
            }
            if (null != mStatusBar) {
                mStatusBar.setVisibility(View.VISIBLE);
            }
            if (mLayoutContent != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = (int) (48 * ScreensUtils.getDensity(this));
                mLayoutContent.setLayoutParams(layoutParams);
            }
        } else {
            if (null != mToolbar) {
                mToolbar.setVisibility(View.GONE);
            }
            if (null != mStatusBar) {
                mStatusBar.setVisibility(View.GONE);
            }
            if (mLayoutContent != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = 0;
                mLayoutContent.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 显示某个菜单
     *
     * @param id 菜单Id
     */
    public void showButtonByMenuId(final int id) {
        // findItem returns null for an id that is not in the current menu, and the call then does
        // nothing.
        if (mToolbar != null) {
            MenuItem item = mToolbar.getMenu().findItem(id);
            if (item != null)
                item.setVisible(true);
        }
    }

    /**
     * 显示右上角按钮
     */
    public void showButtonCorner() {
        //若原来有菜单
        //移除所有
        if (mCornerImg != null) {
            // All toolbar menu items are cleared, so the corner image replaces any menu. A click
            // on it passes a null MenuItem, so OnMenuItemClick and the listener must accept null.
            if (mToolbar != null)
                mToolbar.getMenu().clear();
            //显示角标
            mCornerImg.setVisibility(View.VISIBLE);
            //点击事件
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
     * 设置右上角 角标
     *
     * @param num
     */
    public void setButtonCornerNum(int num) {
        if (mCornerImg != null) {
            mCornerImg.setNum(num);
        }
    }

    /**
     * ToolBar显示角标
     */
    public void showButtonCorner(final int icon) {
        //若原来有菜单
        //移除所有
        if (mCornerImg != null) {
            if (mToolbar != null)
                mToolbar.getMenu().clear();
            //显示角标
            mCornerImg.setVisibility(View.VISIBLE);
            // This overload works like the one above and also sets the corner image to the given
            // drawable resource.
            mCornerImg.setImageResource(icon);
            //点击事件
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
     * 隐藏右上角按钮
     */
    public void hideButtonCorner() {
        // Hiding does not bring back the menu items that showButtorner cleared.
        if (mCornerImg != null) {
            //隐藏角标
            mCornerImg.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏某个菜单
     *
     * @param id 菜单Id
     */
    public void hideButtonByMenuId(final int id) {
        if (mToolbar != null) {
            MenuItem item = mToolbar.getMenu().findItem(id);
            if (item != null)
                item.setVisible(false);
        }
    }

    /**
     * Toolbar 显示添加按钮
     */
    public void showAddButton() {
        // The menu is replaced with toolbar_default_menu and the click listener is attached again.
        // The listener is needed when getMenus returned 0 and onCreate never attached it.
        if (mToolbar != null) {
            mToolbar.getMenu().clear();
            mToolbar.inflateMenu(R.menu.toolbar_default_menu);
            mToolbar.setOnMenuItemClickListener(menuItemClickListener);
        }
    }


    /**
     * Toolbar 清除菜单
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
    public void setTitle(final String title) {
        // This takes a String, so it overloads Activity.setTitle(CharSequence) and does not
        // replace it. Unlike onCreate, it sets the text even when the title is empty.
        if (null != mTvToolbarTile) {
            mTvToolbarTile.setText(title);
        }
    }

    /**
     * 返回布局id
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 返回头部布局
     *
     * @return
     */
    protected abstract View getHeadLayoutView();

    /**
     * 是否使用Handler
     *
     * @return
     */
    protected abstract boolean ifUsingHandler();

    /**
     * 设置返回图标 不设置采用默认
     *
     * @return 图标ID
     */
    protected abstract int setToolbarBackIcon();

    /**
     * 设置Toolbar菜单 不设置无菜单
     *
     * @return menuId
     */
    protected abstract int getMenus();

    /**
     * 设置头部标题 不设置无标题
     *
     * @return
     */
    protected abstract String setToolbarTitle();

    /**
     * 菜单点击事件
     *
     * @param item
     */
    protected abstract void OnMenuItemClick(MenuItem item);

    /**
     * Handler 消息
     *
     * @param msg
     */
    public abstract void OnHandleMessage(final Message msg);

    /**
     * 初始化定义View
     */
    public abstract void initDefinedView();
}
