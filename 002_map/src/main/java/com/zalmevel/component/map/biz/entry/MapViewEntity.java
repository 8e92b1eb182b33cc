/*
 * Holds a map-view configuration: a flag for whether users may switch maps, the list of usable
 * maps, a general template, one key map for each of four web map providers, and a list of mobile
 * key entries. Every field except the flag starts as an empty collection, so getters return
 * non-null until a setter replaces it with the caller's value, which may be null. Getters return
 * the live collections, so changing a returned list or map changes this entity. All four provider
 * key maps share the same ElogTransform label id.
 */
package com.zalmevel.component.map.biz.entry;

import com.zalmevel.common.elog.annotation.ElogTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapViewEntity {
    /**
     * 是否允许用户切换地图
     */
    @ElogTransform(name = "允许用户切换地图", labelId = 93318)
    private boolean Switchover;
    /**
     * 可用地图设置
     */
    @ElogTransform(name = "可用地图设置", labelId = 93316)
    private List<String> maps = new ArrayList<>();
    /**
     * 地图通用设置
     */
    @ElogTransform(name = "地图通用设置", labelId = 93317)
    private Map<String, List<Map>> template = new HashMap<>();
    /**
     * gaode地图key配置
     */
    @ElogTransform(name = "gaode地图key配置", labelId = 93324)
    private Map<String,String> gaodeMapKey = new HashMap<>();
    /**
     * baidu地图key配置
     */
    @ElogTransform(name = "baidu地图key配置", labelId = 93324)
    private Map<String,String> baiduMapKey = new HashMap<>();
    /**
     * tencent地图key配置
     */
    @ElogTransform(name = "tencent地图key配置", labelId = 93324)
    private Map<String,String> tencentMapKey = new HashMap<>();
    /**
     * google地图key配置
     */
    @ElogTransform(name = "google地图key配置", labelId = 93324)
    private Map<String,String> googleMapKey = new HashMap<>();
    
    /**
     * 移动端key配置
     */
    private List<MobileKeyEntity> mobileKeyList = new ArrayList<>();
    
    /**
     * The flag has two setters, setIsSwitchover and setSwitchover. Both write the same field, so
     * either one pairs with this getter.
     */
    public boolean isSwitchover(){
        return Switchover;
    }
    public void setIsSwitchover(boolean isSwitchover){
        this.Switchover = isSwitchover;
    }
    public List<String> getMaps() {
        return maps;
    }

    /**
     * Template values are lists of raw Map, so their entries are untyped and readers must cast
     * what they take out.
     */
    public Map<String, List<Map>> getTemplate() {
        return template;
    }

    public Map<String, String> getGaodeMapKey() {
        return gaodeMapKey;
    }

    public Map<String, String> getBaiduMapKey() {
        return baiduMapKey;
    }

    public Map<String, String> getTencentMapKey() {
        return tencentMapKey;
    }

    public Map<String, String> getGoogleMapKey() {
        return googleMapKey;
    }

    /**
     * Unlike every other field here, mobileKeyList carries no ElogTransform annotation.
     */
    public List<MobileKeyEntity> getMobileKeyList() {
        return mobileKeyList;
    }

    public void setSwitchover(final boolean Switchover) {
        this.Switchover = Switchover;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through getMaps.
     */
    public void setMaps(final List<String> maps) {
        this.maps = maps;
    }

    public void setTemplate(final Map<String, List<Map>> template) {
        this.template = template;
    }

    public void setGaodeMapKey(final Map<String, String> gaodeMapKey) {
        this.gaodeMapKey = gaodeMapKey;
    }

    public void setBaiduMapKey(final Map<String, String> baiduMapKey) {
        this.baiduMapKey = baiduMapKey;
    }

    public void setTencentMapKey(final Map<String, String> tencentMapKey) {
        this.tencentMapKey = tencentMapKey;
    }

    public void setGoogleMapKey(final Map<String, String> googleMapKey) {
        this.googleMapKey = googleMapKey;
    }

    public void setMobileKeyList(final List<MobileKeyEntity> mobileKeyList) {
        this.mobileKeyList = mobileKeyList;
    }
}
