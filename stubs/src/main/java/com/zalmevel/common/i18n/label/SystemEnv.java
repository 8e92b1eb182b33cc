package com.zalmevel.common.i18n.label;

/**
 * 替身（stand-in）：平台多语言标签。这里没有加载任何翻译，总是返回默认文字。
 */
public class SystemEnv {

    private SystemEnv() {
    }

    public static String getHtmlLabelName(long labelId, String defaultLabel) {
        return defaultLabel;
    }
}
