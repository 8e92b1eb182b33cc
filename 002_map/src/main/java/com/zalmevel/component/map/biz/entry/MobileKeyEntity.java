/*
 * Holds one mobile-side map key entry: the map name, key type, package name, the key itself and a
 * sort order. It has plain getters and setters and no validation.
 */
package com.zalmevel.component.map.biz.entry;

/**
 * 移动端key配置
 */
public class MobileKeyEntity {
    /**
     * 地图名称
     */
    private String mapName;
    /**
     *  key类型
     */
    private String keyType;
    /**
     * 包名
     */
    private String packageName;
    /**
     * key
     */
    private String key;
    /**
     * 排序
     */
    private int sort = 0;

    public String getMapName(){
        return mapName;
    }
    public String getKeyType(){
        return keyType;
    }
    public String getPackageName(){
        return packageName;
    }
    public String getKey(){
        return key;
    }
    /**
     * Returns 0 when setSort was never called. The String fields stay null until set.
     */
    public int getSort(){
        return this.sort;
    }

    public void setMapName(final String mapName) {
        this.mapName = mapName;
    }

    public void setKeyType(final String keyType) {
        this.keyType = keyType;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setSort(final int sort) {
        this.sort = sort;
    }
}
