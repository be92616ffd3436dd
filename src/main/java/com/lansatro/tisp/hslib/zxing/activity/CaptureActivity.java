/*
 * Declares an empty abstract class with no members that extends no Android type.
 */
package com.lansatro.tisp.hslib.zxing.activity;

public abstract class CaptureActivity {
}
