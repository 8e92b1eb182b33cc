/*
 * Wraps the list from a pipeline read together with the request bean, so missing indexes can be
 * loaded, written back and merged in, and the result then turned into a map keyed by id.
 */
package com.zalmevel.component.utils.cache;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Data;

@Data
public class CachePipeResult<T> {
    List<T> result;
    CacheBean<?> cacheBean;
    Function<T, String> getIndexIdFunc;

    /**
     * Ids of non-null results come from getIndexIdFunc, and every requested index not among them
     * goes to provider; for example, indexes [a, b, c] with cached ids {a} pass [b, c]. Each
     * returned entry is written under the same key with its map key as the index, then appended to
     * result. The function is kept so that toMap() can reuse it.
     */
    public CachePipeResult<T> supplyDataWithoutCache(Function<T, String> getIndexIdFunc, Function<List<String>, Map<String,T>> provider) {
        this.getIndexIdFunc = getIndexIdFunc;
        Set<String> indexIdWithCache = this.result.stream().filter(Objects::nonNull).map(getIndexIdFunc).collect(Collectors.toSet());

        List<String> indexesWithoutInCache = cacheBean.indexes.stream().filter(indexId-> !indexIdWithCache.contains(indexId)).collect(Collectors.toList());
        Map<String,T> withoutCacheData = provider.apply(indexesWithoutInCache);
        if (Objects.nonNull(withoutCacheData)) {
            String key = this.cacheBean.key;
            for (Map.Entry<String, T> entry : withoutCacheData.entrySet()) {
                String index = entry.getKey();
                CacheBean.key(key).index(index).value(entry.getValue()).putCache();
            }
            this.result.addAll(withoutCacheData.values());
        }

        return this;
    }

    public Map<String, T> toMap() {
        // toMap() works only after supplyDataWithoutCache has stored the id function.
        if (getIndexIdFunc == null) {
            throw new UnsupportedOperationException();
        }
        return toMap(getIndexIdFunc);
    }

    /**
     * Duplicate ids make Collectors.toMap throw IllegalStateException; null elements (cache misses)
     * are left out.
     */
    public Map<String, T> toMap(Function<T, String> getIndexIdFunc) {
        return this.result.stream().filter(Objects::nonNull).collect(Collectors.toMap(getIndexIdFunc, Function.identity()));
    }


    /**
     * Passes this result to the handler and returns whatever the handler builds.
     */
    public <R> R handle(CachePipeResultHandler<T,R> cachePipeResultHandler){
        return cachePipeResultHandler.handle(this);
    }
}
