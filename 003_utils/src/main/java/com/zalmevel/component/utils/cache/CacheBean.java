/*
 * Holds one cache request (module key, a key with an optional index, or a list of keys or indexes,
 * plus a value, a fallback supplier and optional switch names) and runs it against the BaseCache
 * held by CacheManager. Instances come from the static key and keys factories and are filled in
 * through the getter classes, which all wrap the same object. A read is skipped when
 * isEnableCacheSign finds its switch set to false. A single-entry miss falls back to the supplier
 * and writes the result back, while the public putCache deletes the old entry before setting the
 * new value.
 */
package com.zalmevel.component.utils.cache;

import cn.hutool.core.collection.CollectionUtil;

import com.zalmevel.common.cache.base.BaseCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class CacheBean<T> {

    /**
     * Namespace for every entry; it has the same value as CacheManager.moduleKey, and only
     * setModuleKey changes it.
     */
    String moduleKey = "BCW";
    /**
     * Full keys for a multi-key pipeline read, filled by the keys factories.
     */
    List<String> keys;
    String key;
    /**
     * index and indexes are exclusive: CacheBeanGetter throws when one is set after the other.
     */
    String index;
    List<String> indexes;
    /**
     * What putCache(BaseCache) writes; reads ignore it.
     */
    Object value;

    /**
     * Fallback for getCache on a null read; set only through setSupplier.
     */
    Supplier<T> supplier;

    /**
     * Names of the switch entries consulted by the two isEnable methods; null or blank means
     * enabled.
     */
    String enableCacheSign;
    String enableCacheNewSign;

    protected CacheBean() {
    }

    /**
     * True only for index-list reads; a keys-list bean gives false because it fills keys, not
     * indexes.
     */
    public boolean isPipeLine() {
        return indexes != null;
    }

    public T getCache() {
        return getCache(CacheManager.getCacheInstance());
    }

    /**
     * With the switch off, objects stays empty and an empty list comes back. If both keys and
     * indexes are set, the indexes result replaces the keys result.
     */
    List getCacheByPipeLine() {
        BaseCache baseCache = CacheManager.getCacheInstance();
        List<Object> objects = new ArrayList<>();
        if (isEnableCacheSign()) {
            if (Objects.nonNull(keys)) {
                objects = baseCache.getsByPipeline(moduleKey, keys);
            }
            if (Objects.nonNull(indexes)) {
                objects = baseCache.getByPipeline(moduleKey, key, indexes);
            }
        }
        // A null first element counts as a miss for the whole batch: a result like [null, x]
        // becomes a new empty list.
        if (CollectionUtil.isEmpty(objects) || Objects.isNull(CollectionUtil.get(objects, 0))) {
            return new ArrayList<>();
        }
        return objects;
    }

    public boolean putCache() {
        return putCache(CacheManager.getCacheInstance());
    }


    /**
     * Reads by key alone when index is null or empty, otherwise by key plus index.
     */
    public T getCache(BaseCache baseCache) {
        T t = null;
        if (isEnableCacheSign()) {
            if (StringUtils.isEmpty(index)) {
                t = (T) baseCache.get(moduleKey, key);
            } else {
                t = (T) baseCache.get(moduleKey, key, index);
            }
        }
        // When the switch is off, t stays null, so the supplier runs on every call; its non-null
        // result is still written back, through the overload that skips the delete.
        if (Objects.isNull(t) && Objects.nonNull(supplier)) {
            t = supplier.get();
            if (Objects.nonNull(t)) {
                //写入逻辑
                putCache(t, baseCache);
            }
        }

        return t;
    }


    /**
     * Deletes the existing entry in the given cache first, then writes value; only the result of
     * the write is returned.
     */
    public boolean putCache(BaseCache baseCache) {
        // Because the delete runs first, a failed set leaves no entry rather than the old one; the
        // delete result is ignored.
        clearCache(baseCache);
        boolean isSuccess;
        if (StringUtils.isEmpty(index)) {
            isSuccess = baseCache.set(moduleKey, key, value);
        } else {
            isSuccess = baseCache.set(moduleKey, key, index, value);
        }
        return isSuccess;
    }

    /**
     * Same write as putCache(BaseCache) without the delete; its own T shadows the class T, so any
     * value type is accepted.
     */
    private <T> boolean putCache(T value, BaseCache baseCache) {
        boolean isSuccess;
        if (StringUtils.isEmpty(index)) {
            isSuccess = baseCache.set(moduleKey, key, value);
        } else {
            isSuccess = baseCache.set(moduleKey, key, index, value);
        }
        return isSuccess;
    }

    protected boolean clearCache() {
        return clearCache(CacheManager.getCacheInstance());
    }

    private boolean clearCache(BaseCache baseCache) {
        boolean isSuccess;
        if (StringUtils.isEmpty(index)) {
            isSuccess = baseCache.del(moduleKey, key);
        } else {
            isSuccess = baseCache.del(moduleKey, key, index);
        }
        return isSuccess;
    }


    /**
     * Starts a single-key request; call index or indexes on the returned getter before reading or
     * writing.
     */
    public static <T> CacheBeanGetter<T> key(String key) {
        CacheBean<T> cacheBean = new CacheBean<>();
        cacheBean.key = key;
        return new CacheBeanGetter<>(cacheBean);
    }


    /**
     * Each key gets the prefix, so prefix "u:" with keys [1, 2] becomes [u:1, u:2].
     */
    public static <T> CacheBeanPipeKeysGetter<T> keys(String prefix, List<String> keys) {
        return keys(keys, key -> prefix + key);
    }

    public static <T> CacheBeanPipeKeysGetter<T> keys(List<String> keys, Function<String, String> function) {
        return keys(keys.stream().map(function).collect(Collectors.toList()));
    }

    public static <T> CacheBeanPipeKeysGetter<T> keys(List<String> keys) {
        CacheBean<T> cacheBean = new CacheBean<>();
        cacheBean.keys = keys;
        return new CacheBeanPipeKeysGetter<>(cacheBean);
    }

    /**
     * The switch is read through a nested CacheBean that has no switch name, so its own check
     * returns true and the lookup does not recurse. A null value (switch never set) or TRUE
     * enables the cache, FALSE disables it, and any exception during the lookup also disables it.
     */
    public boolean isEnableCacheSign() {
        String enableCacheSign = getEnableCacheSign();
        if (StringUtils.isNotBlank(enableCacheSign)) {
            try {
                Boolean isEnableCache = key("Cache::Sign::enable").index(enableCacheSign).getCache(Boolean.class);
                return Objects.isNull(isEnableCache) || Objects.equals(Boolean.TRUE, isEnableCache);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rules as isEnableCacheSign, but the switch is read under key
     * Cache::Sign::enableCacheNew.
     */
    public boolean isEnableCacheNewSign() {
        String enableCacheNewSign = getEnableCacheNewSign();
        if (StringUtils.isNotBlank(enableCacheNewSign)) {
            try {
                Boolean isEnableCacheNew = key("Cache::Sign::enableCacheNew").index(enableCacheNewSign).getCache(Boolean.class);
                return Objects.isNull(isEnableCacheNew) || Objects.equals(Boolean.TRUE, isEnableCacheNew);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets module key.
     *
     * @return the module key
     */
    public String getModuleKey() {
        return moduleKey;
    }

    /**
     * Gets keys.
     *
     * @return the keys
     */
    public List<String> getKeys() {
        return keys;
    }

    /**
     * Gets key.
     *
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets index.
     *
     * @return the index
     */
    public String getIndex() {
        return index;
    }

    /**
     * Gets indexes.
     *
     * @return the indexes
     */
    public List<String> getIndexes() {
        return indexes;
    }

    /**
     * Gets value.
     *
     * @return the value
     */
    public Object getValue() {
        return value;
    }

    /**
     * Gets supplier.
     *
     * @return the supplier
     */
    public Supplier<T> getSupplier() {
        return supplier;
    }

    /**
     * Gets enable cache sign.
     *
     * @return the enable cache sign
     */
    public String getEnableCacheSign() {
        return enableCacheSign;
    }

    /**
     * Gets enable cache new sign.
     *
     * @return the enable cache new sign
     */
    public String getEnableCacheNewSign() {
        return enableCacheNewSign;
    }

    /**
     * Sets module key.
     *
     * @param moduleKey the module key
     */
    public void setModuleKey(final String moduleKey) {
        this.moduleKey = moduleKey;
    }

    /**
     * Sets keys.
     *
     * @param keys the keys
     */
    public void setKeys(final List<String> keys) {
        this.keys = keys;
    }

    /**
     * Sets key.
     *
     * @param key the key
     */
    public void setKey(final String key) {
        this.key = key;
    }

    /**
     * Sets index.
     *
     * @param index the index
     */
    public void setIndex(final String index) {
        this.index = index;
    }

    /**
     * Sets indexes.
     *
     * @param indexes the indexes
     */
    public void setIndexes(final List<String> indexes) {
        this.indexes = indexes;
    }

    /**
     * Sets value.
     *
     * @param value the value
     */
    public void setValue(final Object value) {
        this.value = value;
    }

    /**
     * Sets supplier.
     *
     * @param supplier the supplier
     */
    public void setSupplier(final Supplier<T> supplier) {
        this.supplier = supplier;
    }

    /**
     * Sets enable cache sign.
     *
     * @param enableCacheSign the enable cache sign
     */
    public void setEnableCacheSign(final String enableCacheSign) {
        this.enableCacheSign = enableCacheSign;
    }

    /**
     * Sets enable cache new sign.
     *
     * @param enableCacheNewSign the enable cache new sign
     */
    public void setEnableCacheNewSign(final String enableCacheNewSign) {
        this.enableCacheNewSign = enableCacheNewSign;
    }
}
