/*
 * Declares remote operations on logic flows scoped by app, reference or tenant, each answering
 * with a WeaResult of Boolean; only the ecode merge must be implemented.
 */
package com.zalmevel.component.designer.remote;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.ebuilder.common.module.designer.dto.LogicRelateLayoutDto;

import java.util.List;
import java.util.Map;

/**
 * logic 远程逻辑
 *
 */
public interface RemoteLogicFlowService {

    /**
     * The only abstract method, so every implementation must supply it.
     */
    WeaResult<Boolean> mergeLogicEcode(LogicRelateLayoutDto logicRelate);

    /**
     * Like the four defaults after it, this returns null rather than a WeaResult unless an
     * implementation overrides it, so callers must handle a null result.
     */
    default WeaResult<Boolean> pushTenantConfig(Map<String, Object> configMap, String tenantKey) {
        return null;
    }

    default WeaResult<Boolean> deleteLogicByAppId(Long appId, String tenantKey) {
        return null;
    }

    default WeaResult<Boolean> restoreLogicByAppId(Long appId, String tenantKey) {
        return null;
    }

    default WeaResult<Boolean> changeLogicAppId(String refType, List<Long> refId, Long appId, String tenantKey) {
        return null;
    }

    default WeaResult<Boolean> deleteLogicByRefId(String refType, List<Long> refId, String tenantKey) {
        return null;
    }

}
