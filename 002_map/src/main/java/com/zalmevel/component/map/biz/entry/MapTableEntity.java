/*
 * Holds one stored map-settings row: one map's keys, its template JSON and its switch flag, tied
 * to one mobile package or to none. MapSettingEntity builds these rows from the front-end view and
 * reads them back into it, and most fields carry an ElogTransform display name.
 */
package com.zalmevel.component.map.biz.entry;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.elog.annotation.ElogTransform;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 地图基础信息类
 */
public class MapTableEntity implements Serializable {
    private static final long serialVersionUID = -264551208580710099L;

    /**
     * id
     */
    @ElogTransform(name = "id")
    private String id;
    /**
     * 地图key
     */
    @ElogTransform(name = "地图key")
    private String mapKey;

    /**
     * 地图服务端key
     */
    @ElogTransform(name = "地图服务端key")
    private String mapServiceKey;

    /**
     * 移动端IOS key
     */
    @ElogTransform(name = "地图Ios端key")
    private String mapIosKey;

    /**
     * 移动端Android key
     */
    @ElogTransform(name = "地图Android端key")
    private String mapAndroidKey;

    /**
     * 地图名称
     */
    @ElogTransform(name = "地图名")
    private String mapName;

    /**
     * 模板使用者json
     */
    @ElogTransform(name = "地图使用者")
    private String templateObject;

    /**
     * 默认使用地图
     */
    @ElogTransform(name = "默认使用")
    private int defaultMap;

    /**
     * 是否启用容灾
     */
    @ElogTransform(name = "是否运行切换")
    private int isSwitchover;

    /**
     * 租户key
     */
    @ElogTransform(name = "租户key")
    private String tenantKey;

    /**
     * 创建时间
     */
    @ElogTransform(name = "创建时间")
    private String createTime;

    /**
     * 修改时间
     */
    @ElogTransform(name = "修改时间")
    private String updateTime;

    /**
     * 创建者
     */
    @ElogTransform(name = "创建者")
    private Long creator;

    /**
     * 删除标记
     */
    private int deleteType = 0;

    /**
     * 移动端包名
     */
    private String packageName;

    /**
     * 是否使用地图
     */
    private String isUsable;

    /**
     * Parses templateObject as a fastjson array of maps. MapSettingEntity writes "[]" for a map
     * with no template, which parses to an empty list.
     */
    public List<Map> getTemplateList() {
        return JSONObject.parseArray(templateObject, Map.class);
    }

    public String getId() {
        return id;
    }

    /**
     * Holds "webKey,iosKey,androidKey", with "null" for blanks and "_sort_n" on mobile keys, as
     * built by MapSettingEntity; on reading, a single value without commas is also accepted.
     */
    public String getMapKey() {
        return mapKey;
    }

    /**
     * For gaode this is "serviceKey,securityJsCode"; for the other maps it is the service key
     * alone.
     */
    public String getMapServiceKey() {
        return mapServiceKey;
    }

    public String getMapIosKey() {
        return mapIosKey;
    }

    public String getMapAndroidKey() {
        return mapAndroidKey;
    }

    public String getMapName() {
        return mapName;
    }

    public String getTemplateObject() {
        return templateObject;
    }

    public int getDefaultMap() {
        return defaultMap;
    }

    /**
     * 1 when map switching is allowed and 0 otherwise; every row written in one save carries the
     * same value.
     */
    public int getIsSwitchover() {
        return isSwitchover;
    }

    public String getTenantKey() {
        return tenantKey;
    }

    /**
     * When MapSettingEntity builds the row, this is formatted as yyyy-MM-dd HH:mm:ss and equals
     * updateTime.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Long getCreator() {
        return creator;
    }

    public int getDeleteType() {
        return deleteType;
    }

    /**
     * The mobile package whose keys this row holds; it stays null on the row that holds only the
     * web key.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * null when the map is enabled; otherwise it holds the map's own name.
     */
    public String getIsUsable() {
        return isUsable;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setMapKey(final String mapKey) {
        this.mapKey = mapKey;
    }

    public void setMapServiceKey(final String mapServiceKey) {
        this.mapServiceKey = mapServiceKey;
    }

    public void setMapIosKey(final String mapIosKey) {
        this.mapIosKey = mapIosKey;
    }

    public void setMapAndroidKey(final String mapAndroidKey) {
        this.mapAndroidKey = mapAndroidKey;
    }

    public void setMapName(final String mapName) {
        this.mapName = mapName;
    }

    public void setTemplateObject(final String templateObject) {
        this.templateObject = templateObject;
    }

    public void setDefaultMap(final int defaultMap) {
        this.defaultMap = defaultMap;
    }

    public void setIsSwitchover(final int isSwitchover) {
        this.isSwitchover = isSwitchover;
    }

    public void setTenantKey(final String tenantKey) {
        this.tenantKey = tenantKey;
    }

    public void setCreateTime(final String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(final String updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreator(final Long creator) {
        this.creator = creator;
    }

    public void setDeleteType(final int deleteType) {
        this.deleteType = deleteType;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public void setIsUsable(final String isUsable) {
        this.isUsable = isUsable;
    }
}
