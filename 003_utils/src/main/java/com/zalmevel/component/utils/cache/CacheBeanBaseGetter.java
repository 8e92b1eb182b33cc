/*
 * Fluent setters for the switch names, shared by the getters; CurrentType is the concrete
 * subclass, so the cast keeps chained calls typed as that subclass.
 */
package com.zalmevel.component.utils.cache;

public class CacheBeanBaseGetter<T, CurrentType> {
    CacheBean<T> cacheBean;

    public CurrentType enableCacheSign(String enableCacheSign) {
        cacheBean.setEnableCacheSign(enableCacheSign);
        return (CurrentType) this;
    }

    public CurrentType enableCacheNewSign(String enableCacheNewSign) {
        cacheBean.setEnableCacheNewSign(enableCacheNewSign);
        return (CurrentType) this;
    }
}
