/*
 * Stand-in for the Baidu location SDK's internal address class com.baidu.location.i.i (not served
 * by any registry): d() is the address XML requests are posted to.
 */
package com.baidu.location.i;

class i {
    static String a = "https://loc.map.baidu.com/sdk.php";

    static String d() {
        return a;
    }
}
