/*
 * Wraps the Baidu map web services behind the BaseMap operations. Each lookup builds a URL
 * template holding the API key and ${param:...} placeholders, then passes it to fetchString with
 * MapType.BAIDU and the parameter object. A callback then reads coordinates or an address out of
 * the raw JSON string into the MapApiResult. Static images go through fetchBytes, and
 * formatStaticImgParam builds the Baidu-specific query suffix for size, markers and center.
 */
package com.zalmevel.component.map.impl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.zalmevel.component.map.api.BaseMap;
import com.zalmevel.component.map.entity.MapApiParam;
import com.zalmevel.component.map.entity.MapApiResult;
import com.zalmevel.component.map.entity.MapEntity;
import com.zalmevel.component.map.entity.MapMarker;
import com.zalmevel.component.map.entity.MapType;

import java.util.List;

public class BaiduMapImpl extends BaseMap {

    public BaiduMapImpl(String apiKey) {
        super(apiKey);
    }


    /**
     * Reads result.location from the response and copies its lng and lat numbers onto the result
     * as doubles.
     */
    @Override
    public MapApiResult geoCode(MapEntity param){
        String api = "https://api.map.baidu.com/geocoding/v3/?&output=json&ak=" + super.getApiKey() + "&address=${param:address}";
        return fetchString(api, MapType.BAIDU, (MapApiParam) param, mapApiResult -> {
            String rawResult = (String)mapApiResult.getRawResult();
            JSONObject jsonObject = JSONPath.read(rawResult, "$.result.location", JSONObject.class);
            mapApiResult.setLng(jsonObject.getDouble("lng"));
            mapApiResult.setLat(jsonObject.getDouble("lat"));
            return mapApiResult;
        });
    }

    /**
     * coor=bd09ll asks for BD-09 coordinates. In the returned content.point, x is the longitude
     * and y is the latitude.
     */
    @Override
    public MapApiResult getLocationByIp(MapEntity param){
        String api = "https://api.map.baidu.com/location/ip?ak=" + super.getApiKey() + "&ip=${param:ip}&coor=bd09ll";
        return fetchString(api, MapType.BAIDU, (MapApiParam) param, mapApiResult -> {
            String rawResult = (String)mapApiResult.getRawResult();
            JSONObject jsonObject = JSONPath.read(rawResult, "$.content.point", JSONObject.class);
            mapApiResult.setLng(jsonObject.getDouble("x"));
            mapApiResult.setLat(jsonObject.getDouble("y"));
            return mapApiResult;
        });
    }

    @Override
    public MapApiResult reverseGeoCoding(MapEntity param){
        // fetch has already converted the input to BD-09, so coordtype declares bd09ll, and the
        // location value is written latitude first.
        String api = "https://api.map.baidu.com/reverse_geocoding/v3/?coordtype=bd09ll&location=${param:lat},${param:lng}&output=json&ak=" + super.getApiKey();
        return fetchString(api, MapType.BAIDU, (MapApiParam) param, mapApiResult -> {
            String rawResult = (String)mapApiResult.getRawResult();
            String formattedAddress = JSONPath.read(rawResult, "$.result.formatted_address", String.class);
            mapApiResult.set("address", formattedAddress);
            return mapApiResult;
        });
    }

    /**
     * Only the key is put in the URL here. The rest of the query is left to fetchBytes and this
     * class's formatStaticImgParam.
     */
    @Override
    public MapApiResult getStaticImg(MapEntity param) {
        String api = "https://api.map.baidu.com/staticimage/v2?&ak=" + super.getApiKey() ;
        return fetchBytes(api, MapType.BAIDU, (MapApiParam) param);
    }

    /**
     * Returns &-prefixed parameters. Width, height, markers and markerStyles appear only when a
     * marker list is present, and center appears only when both lat and lng are set. Each marker
     * is first converted from the parameter's map type to Baidu coordinates. For example, two
     * markers give markers=lng1,lat1|lng2,lat2 and markerStyles=s1,l1,c1|s2,l2,c2|, and the styles
     * keep their trailing bar.
     */
    @Override
    public String formatStaticImgParam(MapApiParam param){
        String paramString = "";
        if (param.getMarkers() != null) {
            List<MapMarker> markers = param.getMarkers();
            StringBuilder markerString = new StringBuilder();
            StringBuilder sizeString = new StringBuilder();
            StringBuilder markerStyles = new StringBuilder();
            for(MapMarker marker : markers){
                marker = transform(param.getMapType(), MapType.BAIDU, marker);
                markerString.append("|");
                markerString.append(marker.getLongitude()).append(",").append(marker.getLatitude());
                markerStyles.append(marker.getBaiDuSize()).append(",").append(marker.getLabel()).append(",").append(marker.get16Color());
                markerStyles.append("|");
            }
            // Size has the form "width*height". For "400*300", the first regex strips "*300" and
            // leaves width 400, and the second strips "400*" and leaves height 300.
            String width = param.getSize().replaceAll("\\*\\d+", "");
            String height = param.getSize().replaceAll("\\d+\\*", "");
            sizeString.append("&width=" + width).append("&height=" + height);
            // Drops the leading "|" of the first marker; an empty marker list leaves the builder
            // empty and nothing to drop.
            if (markerString.length() > 0) markerString.deleteCharAt(0);
            paramString = paramString + sizeString + "&markers=" + markerString + "&markerStyles=" + markerStyles;
        }
        // Unlike Google and Tencent, the center is written longitude first.
        if (param.getLat() != null && param.getLng() != null){
            paramString = paramString + "&center=" + param.getLng() + "," +param.getLat();
        }
        return paramString ;
    }

}
