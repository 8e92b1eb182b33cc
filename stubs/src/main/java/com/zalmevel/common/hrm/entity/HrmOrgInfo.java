package com.zalmevel.common.hrm.entity;

/**
 * 替身（stand-in）：平台组织服务返回的组织信息（部门名与分部名）。
 */
public class HrmOrgInfo {

    private String departmentName;

    private String subcompanyName;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getSubcompanyName() {
        return subcompanyName;
    }

    public void setSubcompanyName(String subcompanyName) {
        this.subcompanyName = subcompanyName;
    }
}
