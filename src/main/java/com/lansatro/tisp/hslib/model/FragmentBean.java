/*
 * Immutable pair of toolbar title and menu resource id, both fixed by the constructor with no
 * setters.
 */
package com.lansatro.tisp.hslib.model;

/**
 * BaseFragment 的 Toolbar 配置：标题与菜单（菜单资源id，0 为无菜单）
 */
public class FragmentBean {
    private String title;
    private int menu;

    public FragmentBean(String title, int menu) {
        this.title = title;
        this.menu = menu;
    }

    public String getTitle() {
        return title;
    }

    public int getMenu() {
        return menu;
    }
}
