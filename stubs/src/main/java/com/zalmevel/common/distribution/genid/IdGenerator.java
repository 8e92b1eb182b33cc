package com.zalmevel.common.distribution.genid;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 替身（stand-in）：平台分布式 id 生成器。本进程内生成唯一且递增的 id（毫秒时间左移 10 位后逐个加一）。
 */
public class IdGenerator {

    private static final AtomicLong LAST_ID = new AtomicLong();

    private IdGenerator() {
    }

    public static long generate() {
        return LAST_ID.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() << 10));
    }
}
