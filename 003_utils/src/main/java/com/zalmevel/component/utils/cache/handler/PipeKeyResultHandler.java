/*
 * Fills in results that a cache pipeline read left missing. It strips the prefix from the
 * requested cache keys and subtracts the keys already present in the result. It loads the rest
 * either in one batch through pipeGetFunction or key by key through getFunction, and the batch
 * function wins when both are set. Loaded values are appended to the same result list and, when
 * enableCacheNew is true, are also written back under prefix plus key. prefix and at least one
 * loader must be set through the chained setters before handle runs.
 */
package com.zalmevel.component.utils.cache.handler;

import cn.hutool.core.collection.CollectionUtil;

import com.zalmevel.component.utils.cache.CacheBean;
import com.zalmevel.component.utils.cache.CachePipeResult;
import com.zalmevel.component.utils.cache.CachePipeResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 结果处理器 用来处理过滤后还缺失的key对应的结果
 */
@Data
@Accessors(chain = true)
public class PipeKeyResultHandler<T> implements CachePipeResultHandler<T, CachePipeResult<T>> {
    /**
     * key的前缀
     */
    private String prefix;
    /**
     * 获取key的函数式
     */
    private Function<T, String> getUniqueKeys;
    /**
     * 获取结果的函数式
     */
    private Function<List<String>, Map<String, T>> pipeGetFunction;
    /**
     * 获取结果的函数式
     */
    private Function<String, T> getFunction;
    /**
     * 当走到这里的时候是否缓存新值
     */
    private boolean enableCacheNew = false;

    @Override
    public CachePipeResult<T> handle(CachePipeResult<T> cachePipeResult) {
        // If the result list is null, nothing is loaded and the input is returned unchanged.
        List<T> result = cachePipeResult.getResult();
        // 需要获取的key集合
        Set<String> keys = cachePipeResult.getCacheBean().getKeys().stream().map(key -> key.replaceFirst(prefix, "")).collect(Collectors.toSet());
        // 数据不为空
        if (Objects.nonNull(result)) {
            // replaceFirst above treats prefix as a regular expression: prefix "user:" turns key
            // "user:42" into "42", which getUniqueKeys must return for that cached value so it is
            // not reloaded.
            Set<String> keysInCache = result.stream().filter(Objects::nonNull).map(getUniqueKeys).collect(Collectors.toSet());
            // 剩余的key为没获取到值的key
            keys.removeAll(keysInCache);
            if (CollectionUtil.isNotEmpty(keys)) {
                Map<String, T> newValueMapping = new HashMap<>();
                // 通过pipe查询来获取未获取到的值
                if (Objects.nonNull(pipeGetFunction)) {
                    // If the batch function returns null, the isNotEmpty check below treats it as
                    // empty and nothing is added.
                    newValueMapping = pipeGetFunction.apply(new ArrayList<>(keys));
                    // 通过常规操作获取未获取到的值
                } else if (Objects.nonNull(getFunction)) {
                    for (String key : keys) {
                        // A null from getFunction is still put in the map, so it becomes a null
                        // element in the result and, with enableCacheNew, a null cached value.
                        T r = getFunction.apply(key);
                        newValueMapping.put(key, r);
                    }
                }
                if (CollectionUtil.isNotEmpty(newValueMapping)) {
                    // 是否缓存新的结果
                    if (enableCacheNew) {
                        for (Map.Entry<String, T> entry : newValueMapping.entrySet()) {
                            CacheBean.key(prefix + entry.getKey()).value(entry.getValue()).putCache();
                        }
                    }
                    // Values are appended in map iteration order, not request order, and getResult
                    // must return a mutable list.
                    cachePipeResult.getResult().addAll(newValueMapping.values());
                }
            }
        }
        return cachePipeResult;
    }
}
