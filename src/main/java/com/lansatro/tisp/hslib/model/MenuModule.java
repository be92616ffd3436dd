/*
 * Mapped by the afinal ORM to the table module with uuid as its primary key; only url is exposed,
 * and only for reading.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 菜单模块，url 为要打开的 Activity 类名
 */
@Table(name = "module")
public class MenuModule {
    @Id
    protected String uuid;
    protected String url;

    public String getUrl() {
        return url;
    }
}
