/*
 * Turns a cache pipe result into a map keyed by the caller-supplied key function, after dropping
 * null elements.
 */
package com.zalmevel.component.utils.cache.handler;

import com.zalmevel.component.utils.cache.CachePipeResult;
import com.zalmevel.component.utils.cache.CachePipeResultHandler;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class MapConvertHandler<T> implements CachePipeResultHandler<T, Map<String, T>> {
    /**
     * 获取key的函数式
     */
    private Function<T, String> getUniqueKeys;

    public MapConvertHandler(Function<T, String> getUniqueKeys) {
        this.getUniqueKeys = getUniqueKeys;
    }

    @Override
    public Map<String, T> handle(CachePipeResult<T> cachePipeResult) {
        // Collectors.toMap throws IllegalStateException if two elements produce the same key, and
        // a null result list fails here with a NullPointerException.
        return cachePipeResult.getResult().stream().filter(Objects::nonNull).collect(Collectors.toMap(getUniqueKeys, Function.identity()));
    }
}
