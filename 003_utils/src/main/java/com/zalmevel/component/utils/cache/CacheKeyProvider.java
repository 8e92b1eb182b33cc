/*
 * Holds constant names of cache switches for callers to use.
 */
package com.zalmevel.component.utils.cache;

public interface CacheKeyProvider {

    /**
     * 配置自定义的缓存功能启用标识
     */
    String CUSTOM_BROWSER_CACHE = "CUSTOM_BROWSER_CACHE";


}
