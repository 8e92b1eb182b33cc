package com.zalmevel.common.threadPool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 替身（stand-in）：平台线程池工具。按名称创建 ThreadPoolExecutor，同一名称总是返回同一个池。
 */
public class ThreadPoolUtil {

    private static final Map<String, ExecutorService> POOLS = new ConcurrentHashMap<>();

    private ThreadPoolUtil() {
    }

    /**
     * @param keepAliveMillis 空闲线程存活毫秒数
     * @param queueSize       LBQUEUE 模式下的队列容量
     */
    public static ExecutorService getPool(String poolName, int coreSize, int maxSize, long keepAliveMillis, int queueSize,
                                          String runMode, RejectedExecutionHandler handler) {
        return POOLS.computeIfAbsent(poolName, name -> {
            AtomicInteger number = new AtomicInteger();
            return new ThreadPoolExecutor(coreSize, maxSize, keepAliveMillis, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(queueSize), runnable -> {
                        Thread thread = new Thread(runnable, name + "-" + number.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }, handler);
        });
    }
}
