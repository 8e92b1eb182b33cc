/*
 * Exercises ComponentThreadUtil's collection and single-task calls, using failOnTwo as the task:
 * it throws on element 2 and otherwise returns tenant key, employee id and element joined by
 * colons, so each result shows whether the caller's tenant context reached the task. signIn sets
 * tenant t1 and employee 1001 before each test, and signOut clears them afterwards. Calls run
 * either on the utility's default pool or on the injected componentExecutor. Exception handlers
 * collect into thread-safe collections, and the asserts check results, handler entries and thrown
 * wrappers.
 */
package com.zalmevel.component.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.component.utils.thread.ComponentThreadUtil;
import com.zalmevel.component.utils.thread.bean.CollectionExecuteParam;
import com.zalmevel.component.utils.thread.bean.SingleExecuteParam;
import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class ThreadUtilTest {

    /**
     * Resolved from the test Spring context by its qualifier and passed as the explicit pool in
     * the two-argument calls.
     */
    @Autowired
    @Qualifier("componentExecutor")
    Executor componentExecutor;

    @BeforeEach
    void signIn() {
        TenantRpcContext.setTargetTenantKey("t1");
        TenantRpcContext.setTargetEmployeeId("1001");
    }

    @AfterEach
    void signOut() {
        // Resetting to null keeps these values from reaching a later test that runs on the same
        // thread.
        TenantRpcContext.setTargetTenantKey(null);
        TenantRpcContext.setTargetEmployeeId(null);
    }

    /**
     * The varargs go through Arrays.asList, so a call with no elements gives an empty, fixed-size
     * source list.
     */
    private static <R> CollectionExecuteParam<Integer, R> param(Function<Integer, R> execute, Integer... from) {
        CollectionExecuteParam<Integer, R> param = new CollectionExecuteParam<>();
        param.setFrom(Arrays.asList(from));
        param.setExecute(execute);
        return param;
    }

    /**
     * Element 2 throws IllegalStateException "two"; element 3 under t1/1001 gives "t1:1001:3". A
     * null element would throw NullPointerException when unboxed for the comparison.
     */
    private static String failOnTwo(Integer element) {
        if (element == 2) {
            throw new IllegalStateException("two");
        }
        return TenantRpcContext.getTenantKey() + ":" + TenantRpcContext.getEmployeeId() + ":" + element;
    }

    @Test
    void supplyAsyncGivesResultsWithTheCallersTenantOnBothPools() {
        // The expected list follows input order 1, 3, so the assertions require results in source
        // order whichever task finishes first.
        List<String> expected = Arrays.asList("t1:1001:1", "t1:1001:3");
        assertEquals(expected, ComponentThreadUtil.supplyAsync(param(ThreadUtilTest::failOnTwo, 1, 3)).getResults());
        assertEquals(expected, ComponentThreadUtil.supplyAsync(param(ThreadUtilTest::failOnTwo, 1, 3), componentExecutor).getResults());
        // With no elements, the overload taking a String second argument is expected to return an
        // empty results list.
        assertEquals(Collections.emptyList(), ComponentThreadUtil.supplyAsync(param(ThreadUtilTest::failOnTwo), "any").getResults());
    }

    @Test
    void failuresStopTheCallUnlessContinueOnExceptionDropsThem() {
        // A copy-on-write list lets the handler add from any thread while the test reads it
        // afterwards.
        List<Exception> handled = new CopyOnWriteArrayList<>();
        CollectionExecuteParam<Integer, String> param = param(ThreadUtilTest::failOnTwo, 1, 2, 3);
        param.setExceptionHandler(handled::add);
        // With continueOnException set, the failure on 2 is passed to the handler and left out of
        // the results, leaving only elements 1 and 3.
        param.setContinueOnException(true);
        assertEquals(Arrays.asList("t1:1001:1", "t1:1001:3"), ComponentThreadUtil.supplyAsync(param, componentExecutor).getResults());
        assertEquals("two", handled.get(0).getMessage());

        // A fresh param with no handler and no continue flag: both calls are expected to surface
        // the failure on 2 as CompletionException, the wrapper CompletableFuture uses for a failed
        // stage.
        CollectionExecuteParam<Integer, String> stopping = param(ThreadUtilTest::failOnTwo, 1, 2, 3);
        assertThrows(CompletionException.class, () -> ComponentThreadUtil.supplyAsync(stopping, componentExecutor));
        assertThrows(CompletionException.class, () -> ComponentThreadUtil.runAsync(stopping, componentExecutor));
    }

    @Test
    void runAsyncAndRunExecuteEveryTaskWithTheTenant() throws Exception {
        // A concurrent key set, so tasks may add from several threads.
        Set<String> seen = ConcurrentHashMap.newKeySet();
        ComponentThreadUtil.runAsync(param(element -> seen.add(failOnTwo(element)), 1, 3), componentExecutor);
        // Checked as soon as runAsync returns, so it holds only if runAsync waits for both tasks.
        assertEquals(2, seen.size());

        SingleExecuteParam<Integer, Boolean> single = new SingleExecuteParam<>();
        single.setFrom(5);
        single.setExecute(element -> seen.add(failOnTwo(element)));
        // get() blocks until the single task completes before its result is checked.
        ComponentThreadUtil.run(single, componentExecutor).get();
        assertTrue(seen.contains("t1:1001:5"));

        List<Exception> handled = new CopyOnWriteArrayList<>();
        // Element 2 now fails; the handler is expected to receive the IllegalStateException first
        // and then an ExecutionException, two entries for one failure.
        single.setFrom(2);
        single.setExceptionHandler(handled::add);
        ComponentThreadUtil.runAsync(single, componentExecutor);
        assertEquals(IllegalStateException.class, handled.get(0).getClass());
        assertEquals(ExecutionException.class, handled.get(1).getClass());

        // With continueOnException set, a second failing run adds one more handler entry (3 in
        // all) and get() does not throw.
        single.setContinueOnException(true);
        ComponentThreadUtil.run(single, componentExecutor).get();
        assertEquals(3, handled.size());
    }
}
