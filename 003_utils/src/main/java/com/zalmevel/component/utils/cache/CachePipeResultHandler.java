/*
 * Callback that turns a CachePipeResult into a result of any type; CachePipeResult.handle invokes
 * it.
 */
package com.zalmevel.component.utils.cache;

public interface CachePipeResultHandler<T,R> {

    R handle(CachePipeResult<T> cachePipeResult);
}
