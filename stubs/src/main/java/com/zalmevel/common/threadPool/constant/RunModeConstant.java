package com.zalmevel.common.threadPool.constant;

/**
 * 替身（stand-in）：平台线程池的运行模式常量。
 */
public interface RunModeConstant {

    /**
     * 使用有界 LinkedBlockingQueue 排队
     */
    String LBQUEUE = "LBQUEUE";
}
