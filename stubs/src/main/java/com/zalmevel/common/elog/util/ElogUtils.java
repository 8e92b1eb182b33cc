package com.zalmevel.common.elog.util;

import com.zalmevel.common.elog.dto.LoggerContext;

/**
 * 替身（stand-in）：平台操作日志工具，每个线程持有一个当前日志上下文。
 */
public class ElogUtils {

    private static final ThreadLocal<LoggerContext<?>> CONTEXT = ThreadLocal.withInitial(LoggerContext::new);

    private ElogUtils() {
    }

    public static <T> LoggerContext<T> currentElogContext() {
        return (LoggerContext<T>) CONTEXT.get();
    }
}
