package com.zalmevel.common.hrm.service;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.hrm.entity.HrmOrgInfo;

import org.springframework.stereotype.Service;

/**
 * 替身（stand-in）：平台组织服务，数据来自 stub-hrm-org.json。部门或人员不存在时返回名称为空的信息。
 */
@Service
public class HrmCommonOrganizationService {

    /**
     * @param orgId 部门 id
     * @return 该部门及其所属分部的名称
     */
    public HrmOrgInfo getOrgInfoByOrgId(Long orgId, String tenantKey) {
        HrmOrgInfo orgInfo = new HrmOrgInfo();
        JSONObject department = HrmOrgData.department(tenantKey, orgId);
        if (department != null) {
            orgInfo.setDepartmentName(department.getString("name"));
            JSONObject subcompany = HrmOrgData.subcompany(tenantKey, department.getLong("subcompanyId"));
            if (subcompany != null) {
                orgInfo.setSubcompanyName(subcompany.getString("name"));
            }
        }
        return orgInfo;
    }

    /**
     * @return 人员所在部门及其分部的名称
     */
    public HrmOrgInfo getOrgInfoByEmployeeId(Long employeeId, String tenantKey) {
        JSONObject employee = HrmOrgData.employee(tenantKey, employeeId);
        return getOrgInfoByOrgId(employee == null ? null : employee.getLong("departmentId"), tenantKey);
    }
}
