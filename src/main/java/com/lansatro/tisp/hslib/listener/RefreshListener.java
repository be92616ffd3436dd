/*
 * Callback pair for refreshing a list and for loading more items.
 */
package com.lansatro.tisp.hslib.listener;

public interface RefreshListener {
    void Refresh();
    void  LoadMore();
}
