/*
 * Holds the settings for handling one table by name: an optional key column list, an optional
 * delete condition, an optional sync field with its values and an optional map of default values.
 * Each constructor fills only the fields it takes and leaves the rest null; defaultValues is
 * reachable only through its setter. Arrays and the map are kept by reference, so later changes by
 * the caller show through.
 */
package com.lansatro.tisp.hslib.model;

import java.util.Map;

public class TableConfig {
	private String tableName;    
	private String[] pk;          
	private String deleteWhereClause; 
	private String syncField;      
	private String[] syncValue;    
	private Map<String, String> defaultValues;
	
	public TableConfig(String tableName) {
		this.tableName = tableName;
	}
	public TableConfig(String tableName, String[] pk) {
		this.tableName = tableName;
		this.pk = pk;
	}
	
	/**
	 * The two-argument forms differ only by the second parameter's type, so passing a bare null
	 * there does not compile without a cast to String or String[].
	 */
	public TableConfig(String tableName, String deleteWhereClause) {
		this.tableName = tableName;
		this.deleteWhereClause = deleteWhereClause;
	}
	public TableConfig(String tableName, String[] pk, String deleteWhereClause) {
		this.tableName = tableName;
		this.pk = pk;
		this.deleteWhereClause = deleteWhereClause;
	}
	
	public TableConfig(String tableName, String syncField, String[] syncValue) {
		this.tableName = tableName;
		this.syncField = syncField;
		this.syncValue = syncValue;
	}
	
	public TableConfig(String tableName, String deleteWhereClause, String syncField,
			String[] syncValue) {
		this.tableName = tableName;
		this.deleteWhereClause = deleteWhereClause;
		this.syncField = syncField;
		this.syncValue = syncValue;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String[] getPk() {
		return pk;
	}
	public void setPk(String[] pk) {
		this.pk = pk;
	}
	public String getDeleteWhereClause() {
		return deleteWhereClause;
	}
	public void setDeleteWhereClause(String deleteWhereClause) {
		this.deleteWhereClause = deleteWhereClause;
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
	public Map<String, String> getDefaultValues() {
		return defaultValues;
	}

	public void setDefaultValues(Map<String, String> defaultValues) {
		this.defaultValues = defaultValues;
	}
	
}
