/*
 * Dialog listener that receives the id and name of a clicked organization tree item.
 */
package com.lansatro.tisp.hslib.listener;

public interface OnTreeOrgListener extends OnDialogListener {
    void OnTreeOrgItemClick(String orgId, String orgName);
}
