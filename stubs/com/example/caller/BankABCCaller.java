/*
 * Stand-in for the ABC bank app's caller library (not served by any registry, and the bank app is
 * not here): it answers that the bank app is not available, so payment goes to the bank's download
 * page, and refuses to start it.
 */
package com.example.caller;

import android.app.Activity;

public class BankABCCaller {

    public static boolean isBankABCAvaiable(Activity activity) {
        return false;
    }

    public static void startBankABC(Activity activity, String appPackage, String callbackActivity, String method, String tokenId) {
        throw new IllegalStateException("bank app not available");
    }
}
