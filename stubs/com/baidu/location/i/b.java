/*
 * Stand-in for the Baidu location SDK's internal settings class com.baidu.location.i.b (not served
 * by any registry): the log tag and the connect and read timeouts, in ms, of its HTTPS requests.
 */
package com.baidu.location.i;

class b {
    static String a = "baidu_location_service";
    static int b = 12000;
    static int c = 12000;
}
