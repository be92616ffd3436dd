/*
 * Describes a table together with its nested child tables as a tree: each node carries its name,
 * key columns, query text, field lists and sync settings, and subTables holds further nodes of the
 * same type. The joinField and pJoinField pair names the columns that link a child to its parent
 * node. Only keyUpper starts with a value (true); every other field is null until set, and arrays,
 * lists and maps are stored by reference.
 */
package com.lansatro.tisp.hslib.model;

import java.util.List;
import java.util.Map;

public class TableConfigUp {

	private String tableName;     
    private String[] pk;           
    private String rootTag;
    private String joinField; // 与上级主键的关联字段
    private String pJoinField; //与上级表的关联字段
    private String sql;            // 查询当前表的sql
    private String[] ignoreFields; // 忽略的字段
    /**
     * Each child is a full TableConfigUp with its own subTables, so nesting can go to any depth;
     * the list may be null, as nothing initialises it.
     */
    private List<TableConfigUp> subTables; // 子表集合
    private String syncField;       // 同步字段，记录同步标识的字段
    private String[] syncValue;     // 同步字段同步成功之后改为的标识值(如:0或1)
    private String lastTimeField;    // 最后同步时间字段
    private String[] updateFieldsOnSuccess; // 同步成功后更新字段
    private Map<String, String> defaultValues;
    /**
     * Defaults to true, unlike the other settings, so a node built without setKeyUpper(false)
     * keeps it on.
     */
    private boolean keyUpper = true;
    private Map<String, String> mappingFields;
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
	public String[] getPk() {
		return pk;
	}
	public void setPk(String[] pk) {
		this.pk = pk;
	}
	public String getSyncField() {
		return syncField;
	}
	public void setSyncField(String syncField) {
		this.syncField = syncField;
	}
	public String[] getSyncValue() {
		return syncValue;
	}
	public void setSyncValue(String[] syncValue) {
		this.syncValue = syncValue;
	}
	public String getLastTimeField() {
		return lastTimeField;
	}
	public void setLastTimeField(String lastTimeField) {
		this.lastTimeField = lastTimeField;
	}
	public String[] getUpdateFieldsOnSuccess() {
		return updateFieldsOnSuccess;
	}
	public void setUpdateFieldsOnSuccess(String[] updateFieldsOnSuccess) {
		this.updateFieldsOnSuccess = updateFieldsOnSuccess;
	}
	public String[] getIgnoreFields() {
		return ignoreFields;
	}
	public void setIgnoreFields(String[] ignoreFields) {
		this.ignoreFields = ignoreFields;
	}
	public List<TableConfigUp> getSubTables() {
		return subTables;
	}
	public void setSubTables(List<TableConfigUp> subTables) {
		this.subTables = subTables;
	}
	public String getJoinField() {
		return joinField;
	}
	public void setJoinField(String joinField) {
		this.joinField = joinField;
	}
	/**
	 * The accessor names follow the bean pattern for a field whose second letter is uppercase,
	 * hence getpJoinField rather than getPJoinField.
	 */
	public String getpJoinField() {
		return pJoinField;
	}
	public void setpJoinField(String pJoinField) {
		this.pJoinField = pJoinField;
	}
	public String getRootTag() {
		return rootTag;
	}
	public void setRootTag(String rootTag) {
		this.rootTag = rootTag;
	}
	public boolean isKeyUpper() {
		return keyUpper;
	}
	public void setKeyUpper(boolean keyUpper) {
		this.keyUpper = keyUpper;
	}
	public Map<String, String> getDefaultValues() {
		return defaultValues;
	}

	public void setDefaultValues(Map<String, String> defaultValues) {
		this.defaultValues = defaultValues;
	}
	public Map<String, String> getMappingFields() {
		return mappingFields;
	}

	public void setMappingFields(Map<String, String> mappingFields) {
		this.mappingFields = mappingFields;
	}
	
}
