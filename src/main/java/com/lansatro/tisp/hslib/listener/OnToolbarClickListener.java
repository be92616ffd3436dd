/*
 * Toolbar callbacks for a menu item click and for the back button.
 */
package com.lansatro.tisp.hslib.listener;

import android.view.MenuItem;

public interface OnToolbarClickListener {
    void OnToolbarMenuItemClick(MenuItem menuItem);
    void OnToolbarBackClick();
}
