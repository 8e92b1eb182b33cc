package com.zalmevel.common.elog.dto;

/**
 * 替身（stand-in）：平台操作日志上下文，保存一次操作的租户、对象、自定义信息以及新旧值。
 */
public class LoggerContext<T> {

    private String tenant_key;

    private String targetName;

    private T customInfo;

    private Object oldValues;

    private Object newValues;

    public String getTenant_key() {
        return tenant_key;
    }

    public void setTenant_key(String tenant_key) {
        this.tenant_key = tenant_key;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public T getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(T customInfo) {
        this.customInfo = customInfo;
    }

    public Object getOldValues() {
        return oldValues;
    }

    public void setOldValues(Object oldValues) {
        this.oldValues = oldValues;
    }

    public Object getNewValues() {
        return newValues;
    }

    public void setNewValues(Object newValues) {
        this.newValues = newValues;
    }
}
