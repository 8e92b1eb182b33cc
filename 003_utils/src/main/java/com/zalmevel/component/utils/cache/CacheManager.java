/*
 * Spring component that exposes the injected BaseCache both through instance methods and, once
 * init has run, through the static getCacheInstance used by CacheBean. Most methods build a
 * CacheBean chain and turn any exception into null or false; the two putCache methods let
 * exceptions reach the caller. Every entry goes under module key BCW.
 */
package com.zalmevel.component.utils.cache;

import com.zalmevel.common.cache.base.BaseCache;
import com.zalmevel.component.utils.base.TypeReference;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CacheManager {

    private static final Logger log = LoggerFactory.getLogger(CacheManager.class);

    @Resource
    protected BaseCache baseCache;

    protected static final String moduleKey = "BCW";

    private static CacheManager cacheManager;

    /**
     * Puts the bean in a static field so CacheBean, which is not a Spring bean, can reach the
     * cache. Any CacheBean call before this runs fails with NullPointerException in
     * getCacheInstance.
     */
    @PostConstruct
    public void init(){
        cacheManager = this;
    }

    /**
     * Calls BaseCache directly, so no switch is checked and a null first element is not filtered
     * out; clazz only fixes T.
     */
    public <T> List<T> getByPipeline(String key, List<String> indexes, Class<T> clazz) {
        try{
            return this.baseCache.getByPipeline(moduleKey, key, indexes);
        }catch (Exception e){
            return null;
        }
    }
    
    /**
     * handler receives the raw pipeline list; an exception from the read or from the handler gives
     * null.
     */
    public <T> List<T> getByPipeline(String key, List<String> indexes, Function<List<T>, List<T>> handler) {
        try{
            List<T> byPipeline = this.baseCache.getByPipeline(moduleKey, key, indexes);
            return handler.apply(byPipeline);
        }catch (Exception e){
            return null;
        }
    }


    /**
     * No supplier is set, so a miss returns null without loading anything.
     */
    public <T> T getCache(String key, Class<T> clazz) {
        try{
            return CacheBean.key(key).getCache(clazz);
        }catch (Exception e){
            return null;
        }
    }

    public <T> T getCache(String key, TypeReference<T> typeReference) {
        try{
            return CacheBean.key(key).getCache(typeReference);
        }catch (Exception e){
            return null;
        }
    }


    public <T> T getCache(String key, String index, Class<T> clazz) {
        try{
            return CacheBean.key(key).index(index).getCache(clazz);
        }catch (Exception e){
            return null;
        }
    }

    public <T> T getCache(String key, String index, TypeReference<T> typeReference) {
        try{
            return CacheBean.key(key).index(index).getCache(typeReference);
        }catch (Exception e){
            return null;
        }
    }

    public boolean clearCache(String key) {
        try{
            return CacheBean.key(key).clearCache();
        }catch (Exception e){
            return false;
        }
    }

    public boolean clearCache(String key, String index) {
        try{
            return CacheBean.key(key).index(index).clearCache();
        }catch (Exception e){
            return false;
        }
    }

    /**
     * On a miss, the supplier's non-null result is written back; an exception anywhere, including
     * inside the supplier, returns null.
     */
    public <T> T getCacheOrGet(String key, String index, Supplier<T> supplier) {
        try{
            return CacheBean.key(key).index(index).getCacheOrGet(supplier);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Not wrapped in try/catch, so cache errors reach the caller; the old entry is deleted before
     * the set.
     */
    public boolean putCache(String key, Object object) {
       return CacheBean.key(key).value(object).putCache();
    }

    public boolean putCache(String key, String index, Object object) {
        return CacheBean.key(key).index(index).value(object).putCache();
    }


    /**
     * Null until init has run.
     */
    protected static BaseCache getCacheInstance() {
        return cacheManager.baseCache;
    }
}
