/*
 * Re-exports the scan-related resource ids from the library's R.id as public static constants, so
 * scanning code can refer to them through one class.
 */
package com.lansatro.tisp.hslib.zxing.utils;

import com.lansatro.tisp.hslib.R;

public class Ids {

    public static final int id_decode = R.id.id_decode;
    public static final int id_decode_failed = R.id.id_decode_failed;
    public static final int id_decode_succeeded = R.id.id_decode_succeeded;
    public static final int id_quit = R.id.id_quit;
    public static final int id_restart_preview = R.id.id_restart_preview;
    public static final int id_return_scan_result = R.id.id_return_scan_result;
}
