package com.zalmevel.common.hrm.entity;

/**
 * 替身（stand-in）：平台群组（频道）实体。
 */
public class HrmChannel {

    private final Long id;

    public HrmChannel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
