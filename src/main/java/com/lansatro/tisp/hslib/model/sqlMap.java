/*
 * Bundles a SQL string with its parameter list, optional where-clause arguments and an optional
 * select query.
 */
package com.lansatro.tisp.hslib.model;

import java.util.List;

public class sqlMap {
    public String sql;
    public List<Object> params; //params参数数组
    public String[] whereClauseParams = null; //whereClauseParams存储参数 
    public String selectSql = null; //selectSql存储select语句(当为删除或更新sql时) 
}
