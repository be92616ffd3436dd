/*
 * Gives fragments a base layout with an optional toolbar and visibility-driven data loading.
 * onCreateView inflates frag_base, fills its content stub with the subclass layout, and adds a
 * toolbar only when initToolbar returns a FragmentBean. requestData is called when the view is
 * created while visible and on later visibility-hint changes. setFirstLoad limits loading to a
 * single call. Toolbar clicks go to an OnToolbarClickListener when one is set, and otherwise to
 * OnMenuItemClick or back-stack handling. addFragment pushes new fragments onto the host
 * activity's back stack.
 */
package com.lansatro.tisp.hslib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.listener.OnToolbarClickListener;
import com.lansatro.tisp.hslib.model.FragmentBean;
import com.lansatro.tisp.hslib.util.UuidUtil;
import com.lansatro.tisp.hslib.widget.image.ToolbarCornerImageView;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();
    //布局View
    private View rootView;
    // Fragment 默认可见（与 getUserVisibleHint 一致），直接添加的页面在创建视图时加载；ViewPager 会先置为不可见
    private boolean isFragmentVisible = true;
    /**
     * isFirstLoad switches to load-once mode. isLoadEd records that requestData(true) has already
     * run in this instance and is never reset.
     */
    private boolean isFirstLoad = false;
    private boolean isLoadEd = false;
    //ToolBar
    private View mToolbarView;
    private Toolbar mToolbar;
    private TextView mTvTitle;
    //头部右上角 功能按钮
    private ToolbarCornerImageView mCornerImg;
    private FragmentBean mToolbarBean;

    //Toolbar按钮监听
    private OnToolbarClickListener listener;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility is stored before the rootView check, so a hint that arrives before
        // onCreateView still decides whether onCreateView loads. A ViewPager that sends false
        // first therefore causes no load until a later true hint.
        super.setUserVisibleHint(isVisibleToUser);
        this.isFragmentVisible = isVisibleToUser;
        if (rootView == null) {
            return;
        }
        // In load-once mode, only the first hint after the view exists can load, and only when
        // onCreateView has not loaded already. Later hints, including false, do nothing.
        if (isFirstLoad) {
            if (!isLoadEd) {
                isLoadEd = true;
                requestData(true);
            }
            return;
        }

        // Outside load-once mode, each hint with a view present calls requestData. Example: true,
        // false, true gives requestData(true), requestData(false), requestData(true).
        if (isFragmentVisible) {
            requestData(true);
        } else {
            requestData(false);
        }
    }

    public void setListener(OnToolbarClickListener listener) {
        this.listener = listener;
    }

    /**
     * 请求数据
     *
     * @param ifUsingHide
     */
    protected abstract void requestData(final boolean ifUsingHide);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_base, container, false);
        // A clickable root takes touches, so they don't pass to fragments stacked beneath it by
        // addFragment.
        rootView.setClickable(true);

        //初始化布局
        initView(rootView);

        //初始化子类控件
        initSubFragmentView(rootView);

        // The load happens only while visible and only the first time. Because isLoadEd stays
        // true, a view created again for this same instance does not load here.
        if (isFragmentVisible && !isLoadEd) {
            isLoadEd = true;
            requestData(true);
        }

        return rootView;
    }

    private void initView(View root) {
        //装载布局
        if (getLayoutId() != 0) {
            // A value of 0 means no subclass layout is inflated.
            ViewStub contentStub = (ViewStub) root.findViewById(R.id.frag_base_content);
            contentStub.setLayoutResource(getLayoutId());
            contentStub.inflate();
        }

        //初始化ToolBar Bean
        mToolbarBean = initToolbar();

        //是否使用ToolBar
        if (null != mToolbarBean) {
            //装载Toolbar
            ViewStub toolbar = (ViewStub) root.findViewById(R.id.frag_base_toolbar);
            // This runs only for a non-null bean. With a null bean the toolbar fields stay null,
            // and every toolbar helper below does nothing.
            toolbar.setLayoutResource(R.layout.inc_toolbar_layout);

            mToolbarView = toolbar.inflate();

            //ToolBar宿主
            mToolbar = (Toolbar) mToolbarView.findViewById(R.id.inc_toolbar);
            mTvTitle = (TextView) mToolbarView.findViewById(R.id.inc_toolbar_tv_title);
            //ToolBar右上角数字标
            mCornerImg = (ToolbarCornerImageView) mToolbarView.findViewById(R.id.inc_toolbar_img_corner);
            //设置标题
            if ((mTvTitle != null) && !TextUtils.isEmpty(mToolbarBean.getTitle())) {
                mTvTitle.setText(mToolbarBean.getTitle());
            }

            if (mToolbar != null) {
                TypedValue typedValue = new TypedValue();
                // The back icon always comes from the theme attribute app_toolbar_back_icon; no
                // subclass override is used here.
                getActivity().getTheme().resolveAttribute(R.attr.app_toolbar_back_icon, typedValue, true);
                mToolbar.setNavigationIcon(getResources().getDrawable(typedValue.resourceId));
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener, the fragment closes the host activity through CmApp
                        // when its back stack is empty. Otherwise it pops the top entry, for
                        // example one added by addFragment.
                        if (null != listener) {
                            listener.OnToolbarBackClick();
                        } else {
                            if (getActivity().getSupportFragmentManager()
                                    .getBackStackEntryCount() == 0) {
                                CmApp.killActivities(getActivity());
                            } else {
                                getActivity().getSupportFragmentManager()
                                        .popBackStack();
                            }
                        }
                    }
                });

                // A menu id of 0 in the bean means no menu and no item click listener.
                if (mToolbarBean.getMenu() != 0) {
                    mToolbar.getMenu().clear();
                    mToolbar.inflateMenu(mToolbarBean.getMenu());
                    mToolbar.setOnMenuItemClickListener(menuItemClickListener);
                }
            }
        }
    }

    //菜单监听器
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (listener != null) {
                listener.OnToolbarMenuItemClick(item);
            } else {
                OnMenuItemClick(item);
            }
            // Both paths return true, so every item click counts as handled.
            return true;
        }
    };

    /**
     * 初始化子类控件
     *
     * @param root
     */
    protected abstract void initSubFragmentView(View root);

    /**
     * 初始化 ToolBar
     *
     * @return
     */
    protected abstract FragmentBean initToolbar();

    /**
     * 继承获取布局 无ToolBar
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * Toolbar 子类处理事件
     *
     * @param item
     */
    protected abstract void OnMenuItemClick(final MenuItem item);


    /**
     * 设置Toolbar显示隐藏
     *
     * @param ifShow true显示 false隐藏
     */
    public void ifShowToolbar(boolean ifShow) {
        // Unlike the activity version, this changes only the toolbar's visibility and adjusts no
        // margins.
        if (null != mToolbar) {
            if (ifShow) {
                mToolbar.setVisibility(View.VISIBLE);
            } else {
                mToolbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置是否第一次加载
     *
     * @param firstLoad
     */
    public void setFirstLoad(boolean firstLoad) {
        // This is read only in setUserVisibleHint, so it affects loading only for fragments that
        // receive visibility hints. A call made after the first load has no effect.
        isFirstLoad = firstLoad;
    }

    /**
     * 显示某个菜单
     *
     * @param id 菜单Id
     */
    public void showButtonByMenuId(final int id) {
        if (mToolbar != null) {
            MenuItem item = mToolbar.getMenu().findItem(id);
            if (item != null)
                item.setVisible(true);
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
     * 显示右上角按钮
     */
    public void showButtonCorner() {
        //若原来有菜单
        //移除所有
        if (mCornerImg != null) {
            // The toolbar menu is cleared and the corner image replaces it. Its clicks pass a null
            // MenuItem to the listener or to OnMenuItemClick.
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
            // This works like the overload above and also sets the corner image to the given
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
        // Hiding does not bring back menu items cleared by showButtonCorner.
        if (mCornerImg != null) {
            //隐藏角标
            mCornerImg.setVisibility(View.GONE);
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
     * Toolbar 显示添加按钮
     */
    public void showAddButton() {
        if (mToolbar != null) {
            mToolbar.getMenu().clear();
            // The listener is attached again because initView attached it only when the bean's
            // menu id was nonzero.
            mToolbar.inflateMenu(R.menu.toolbar_default_menu);
            mToolbar.setOnMenuItemClickListener(menuItemClickListener);
        }
    }

    /**
     * ToolBar 设置标题
     *
     * @param title
     */
    public void setTitle(final String title) {
        // A null or empty title is ignored here, so the old text stays, unlike the activity's
        // setTitle.
        if (!TextUtils.isEmpty(title) && mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * 打开新Fragment
     *
     * @param fragment
     * @param bundle
     */
    public void addFragment(Fragment fragment, Bundle bundle) {
        // A null fragment is ignored. A null bundle keeps any arguments the fragment already has.
        if (fragment != null) {
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            // A new UUID serves as both the fragment tag and the back stack name, so each call
            // adds its own entry. The fragment is added over the host's activity_base_content
            // container, and the host must contain that id.
            String tag = UuidUtil.createUUID();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.activity_base_content, fragment, tag);
            transaction.addToBackStack(tag);
            transaction.commit();
        }
    }

}
