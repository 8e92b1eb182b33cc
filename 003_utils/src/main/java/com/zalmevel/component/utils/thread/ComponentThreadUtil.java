/*
 * Runs a function over each element of a list, or over one value, as CompletableFuture tasks and
 * either gathers the non-null results or only waits for completion. Each entry point snapshots the
 * caller's tenant RPC context, and every task restores it on its worker thread before calling the
 * function. A failure goes to the parameter's exception handler, or to the log when none is set,
 * and continueOnException decides whether the task's future fails.
 */
package com.zalmevel.component.utils.thread;

import com.alibaba.ttl.threadpool.TtlExecutors;
import com.zalmevel.common.threadPool.ThreadPoolUtil;
import com.zalmevel.common.threadPool.constant.RunModeConstant;
import com.zalmevel.component.utils.thread.bean.CollectionExecuteParam;
import com.zalmevel.component.utils.thread.bean.ExecuteResult;
import com.zalmevel.component.utils.thread.bean.SingleExecuteParam;
import com.zalmevel.component.utils.thread.context.TenantRpcContextBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多线程并发处理工具类
 * <p>
 *
 */
@SuppressWarnings(value = {"unused"})
public class ComponentThreadUtil {
  private final static Logger log = LoggerFactory.getLogger(ComponentThreadUtil.class);
  
  // Every call requests the pool under the fixed name below. CallerRunsPolicy makes the submitting
  // thread run a task itself when the pool rejects it, instead of throwing
  // RejectedExecutionException.
  private static Executor getExecutor(String customPoolName) {
    String poolName = "COMPONENT-THREAD-UTIL";
    if (StringUtils.isNotEmpty(poolName)) {
      // customPoolName is currently ignored; all callers share this pool
    }
    ExecutorService pool = ThreadPoolUtil.getPool(poolName, 50, 50, 30_000, 5000,
        RunModeConstant.LBQUEUE, new ThreadPoolExecutor.CallerRunsPolicy());
    // The TTL wrapper copies TransmittableThreadLocal values from the submitting thread into each
    // task at submission time.
    return TtlExecutors.getTtlExecutor(pool);
  }
  
  // Submits one task per element, waits for all of them and returns the non-null results in input
  // order. An empty list gives an empty result list, and a null list throws NullPointerException
  // at the loop.
  public static <T, R> ExecuteResult<R> supplyAsync(CollectionExecuteParam<T, R> collectionExecuteParam, Executor executor) {
    ExecuteResult<R> executeResult = new ExecuteResult();
    List<R> results = new ArrayList();
    List<CompletableFuture<R>> futures = new ArrayList();
    // Taken once on the calling thread, because worker threads do not carry the caller's RPC
    // context; every task restores this same snapshot.
    TenantRpcContextBean tenantRpcContextBean = TenantRpcContextBean.buildFromCurrentRpcContext();
    for (T element : collectionExecuteParam.getFrom()) {
      CompletableFuture<R> future = CompletableFuture.supplyAsync(() -> {
        try {
          tenantRpcContextBean.resetRpcContext();
          return collectionExecuteParam.getExecute().apply(element);
        } catch (Exception e) {
          if (collectionExecuteParam.getExceptionHandler() != null) {
            collectionExecuteParam.getExceptionHandler().accept(e);
          } else {
            log.error(e.getMessage(), e);
          }
          // When false, this future fails. When true, the task falls through to return null, so
          // that element is simply missing from the results.
          if (!collectionExecuteParam.isContinueOnException()) {
            throw new CompletionException(e);
          }
        }
        return null;
      }, executor);
      futures.add(future);
    }
    // If any future failed, join throws a CompletionException to the caller, so the collecting
    // loop below is not reached.
    CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).join();
    for (CompletableFuture<R> future : futures) {
      try {
        R e = future.get();
        // A function that returns null looks the same as a failure that was let through: from [a,
        // b, c] where b throws with continueOnException true, the results are [f(a), f(c)].
        if (e != null) {
          results.add(e);
        }
      } catch (InterruptedException | ExecutionException e) {
        if (collectionExecuteParam.getExceptionHandler() != null) {
          collectionExecuteParam.getExceptionHandler().accept(e);
        } else {
          log.error(e.getMessage(), e);
        }
      }
    }
    executeResult.setResults(results);
    return executeResult;
  }
  
  public static <T, R> ExecuteResult<R> supplyAsync(CollectionExecuteParam<T, R> collectionExecuteParam, String poolName) {
    
    return supplyAsync(collectionExecuteParam, getExecutor(poolName));
  }
  
  public static <T, R> ExecuteResult<R> supplyAsync(CollectionExecuteParam<T, R> collectionExecuteParam) {
    return supplyAsync(collectionExecuteParam, getExecutor(null));
  }
  
  // Same flow as supplyAsync, but the function's return values are discarded and the call only
  // blocks until every task has finished.
  public static <T, R> void runAsync(CollectionExecuteParam<T, R> collectionExecuteParam, Executor executor) {
    List<CompletableFuture<Void>> futures = new ArrayList<>();
    TenantRpcContextBean tenantRpcContextBean = TenantRpcContextBean.buildFromCurrentRpcContext();
    for (T element : collectionExecuteParam.getFrom()) {
      CompletableFuture<Void> future = CompletableFuture.runAsync(() -> {
        try {
          tenantRpcContextBean.resetRpcContext();
          collectionExecuteParam.getExecute().apply(element);
        } catch (Exception e) {
          if (collectionExecuteParam.getExceptionHandler() != null) {
            collectionExecuteParam.getExceptionHandler().accept(e);
          } else {
            log.error(e.getMessage(), e);
          }
          if (!collectionExecuteParam.isContinueOnException()) {
            throw new CompletionException(e);
          }
        }
      }, executor);
      futures.add(future);
    }
    CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).join();
    for (CompletableFuture<Void> future : futures) {
      try {
        future.get();
      } catch (InterruptedException | ExecutionException e) {
        if (collectionExecuteParam.getExceptionHandler() != null) {
          collectionExecuteParam.getExceptionHandler().accept(e);
        } else {
          log.error(e.getMessage(), e);
        }
      }
    }
  }
  
  // Blocks on the task. With continueOnException false, a failure reaches the handler twice: first
  // the original exception inside the task, then the same exception wrapped in an
  // ExecutionException here.
  public static <T, R> void runAsync(SingleExecuteParam<T, R> singleExecuteParam, Executor executor) {
    CompletableFuture<Void> future = run(singleExecuteParam, executor);
    try {
      future.get();
    } catch (InterruptedException | ExecutionException e) {
      if (singleExecuteParam.getExceptionHandler() != null) {
        singleExecuteParam.getExceptionHandler().accept(e);
      } else {
        log.error(e.getMessage(), e);
      }
    }
  }
  
  // Returns without waiting, so the caller must join or get the future to see completion or
  // failure. The context snapshot is taken at call time.
  public static <T, R> CompletableFuture<Void> run(SingleExecuteParam<T, R> singleExecuteParam, Executor executor) {
    TenantRpcContextBean tenantRpcContextBean = TenantRpcContextBean.buildFromCurrentRpcContext();
    return CompletableFuture.runAsync(() -> {
      try {
        tenantRpcContextBean.resetRpcContext();
        singleExecuteParam.getExecute().apply(singleExecuteParam.getFrom());
      } catch (Exception e) {
        if (singleExecuteParam.getExceptionHandler() != null) {
          singleExecuteParam.getExceptionHandler().accept(e);
        } else {
          log.error(e.getMessage(), e);
        }
        if (!singleExecuteParam.isContinueOnException()) {
          throw new CompletionException(e);
        }
      }
    }, executor);
  }
}
