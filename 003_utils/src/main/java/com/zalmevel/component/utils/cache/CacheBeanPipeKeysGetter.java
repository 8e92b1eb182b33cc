/*
 * Reads many full keys in one pipeline call through the shared CacheBean, returning either a plain
 * list or a CachePipeResult wrapper.
 */
package com.zalmevel.component.utils.cache;

import com.zalmevel.component.utils.base.TypeReference;

import java.util.List;

public class CacheBeanPipeKeysGetter<T> extends CacheBeanBaseGetter<T, CacheBeanPipeKeysGetter<T>> {
    public CacheBeanPipeKeysGetter(CacheBean<T> cacheBean) {
        this.cacheBean = cacheBean;
    }

    public <T> List<T> getCacheByPipeLine(Class<T> tClass) {
        return (List<T>) cacheBean.getCacheByPipeLine();
    }

    /**
     * The same null-first rule as CacheBean.getCacheByPipeLine applies: when the first key misses,
     * the result is an empty list.
     */
    public <T> CachePipeResult<T> getCacheByPipeLine(TypeReference<T> typeReference) {
        List<T> cacheByPipeLine = (List<T>) cacheBean.getCacheByPipeLine();
        CachePipeResult<T> cacheResult = new CachePipeResult<T>();
        cacheResult.setCacheBean(cacheBean);
        cacheResult.setResult(cacheByPipeLine);
        return cacheResult;
    }

}
