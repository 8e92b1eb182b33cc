package com.zalmevel.common.hrm.entity.department;

/**
 * 替身（stand-in）：平台部门实体，只保留所属分部 id。
 */
public class HrmDepartment {

    private final Long subcompanyid;

    public HrmDepartment(Long subcompanyid) {
        this.subcompanyid = subcompanyid;
    }

    public Long getSubcompanyid() {
        return subcompanyid;
    }
}
