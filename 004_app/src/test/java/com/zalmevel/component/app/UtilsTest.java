/*
 * Checks three plain utilities without a Spring context: the tenant key lookup with its supplier
 * fallback, UserParam built from the RPC context, and ExecuteResult.flat. signOut clears the
 * tenant and employee after each test.
 */
package com.zalmevel.component.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalmevel.component.utils.base.Utils;
import com.zalmevel.component.utils.base.bean.UserParam;
import com.zalmevel.component.utils.thread.bean.ExecuteResult;
import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UtilsTest {

    @AfterEach
    void signOut() {
        TenantRpcContext.setTargetTenantKey(null);
        TenantRpcContext.setTargetEmployeeId(null);
    }

    @Test
    void tenantKeyComesFromTheContextElseFromTheSupplier() {
        // A blank key " " counts as missing when a supplier is given, so "fallback" is returned;
        // with a null supplier the blank key comes back unchanged.
        TenantRpcContext.setTargetTenantKey(" ");
        assertEquals("fallback", Utils.getTenantKey(() -> "fallback"));
        assertEquals(" ", Utils.getTenantKey(null));
        TenantRpcContext.setTargetTenantKey("t1");
        assertEquals("t1", Utils.getTenantKey(() -> "fallback"));
        assertEquals("", Utils.null2String(null));
    }

    @Test
    void userParamNeedsAnEmployeeInTheContext() {
        TenantRpcContext.setTargetTenantKey("t1");
        // With a tenant but no employee id, ofContext throws IllegalArgumentException; once "1001"
        // is set, it is expected to appear as the Long 1001.
        assertThrows(IllegalArgumentException.class, UserParam::ofContext);
        TenantRpcContext.setTargetEmployeeId("1001");
        assertEquals(new UserParam().setTenantKey("t1").setEmployeeId(1001L), UserParam.ofContext());
    }

    @Test
    void flatSpreadsListsOneLevel() {
        ExecuteResult<Object> result = new ExecuteResult<>();
        // Lists are spread one level: [[1,2],3,[[4]]] becomes [1,2,3,[4]], and the inner [4] stays
        // a list.
        result.setResults(Arrays.asList(Arrays.asList(1, 2), 3, Arrays.asList(Arrays.asList(4))));
        assertEquals(Arrays.asList(1, 2, 3, Arrays.asList(4)), result.flat());
        // Only requires that main runs with an empty argument array without throwing.
        ExecuteResult.main(new String[0]);
    }
}
