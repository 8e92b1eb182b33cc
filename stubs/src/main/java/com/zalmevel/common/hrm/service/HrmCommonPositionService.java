package com.zalmevel.common.hrm.service;

import com.alibaba.fastjson.JSONObject;

import org.springframework.stereotype.Service;

/**
 * 替身（stand-in）：平台岗位服务，数据来自 stub-hrm-org.json。
 */
@Service
public class HrmCommonPositionService {

    public boolean ifBelongsToPosition(Long employeeId, Long positionId, String tenantKey) {
        JSONObject employee = HrmOrgData.employee(tenantKey, employeeId);
        return employee != null && employee.getJSONArray("positionIds").toJavaList(Long.class).contains(positionId);
    }
}
