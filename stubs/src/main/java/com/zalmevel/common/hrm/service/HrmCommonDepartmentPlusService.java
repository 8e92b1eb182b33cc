package com.zalmevel.common.hrm.service;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.hrm.entity.department.HrmDepartment;

import org.springframework.stereotype.Service;

/**
 * 替身（stand-in）：平台部门服务，数据来自 stub-hrm-org.json。
 */
@Service
public class HrmCommonDepartmentPlusService {

    /**
     * @return 租户的顶级部门，未配置时为 null
     */
    public HrmDepartment findTopDepartment(String tenantKey) {
        JSONObject department = HrmOrgData.department(tenantKey, HrmOrgData.topDepartmentId(tenantKey));
        return department == null ? null : new HrmDepartment(department.getLong("subcompanyId"));
    }
}
