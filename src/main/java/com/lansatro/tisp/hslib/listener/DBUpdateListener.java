/*
 * Callback contract with one no-argument method, updata, for implementers.
 */
package com.lansatro.tisp.hslib.listener;

public interface DBUpdateListener {

    void updata();
}
