/*
 * Binds the shared collection-data columns to table PT_DC_STAT_DATA_TEMP without adding any.
 */
package com.lansatro.tisp.hslib.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "PT_DC_STAT_DATA_TEMP")
public class PtDcStatDataTemp extends PtDcStatData {
}
