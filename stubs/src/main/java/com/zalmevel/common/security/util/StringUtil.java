package com.zalmevel.common.security.util;

/**
 * 替身（stand-in）：平台字符串工具。
 */
public class StringUtil {

    private StringUtil() {
    }

    public static String null2String(Object s) {
        return s == null ? "" : s.toString();
    }
}
