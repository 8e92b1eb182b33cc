/*
 * Fluent front end for a single-key CacheBean: choose one index or an index list, then read,
 * read-or-load, write or clear. Reads and clears act on the wrapped bean, while value() builds a
 * separate bean for the write.
 */
package com.zalmevel.component.utils.cache;

import com.zalmevel.component.utils.base.TypeReference;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

public class CacheBeanGetter<T> extends CacheBeanBaseGetter<T, CacheBeanGetter<T>> {
    public CacheBeanGetter(CacheBean<T> cacheBean) {
        this.cacheBean = cacheBean;
    }
    /**
     * Throws if indexes is already set, keeping single-index and list modes apart.
     */
    public CacheBeanGetter<T> index(String index) {
        if (Objects.nonNull(cacheBean.getIndexes())) {
            throw new UnsupportedOperationException();
        }
        cacheBean.setIndex(index);
        return this;
    }

    public CacheBeanPipeIndexesGetter<T> indexes(List<String> indexes) {
        if (Objects.nonNull(cacheBean.getIndex())) {
            throw new UnsupportedOperationException();
        }
        cacheBean.setIndexes(indexes);
        return new CacheBeanPipeIndexesGetter<>(cacheBean);
    }

    /**
     * The new bean copies only key and index, so switch names set on this getter do not carry over
     * to the write.
     */
    public <T> CacheBeanPutter<T> value(T value) {
        CacheBean<T> setterCacheBean = new CacheBean<>();
        setterCacheBean.key = cacheBean.key;
        setterCacheBean.index = cacheBean.index;
        setterCacheBean.value = value;
        return new CacheBeanPutter<>(setterCacheBean);
    }


    public T getCache() {
        return cacheBean.getCache();
    }

    /**
     * The result is an unchecked cast of the cached object; a type mismatch shows up as
     * ClassCastException where the caller uses the value.
     */
    public <T> T getCache(Class<T> tClass) {
        return (T) getCache();
    }

    public <T> T getCache(TypeReference<T> typeReference) {
        return (T) getCache();
    }

    /**
     * A null from the cache counts as a miss. A non-null supplier result is stored with
     * delete-then-set, and a null result is returned without being stored.
     */
    public <T> T getCacheOrGet(Supplier<T> supplier) {
        T cache = (T) getCache();
        if (Objects.nonNull(cache)) {
            return cache;
        } else {
            T t = supplier.get();
            if(t != null){
                value(t).putCache();
            }
            return t;
        }
    }

    public boolean clearCache() {
        return cacheBean.clearCache();
    }
}
