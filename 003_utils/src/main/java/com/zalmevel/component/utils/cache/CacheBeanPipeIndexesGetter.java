/*
 * Reads one key's values for a list of indexes in a single pipeline call, returning either a plain
 * list or a CachePipeResult that can fill the indexes that were missing.
 */
package com.zalmevel.component.utils.cache;

import com.zalmevel.component.utils.base.TypeReference;

import java.util.List;

public class CacheBeanPipeIndexesGetter<T> extends CacheBeanBaseGetter<T, CacheBeanPipeIndexesGetter<T>> {
    public CacheBeanPipeIndexesGetter(CacheBean<T> cacheBean) {
        this.cacheBean = cacheBean;
    }


    public <T> List<T> getCacheByPipeLine(Class<T> tClass) {
        return (List<T>) cacheBean.getCacheByPipeLine();
    }

    /**
     * The bean is passed along so CachePipeResult can see the requested key and indexes when it
     * loads the missing entries.
     */
    public <T> CachePipeResult<T> getCacheByPipeLine(TypeReference<T> typeReference) {
        List<T> cacheByPipeLine = (List<T>) cacheBean.getCacheByPipeLine();
        CachePipeResult<T> cacheResult = new CachePipeResult<T>();
        cacheResult.setCacheBean(cacheBean);
        cacheResult.setResult(cacheByPipeLine);
        return cacheResult;
    }


}
