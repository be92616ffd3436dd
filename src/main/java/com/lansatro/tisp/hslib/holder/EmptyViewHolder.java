/*
 * Placeholder holder with no child views; it keeps only the root view.
 */
package com.lansatro.tisp.hslib.holder;

import android.view.View;

public class EmptyViewHolder extends CollectViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }


}
