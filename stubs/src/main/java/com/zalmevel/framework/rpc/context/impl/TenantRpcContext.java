package com.zalmevel.framework.rpc.context.impl;

/**
 * 替身（stand-in）：平台 RPC 上下文，保存当前线程的租户 key、人员 id 和 eteams id。
 * 使用普通 ThreadLocal：线程池中的任务拿不到调用线程的值，需由调用方自行传递。
 */
public class TenantRpcContext {

    private static final ThreadLocal<String> TENANT_KEY = new ThreadLocal<>();

    private static final ThreadLocal<String> EMPLOYEE_ID = new ThreadLocal<>();

    private static final ThreadLocal<String> ETEAMS_ID = new ThreadLocal<>();

    private TenantRpcContext() {
    }

    public static String getTenantKey() {
        return TENANT_KEY.get();
    }

    public static String getEmployeeId() {
        return EMPLOYEE_ID.get();
    }

    /**
     * 人员 id 为空时返回 null。
     */
    public static Long getEmployeeIdLong() {
        String employeeId = EMPLOYEE_ID.get();
        return employeeId == null || employeeId.trim().isEmpty() ? null : Long.valueOf(employeeId.trim());
    }

    public static String getEteamsId() {
        return ETEAMS_ID.get();
    }

    public static void setTargetTenantKey(String tenantKey) {
        TENANT_KEY.set(tenantKey);
    }

    public static void setTargetEmployeeId(String employeeId) {
        EMPLOYEE_ID.set(employeeId);
    }

    public static void setTargetEteamsId(String eteamsId) {
        ETEAMS_ID.set(eteamsId);
    }
}
