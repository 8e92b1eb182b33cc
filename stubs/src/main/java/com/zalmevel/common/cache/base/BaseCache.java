package com.zalmevel.common.cache.base;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * 替身（stand-in）：平台缓存 BaseCache，把缓存放在本进程内存中。
 * 按 module+key 写入的值与按 module+key+index 写入的值分开存放；null 值不写入。
 */
@Component
public class BaseCache {

    private final Map<String, Map<String, Object>> values = new ConcurrentHashMap<>();

    private final Map<String, Map<String, Map<String, Object>>> indexedValues = new ConcurrentHashMap<>();

    public Object get(String module, String key) {
        return keys(module).get(key);
    }

    public Object get(String module, String key, String index) {
        return indexes(module, key).get(index);
    }

    public boolean set(String module, String key, Object value) {
        if (value == null) {
            return false;
        }
        keys(module).put(key, value);
        return true;
    }

    public boolean set(String module, String key, String index, Object value) {
        if (value == null) {
            return false;
        }
        indexes(module, key).put(index, value);
        return true;
    }

    /**
     * @return 是否删除了已有的值
     */
    public boolean del(String module, String key) {
        return keys(module).remove(key) != null;
    }

    public boolean del(String module, String key, String index) {
        return indexes(module, key).remove(index) != null;
    }

    /**
     * 按 keys 的顺序返回值，缺失处为 null。
     */
    public <T> List<T> getsByPipeline(String module, List<String> keys) {
        List<T> result = new ArrayList<>();
        for (String key : keys) {
            result.add((T) get(module, key));
        }
        return result;
    }

    /**
     * 按 indexes 的顺序返回 key 下的值，缺失处为 null。
     */
    public <T> List<T> getByPipeline(String module, String key, List<String> indexes) {
        List<T> result = new ArrayList<>();
        for (String index : indexes) {
            result.add((T) get(module, key, index));
        }
        return result;
    }

    public Set<String> getAllIndex(String module, String key) {
        return new HashSet<>(indexes(module, key).keySet());
    }

    private Map<String, Object> keys(String module) {
        return values.computeIfAbsent(module, m -> new ConcurrentHashMap<>());
    }

    private Map<String, Object> indexes(String module, String key) {
        return indexedValues.computeIfAbsent(module, m -> new ConcurrentHashMap<>())
                .computeIfAbsent(key, k -> new ConcurrentHashMap<>());
    }
}
