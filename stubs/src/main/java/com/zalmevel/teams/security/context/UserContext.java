package com.zalmevel.teams.security.context;

import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;

/**
 * 替身（stand-in）：平台登录上下文，不做登录校验；当前用户的租户 key 和人员 id 取自 TenantRpcContext。
 */
public class UserContext {

    private UserContext() {
    }

    public static CurrentUser getCurrentUser() {
        return new CurrentUser(TenantRpcContext.getTenantKey(), TenantRpcContext.getEmployeeIdLong());
    }

    public static class CurrentUser {

        private final String tenantKey;

        private final Long employeeId;

        CurrentUser(String tenantKey, Long employeeId) {
            this.tenantKey = tenantKey;
            this.employeeId = employeeId;
        }

        public String getTenantKey() {
            return tenantKey;
        }

        public Long getEmployeeId() {
            return employeeId;
        }
    }
}
