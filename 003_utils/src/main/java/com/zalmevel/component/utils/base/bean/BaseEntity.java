/*
 * Base entity carrying an id, audit timestamps, creator, delete flag and tenant key, marked up for
 * Jackson serialization and for change-log labels. Subclasses inherit the fields, which are
 * protected.
 */
package com.zalmevel.component.utils.base.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.zalmevel.common.elog.annotation.ElogTransform;

import java.io.Serializable;
import java.util.Date;

/**
 * 顶级实体信息
 */
public class BaseEntity implements Serializable {
    /**
     * ToStringSerializer writes the id as a JSON string, so long values above 2^53 stay exact for
     * JavaScript readers.
     */
    @JsonSerialize(using = ToStringSerializer.class)
    protected Long id;

    /**
     * JsonIgnore keeps both timestamps out of JSON on output and input, so clients can neither see
     * nor set them.
     */
    @JsonIgnore
    @ElogTransform(labelId = 11143, name = "创建时间")
    protected Date createTime;

    @JsonIgnore
    @ElogTransform(labelId = 17968, name = "更新时间")
    protected Date updateTime;

    /**
     * READ_ONLY means creator appears in JSON output but is ignored when a request body is read,
     * so a client cannot set it.
     */
    @JsonSerialize(using = ToStringSerializer.class)
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    @ElogTransform(labelId = 10562, name = "创建人")
    protected Long creator;

    /**
     * WRITE_ONLY is the reverse: the delete flag is accepted from incoming JSON but never written
     * out.
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    @ElogTransform(labelId = 22271, name = "是否删除")
    protected Integer deleteType;

    /**
     * Like creator, the tenant key is shown in output and ignored on input.
     */
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    @ElogTransform(labelId = 129367, name = "租户key")
    protected String tenantKey;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getCreator() {
        return creator;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public Integer getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(Integer deleteType) {
        this.deleteType = deleteType;
    }

    public String getTenantKey() {
        return tenantKey;
    }

    public void setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
    }
}
