/*
 * Snapshots the tenant key, employee id and eteams id from TenantRpcContext on one thread, then
 * replays them through its target setters, for example on another thread.
 */
package com.zalmevel.component.utils.thread.context;

import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;

public class TenantRpcContextBean {

  private String tenantKey;
  private String eteamsId;
  private String employeeId;

  public static TenantRpcContextBean buildFromCurrentRpcContext(){
    TenantRpcContextBean tenantRpcContextBean=new TenantRpcContextBean();
    tenantRpcContextBean.tenantKey= TenantRpcContext.getTenantKey();
    tenantRpcContextBean.employeeId=TenantRpcContext.getEmployeeId();
    tenantRpcContextBean.eteamsId=TenantRpcContext.getEteamsId();
    return tenantRpcContextBean;
  }

  /**
   * Fields stay null unless filled by buildFromCurrentRpcContext, so a bean made with new passes
   * null to each setter.
   */
  public void resetRpcContext(){
    TenantRpcContext.setTargetTenantKey(tenantKey);
    TenantRpcContext.setTargetEmployeeId(employeeId);
    TenantRpcContext.setTargetEteamsId(eteamsId);
  }
}
