/*
 * Contract for a fixed table header over a RecyclerView: it gives the header height and parent
 * colour, maps each position to a header id, and creates and binds the header view holders.
 */
package com.lansatro.tisp.hslib.listener;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 固定表头
 * @param <VH>
 */
public interface FixHeaderAdapter<VH extends RecyclerView.ViewHolder> {
    int getTableHeaderHeight();
    int getTableHeaderParentGroupColor();
    long getHeaderId(int position);
    VH onCreateHeaderViewHolder(ViewGroup parent);
    void onBindHeaderViewHolder(VH holder, int position);
    int getItemCount();
}
