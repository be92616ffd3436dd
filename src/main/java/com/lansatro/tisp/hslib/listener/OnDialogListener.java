/*
 * Empty marker interface, extended by OnFreeViewListener and by OnTreeOrgListener.
 */
package com.lansatro.tisp.hslib.listener;

public interface OnDialogListener {
}
