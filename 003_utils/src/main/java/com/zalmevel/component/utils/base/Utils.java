/*
 * Static helpers that turn any object into a string and read the tenant key from the RPC context,
 * with an optional fallback supplier.
 */
package com.zalmevel.component.utils.base;

import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;

import java.util.function.Supplier;

import org.apache.commons.lang.StringUtils;

public class Utils {

    private Utils() {
    }

    public static String null2String(Object s) {
        return s == null ? "" : s.toString();
    }

    public static String getTenantKey(Supplier<String> supplier) {
        String tenantKey = getTenantKey();
        // The supplier runs only when the context key is null, empty or whitespace; with a null
        // supplier the blank value is returned as is.
        if (StringUtils.isBlank(tenantKey) && supplier != null) {
            tenantKey = supplier.get();
        }
        return tenantKey;
    }

    public static String getTenantKey() {
        return TenantRpcContext.getTenantKey();
    }
}
