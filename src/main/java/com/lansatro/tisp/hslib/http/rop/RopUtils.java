/*
 * Turns a parameter map into a SHA-1 signature string and into an AES-encrypted JSON string.
 */
package com.lansatro.tisp.hslib.http.rop;

import com.alibaba.fastjson.JSON;
import com.lansatro.tisp.hslib.http.crypt.AesCypher;

import org.apache.commons.lang3.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * ROP请求的签名与加密
 */
public class RopUtils {

    /**
     * 签名：secret + 按参数名排序的(参数名+参数值) + secret 的SHA-1，大写十六进制；值为空的参数不发送，也不签名
     */
    public static String sign(Map<String, String> paramValues, List<String> ignoreParamNames, String secret) {
        try {
            // Ignored names are removed before sorting, so they affect neither the order nor the
            // hash.
            List<String> paramNames = new ArrayList<>(paramValues.keySet());
            if (ignoreParamNames != null) {
                paramNames.removeAll(ignoreParamNames);
            }
            Collections.sort(paramNames);
            StringBuilder sb = new StringBuilder(secret);
            for (String paramName : paramNames) {
                // Example: with secret S and params b=2, a=1 and c empty, the hashed text is
                // Sa1b2S, and c is skipped.
                if (!StringUtils.isEmpty(paramValues.get(paramName))) {
                    sb.append(paramName).append(paramValues.get(paramName));
                }
            }
            sb.append(secret);
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sha1) {
                // Each byte becomes two uppercase hex digits, so the 20-byte digest yields 40
                // characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null map or a null secret, is rethrown as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 加密：全部参数转为JSON后用AES加密
     */
    public static String encrypt(Map<String, String> paramValues, String secret) {
        // Unlike sign, this covers every entry, empty values included, and has no ignore list.
        return AesCypher.encrypt(JSON.toJSONString(paramValues), secret);
    }
}
