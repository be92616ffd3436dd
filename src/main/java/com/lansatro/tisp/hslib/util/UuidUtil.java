/*
 * Returns a random UUID as 32 hex characters by dropping its four hyphens.
 */
package com.lansatro.tisp.hslib.util;

import java.util.UUID;

/**
 * uuid 工具类
 */
public class UuidUtil {
    /**
     * 创建并返回uuid。
     * @return uuid
     */
    public static  String createUUID() {
        UUID uid = UUID.randomUUID();
        String uuid = uid.toString().replace("-", "");
        return uuid;
    }
}
