/*
 * Maps database tables to the names of their primary-key columns, keyed two ways: by table-name
 * string and by model class. The constructor loads the built-in defaults first and then passes
 * each map to the subclass hooks, so a subclass can add tables or replace a default key by putting
 * the same key again. Callers then look up a key column with primaryKey or list the registered
 * tables and classes.
 */
package com.lansatro.tisp.hslib.db;

import com.lansatro.tisp.hslib.model.CmOmDivision;
import com.lansatro.tisp.hslib.model.CmOmMinOrg;
import com.lansatro.tisp.hslib.model.CmOtEnumType;
import com.lansatro.tisp.hslib.model.FileMeta;
import com.lansatro.tisp.hslib.model.MenuModule;
import com.lansatro.tisp.hslib.model.PdaUser;
import com.lansatro.tisp.hslib.model.PdaUserRecord;
import com.lansatro.tisp.hslib.model.PtAsParam;
import com.lansatro.tisp.hslib.model.PtDcStatDataA;
import com.lansatro.tisp.hslib.model.PtDcStatDataB;
import com.lansatro.tisp.hslib.model.PtDcStatDataC;
import com.lansatro.tisp.hslib.model.PtDcStatDataD;
import com.lansatro.tisp.hslib.model.PtDcStatDataE;
import com.lansatro.tisp.hslib.model.PtDcStatDataF;
import com.lansatro.tisp.hslib.model.PtDcStatDataG;
import com.lansatro.tisp.hslib.model.PtDcStatDataH;
import com.lansatro.tisp.hslib.model.PtDcStatDataTemp;
import com.lansatro.tisp.hslib.model.PtDcStatDataZ;
import com.lansatro.tisp.hslib.model.PtDsBillSetMas;
import com.lansatro.tisp.hslib.model.PtDsBillTblBodySet;
import com.lansatro.tisp.hslib.model.PtIxEnumData;
import com.lansatro.tisp.hslib.model.PtIxIdx;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseTable {
	/**
	 * Table name to primary-key column; lookups are case-sensitive, so "module" and "MODULE" would
	 * be distinct entries.
	 */
	private Map<String, String> tableNames = new HashMap<>();
	/**
	 * Model class to the same key column its table has in tableNames; the two maps are filled side
	 * by side but this class never checks them against each other.
	 */
	private Map<Class<?>, String> tablesClazz = new HashMap<>();

	/**
	 * Defaults go in before the abstract hooks run, so a subclass entry with an existing key
	 * overwrites the default instead of being overwritten. The hooks run while BaseTable is being
	 * constructed, before the subclass's own field initializers.
	 */
	public BaseTable() {
		defaultInit();
		this.initTableName(this.tableNames);
		this.initTableClazz(this.tablesClazz);
	}

	private void defaultInit() {
		defaultInitTableName();
		defaultInitTableClazz();
	}

	/**
	 * Several classes share one key column: the ten PtDcStatData tables all use
	 * DATA_STORE_BASE_TBL_ID. Because this method is protected, a subclass may override it to
	 * replace the whole default set.
	 */
	protected void defaultInitTableClazz() {
		this.tablesClazz.put(FileMeta.class, "FILE_ID");
		this.tablesClazz.put(CmOmDivision.class, "DIVISION_ID");
		this.tablesClazz.put(CmOmMinOrg.class, "ORG_MAIN_ID");
		this.tablesClazz.put(PdaUser.class, "loginName");
		this.tablesClazz.put(MenuModule.class, "uuid");
		this.tablesClazz.put(PdaUserRecord.class, "LOGIN_NAME");
		this.tablesClazz.put(PtDsBillTblBodySet.class, "BILL_TBL_BODY_SET_ID");
		this.tablesClazz.put(PtDsBillSetMas.class, "BILL_SET_MAS_ID");
		this.tablesClazz.put(PtDcStatDataA.class, "DATA_STORE_BASE_TBL_ID");
		this.tablesClazz.put(PtDcStatDataB.class, "DATA_STORE_BASE_TBL_ID");
		this.tablesClazz.put(PtDcStatDataC.class, "DATA_STORE_BASE_TBL_ID");
		this.tablesClazz.put(PtDcStatDataD.class, "DATA_STORE_BASE_TBL_ID");
		this.tablesClazz.put(PtDcStatDataE.class, "DATA_STORE_BASE_TBL_ID");
		this.tablesClazz.put(PtDcStatDataF.class, "DATA_STORE_BASE_TBL_ID");
		this.tablesClazz.put(PtDcStatDataG.class, "DATA_STORE_BASE_TBL_ID");
		this.tablesClazz.put(PtDcStatDataH.class, "DATA_STORE_BASE_TBL_ID");
		this.tablesClazz.put(PtDcStatDataZ.class, "DATA_STORE_BASE_TBL_ID");
		this.tablesClazz.put(PtDcStatDataTemp.class, "DATA_STORE_BASE_TBL_ID");
		this.tablesClazz.put(PtIxEnumData.class, "ENUM_DATA_ID");
		this.tablesClazz.put(PtIxIdx.class, "IDX_ID");
		this.tablesClazz.put(PtAsParam.class, "PARAM_ID");
		this.tablesClazz.put(CmOtEnumType.class, "ENUM_TYPE_ID");
	}

	/**
	 * Entries match defaultInitTableClazz one for one; adding a table here without its class there
	 * leaves getTableName and getTablesClazz out of step.
	 */
	protected void defaultInitTableName() {
		this.tableNames.put("FILE_META", "FILE_ID");
		this.tableNames.put("CM_OM_DIVISION", "DIVISION_ID");
		this.tableNames.put("CM_OM_MIN_ORG", "ORG_MAIN_ID");
		this.tableNames.put("PDA_USER", "loginName");
		this.tableNames.put("module", "uuid");
		this.tableNames.put("PDA_USER_RECORD", "LOGIN_NAME");
		this.tableNames.put("PT_DS_BILL_TBL_BODY_SET", "BILL_TBL_BODY_SET_ID");
		this.tableNames.put("PT_DS_BILL_SET_MAS", "BILL_SET_MAS_ID");
		this.tableNames.put("PT_DC_STAT_DATA_A", "DATA_STORE_BASE_TBL_ID");
		this.tableNames.put("PT_DC_STAT_DATA_B", "DATA_STORE_BASE_TBL_ID");
		this.tableNames.put("PT_DC_STAT_DATA_C", "DATA_STORE_BASE_TBL_ID");
		this.tableNames.put("PT_DC_STAT_DATA_D", "DATA_STORE_BASE_TBL_ID");
		this.tableNames.put("PT_DC_STAT_DATA_E", "DATA_STORE_BASE_TBL_ID");
		this.tableNames.put("PT_DC_STAT_DATA_F", "DATA_STORE_BASE_TBL_ID");
		this.tableNames.put("PT_DC_STAT_DATA_G", "DATA_STORE_BASE_TBL_ID");
		this.tableNames.put("PT_DC_STAT_DATA_H", "DATA_STORE_BASE_TBL_ID");
		this.tableNames.put("PT_DC_STAT_DATA_Z", "DATA_STORE_BASE_TBL_ID");
		this.tableNames.put("PT_DC_STAT_DATA_TEMP", "DATA_STORE_BASE_TBL_ID");
		this.tableNames.put("PT_IX_ENUM_DATA", "ENUM_DATA_ID");
		this.tableNames.put("PT_IX_IDX", "IDX_ID");
		this.tableNames.put("PT_AS_PARAM", "PARAM_ID");
		this.tableNames.put("CM_OT_ENUM_TYPE", "ENUM_TYPE_ID");
	}

	/**
	 * Returns the map's live key view, so removing from the returned set also removes the mapping;
	 * HashMap gives no fixed iteration order.
	 */
	public Set<Class<?>> getTablesClazz() {
		return this.tablesClazz.keySet();
	}

	public Set<String> getTableName() {
		return this.tableNames.keySet();
	}

	/**
	 * Returns the column only for an exact name match, e.g. "PT_IX_IDX" gives "IDX_ID", and null
	 * for an unknown or null name.
	 */
	public String primaryKey(String tableName) {
		if (this.tableNames == null) {
			defaultInit();
			this.initTableName(this.tableNames);
			this.initTableClazz(this.tablesClazz);
		}
		return this.tableNames.containsKey(tableName) ? this.tableNames.get(tableName) : null;
	}

	/**
	 * Hook that receives the live class map after the defaults are in; entries put here add to or
	 * override them.
	 */
	protected abstract void initTableClazz(Map<Class<?>, String> tablesClazz);

	/**
	 * Same as initTableClazz but for the name map, called just before it.
	 */
	protected abstract void initTableName(Map<String, String> tableNames);
}
