package com.zalmevel.common.hrm.service;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 替身（stand-in）：平台人员服务，数据来自 stub-hrm-org.json。
 */
@Service
public class HrmCommonEmployeeService {

    /**
     * @return 人员所在部门 id，人员不存在时为 null
     */
    public Long getDepartment(String tenantKey, Long employeeId) {
        JSONObject employee = HrmOrgData.employee(tenantKey, employeeId);
        return employee == null ? null : employee.getLong("departmentId");
    }

    public List<Long> getEmpByRoleId(String tenantKey, Long roleId) {
        return HrmOrgData.employees(tenantKey).stream()
                .filter(employee -> employee.getJSONArray("roleIds").toJavaList(Long.class).contains(roleId))
                .map(employee -> employee.getLong("id"))
                .collect(Collectors.toList());
    }
}
