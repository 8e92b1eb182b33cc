/*
 * Request parameters for a map API call: a MapEntity key-value store plus the target MapType. Its
 * overrides narrow the fluent setters' return type to MapApiParam, so a call chain keeps access to
 * setMarkers and setLocation.
 */
package com.zalmevel.component.map.entity;

import java.util.List;
import java.util.Map;

public class MapApiParam extends MapEntity {

    MapType mapType;

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    /**
     * Casts markers_raw without a type check. A list of other element types stored under that key
     * fails only when its elements are used.
     */
    public List<MapMarker> getMarkers() {
        Object markers = get("markers_raw");
        if (markers != null) {
            return (List<MapMarker>) markers;
        }
        return null;
    }

    /**
     * Puts the same list reference under both markers_raw and markers_copy_raw, so changing one
     * list changes the other.
     */
    public MapApiParam setMarkers(List<MapMarker> mapMarkerList) {
        set("markers_raw", mapMarkerList);
        set("markers_copy_raw", mapMarkerList);
        return this;
    }

    public static MapApiParam build(MapType mapType) {
        return new MapApiParam(mapType);
    }

    public static MapApiParam build() {
        return new MapApiParam();
    }

    public MapApiParam(MapType mapType) {
        this.mapType = mapType;
    }

    public MapApiParam() {

    }

    public MapType getMapType() {
        return mapType;
    }

    @Override
    public Map<String, Object> getInnerMap() {
        return innerMap;
    }

    @Override
    public MapApiParam set(String key, Object value) {
        // The cast holds because MapEntity.set returns this.
        return (MapApiParam) super.set(key, value);
    }

    @Override
    public MapApiParam setLng(String lng) {
        return (MapApiParam) super.setLng(lng);
    }

    @Override
    public MapApiParam setLat(String lat) {
        return (MapApiParam) super.setLat(lat);
    }

    /**
     * Sets lat before lng. Through MapEntity, each call also writes raw_lat or raw_lng.
     */
    public MapApiParam setLocation(String lat, String lng) {
        setLat(lat);
        setLng(lng);
        return this;
    }

    @Override
    public MapApiParam setSize(String size) {
        return (MapApiParam) super.setSize(size);
    }
}
