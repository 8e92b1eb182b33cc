/*
 * Last step of the write chain: putCache deletes the entry, then sets the held value.
 */
package com.zalmevel.component.utils.cache;

public class CacheBeanPutter<T> {
    CacheBean<T> cacheBean;

    public CacheBeanPutter(CacheBean<T> cacheBean) {
        this.cacheBean = cacheBean;
    }

    public boolean putCache() {
        return cacheBean.putCache();
    }

}
