package com.zalmevel.component.map.entity;

import com.zalmevel.component.map.api.BaseMap;

import java.util.Map;

public class MapApiResult extends MapEntity {

    MapType mapType;

    /*原始结果*/
    Object rawResult;

    /**
     * Passes its own type, so this returns this whenever mapType is non-null.
     */
    public MapApiResult getResult() {
        return getResult(mapType);
    }

    /**
     * Same type returns this untouched. Otherwise it builds a new result of type key whose inner
     * map comes from BaseMap.transform, with the raw result carried over and raw_lng/raw_lat set
     * to the converted point, so a later getResult converts from key. A null mapType throws
     * NullPointerException.
     */
    public MapApiResult getResult(MapType key) {
        if (mapType.equals(key)) {
            return this;
        }
        Map<String, Object> transform = BaseMap.transform(mapType, key, innerMap);
        MapApiResult mapApiResult = new MapApiResult();
        mapApiResult.setRawResult(rawResult);
        mapApiResult.setMapType(key);
        mapApiResult.setInnerMap(transform);
        if (transform != innerMap) {
            mapApiResult.setLng((Double) transform.get("lng")).setLat((Double) transform.get("lat"));
        }
        return mapApiResult;
    }


    public Object getRawResult() {
        return rawResult;
    }

    public MapApiResult setRawResult(Object rawResult) {
        this.rawResult = rawResult;
        return this;
    }

    @Override
    public MapApiResult setAddress(String address) {
        set("address", address);
        return this;
    }

    /**
     * Stores a Double and, like MapEntity.setLng, writes raw_lng too, which transform converts from.
     */
    public MapApiResult setLng(Double lng) {
        set("raw_lng", lng);
        set("lng", lng);
        return this;
    }

    public MapApiResult setLat(Double lat) {
        set("raw_lat", lat);
        set("lat", lat);
        return this;
    }

    public MapType getMapType() {
        return mapType;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }
}
