/*
 * Callback that receives the list of PhotoDir entries a scan found.
 */
package com.lansatro.tisp.hslib.listener;

import com.lansatro.tisp.hslib.model.PhotoDir;

import java.util.List;

public interface ScanResultListener {
    public void onScanResult(List<PhotoDir> result);
}
