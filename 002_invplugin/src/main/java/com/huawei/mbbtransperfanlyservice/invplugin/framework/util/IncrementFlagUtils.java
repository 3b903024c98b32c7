/*
 * Reports whether the current thread belongs to the RSS consumer pool, judged by the
 * "RSS-Consumer-ThreadPool" thread-name prefix.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.util;

public final class IncrementFlagUtils {

    /**
     * 增量标志判断工具的构造函数
     */
    private IncrementFlagUtils() {
    }

    /**
     * 判断当前线程是否为消费者线程如果是返回True，否则返回false
     *
     * @return 是否为增量
     */
    public static boolean isIncrementTrigger() {
        return Thread.currentThread().getName().startsWith("RSS-Consumer-ThreadPool");
    }
}
