package com.zalmevel.component.utils.base.bean;

import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class UserParam {
    private String tenantKey;
    private Long employeeId;


    /**
     * Builds the parameter from the current RPC context; throws IllegalArgumentException when the
     * context carries no employee id or no tenant key.
     */
    public static UserParam ofContext() {
        UserParam userParam = new UserParam();
        if (TenantRpcContext.getEmployeeIdLong() != null) {
            userParam.setEmployeeId(TenantRpcContext.getEmployeeIdLong());
        } else {
            throw new IllegalArgumentException();
        }
        if (TenantRpcContext.getTenantKey() != null) {
            userParam.setTenantKey(TenantRpcContext.getTenantKey());
        } else {
            throw new IllegalArgumentException();
        }
        return userParam;
    }
}
