/*
 * Base key-value holder for map data. A HashMap backs typed getters and fluent setters that use
 * fixed keys such as zoom, center, address, ip, lng, lat and size. setLng and setLat also copy the
 * value under raw_lng and raw_lat. getString returns null for a missing or null value, and
 * otherwise returns the String.valueOf form of any stored object.
 */
package com.zalmevel.component.map.entity;

import java.util.HashMap;
import java.util.Map;

public class MapEntity {

    /*内部地图数据*/
    Map<String, Object> innerMap = new HashMap<>();

    public Object get(String key) {
        return innerMap.get(key);
    }

    public MapEntity set(String key, Object value) {
        innerMap.put(key, value);
        return this;
    }

    public Map<String, Object> getInnerMap() {
        return innerMap;
    }

    /**
     * A Double 1.5 stored under lng comes back as "1.5".
     */
    public String getString(String key) {
        return innerMap.get(key) != null ? String.valueOf(innerMap.get(key)) : null;
    }

    /**
     * Throws ClassCastException if the stored value is not a Double, for example a String written
     * by setLng.
     */
    public Double getDouble(String key) {
        return (Double) innerMap.get(key);
    }

    public String getZoom() {
        return getString("zoom");
    }

    public MapEntity setZoom(String zoom) {
        set("zoom", zoom);
        return this;
    }

    public String getCenter() {
        return getString("center");
    }

    public MapEntity setCenter(String center) {
        set("center", center);
        return this;
    }

    public String getAddress() {
        return getString("address");
    }

    public MapEntity setAddress(String address) {
        set("address", address);
        return this;
    }


    public String getIp() {
        return getString("ip");
    }

    public MapEntity setIp(String ip) {
        set("ip", ip);
        return this;
    }

    public String getLng() {
        return getString("lng");
    }

    /**
     * Writes raw_lng alongside lng, so the original value stays available even after lng is
     * overwritten.
     */
    public MapEntity setLng(String lng) {
        innerMap.put("raw_lng", lng);
        innerMap.put("lng", lng);
        return this;
    }

    public String getLat() {
        return getString("lat");
    }

    public MapEntity setLat(String lat) {
        innerMap.put("raw_lat", lat);
        innerMap.put("lat", lat);
        return this;
    }

    public String getSize() {
        return getString("size");
    }

    public MapEntity setSize(String size) {
        innerMap.put("size", size);
        return this;
    }

    @Override
    public String toString() {
        return innerMap.toString();
    }

    /**
     * Replaces the backing map reference without copying it, so later set calls write into the
     * caller's map. A null map makes every later get or set throw NullPointerException.
     */
    public void setInnerMap(Map<String, Object> innerMap) {
        this.innerMap = innerMap;
    }
}
