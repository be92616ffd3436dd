/*
 * Abstract base that keeps the root view of one collection row so subclasses can look up its child
 * views.
 */
package com.lansatro.tisp.hslib.holder;

import android.view.View;

public abstract class CollectViewHolder {
    private View view;

    public CollectViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }


}
