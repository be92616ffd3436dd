/*
 * Maps rows of table PT_AS_PARAM, with PARAM_ID as the primary key and EXT_COL2 as the column that
 * marks a row's kind.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 参数表，EXT_COL2 为 'DIY' 的行是自定义参数
 */
@Table(name = "PT_AS_PARAM")
public class PtAsParam {
    @Id
    @Property(column = "PARAM_ID")
    protected String paramId;
    @Property(column = "EXT_COL2")
    protected String extCol2;
}
