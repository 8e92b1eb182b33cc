/*
 * Serializable bean that carries two strings for a map-setting log entry. It has no logic beyond
 * getters and setters, and the fixed serialVersionUID keeps its serialized form stable across
 * builds.
 */
package com.zalmevel.component.map.biz.entry;

import java.io.Serializable;

/**
 * 地图设置操作日志的自定义信息：操作人所在的分部和部门
 */
public class ElogMap implements Serializable {

    private static final long serialVersionUID = -264551208580710186L;

    /**
     * 分部
     */
    private String segment;

    /**
     * 部门
     */
    private String department;

    public String getSegment() {
        return segment;
    }

    public String getDepartment() {
        return department;
    }

    public void setSegment(final String segment) {
        this.segment = segment;
    }

    public void setDepartment(final String department) {
        this.department = department;
    }
}
