/*
 * Wraps the Gaode (AMap) REST services behind the BaseMap operations. URL templates carry the key
 * and ${param:...} placeholders and go to fetchString with MapType.GAODE. Callbacks then read
 * coordinates or an address from the raw JSON string. Static images are fetched as bytes, and
 * formatStaticImgParam supplies the marker and location query suffix.
 */
package com.zalmevel.component.map.impl;

import com.alibaba.fastjson.JSONPath;
import com.zalmevel.component.map.api.BaseMap;
import com.zalmevel.component.map.entity.MapApiParam;
import com.zalmevel.component.map.entity.MapApiResult;
import com.zalmevel.component.map.entity.MapEntity;
import com.zalmevel.component.map.entity.MapMarker;
import com.zalmevel.component.map.entity.MapType;

import java.util.List;

public class GaodeMapImpl extends BaseMap {

    public GaodeMapImpl(String apiKey) {
        super(apiKey);
    }


    /**
     * geocodes[0].location is a single "lng,lat" string. Splitting it on the comma gives the
     * longitude at index 0 and the latitude at index 1, and both are stored as strings.
     */
    @Override
    public MapApiResult geoCode(MapEntity param){
        String api = "https://restapi.amap.com/v3/geocode/geo?address=${param:address}&output=json&key=" + super.getApiKey();
        return fetchString(api, MapType.GAODE, (MapApiParam) param, mapApiResult -> {
            String rawResult = (String)mapApiResult.getRawResult();
            String location = JSONPath.read(rawResult, "$.geocodes[0].location", String.class);
            String[] locationArr = location.split(",");
            mapApiResult.setLng(locationArr[0]);
            mapApiResult.setLat(locationArr[1]);
            return mapApiResult;
        });
    }

    /**
     * The rectangle field holds corner points as "lng,lat" pairs joined by ";". The loop sums the
     * longitudes and latitudes and halves each sum, which gives the midpoint when two corners are
     * returned. For example, "116.0,39.0;117.0,40.0" gives 116.5, 39.5.
     */
    @Override
    public MapApiResult getLocationByIp(MapEntity param) {
        String api = "https://restapi.amap.com/v3/ip?ip=${param:ip}&output=json&key=" + super.getApiKey();
        return fetchString(api, MapType.GAODE, (MapApiParam) param, mapApiResult -> {
            String rawResult = (String)mapApiResult.getRawResult();
            String location = JSONPath.read(rawResult, "$.rectangle", String.class);
            String[] locationArr = location.split(";");
            Double x = 0.0;
            Double y = 0.0;
            for (String s : locationArr) {
                String[] split = s.split(",");
                x += Double.parseDouble(split[0]);
                y += Double.parseDouble(split[1]);
            }

            mapApiResult.setLng(x/2);
            mapApiResult.setLat(y/2);
            return mapApiResult;
        });

    }

    /**
     * Gaode takes the location longitude first.
     */
    @Override
    public MapApiResult reverseGeoCoding(MapEntity param){
        String api = "https://restapi.amap.com/v3/geocode/regeo?location=${param:lng},${param:lat}&output=json&key=" + super.getApiKey();
        return fetchString(api, MapType.GAODE, (MapApiParam) param, mapApiResult -> {
            String rawResult = (String)mapApiResult.getRawResult();
            String formattedAddress = JSONPath.read(rawResult, "$.regeocode.formatted_address", String.class);
            mapApiResult.set("address", formattedAddress);
            return mapApiResult;
        });
    }

    @Override
    public MapApiResult getStaticImg(MapEntity param) {
        String api = "https://restapi.amap.com/v3/staticmap?key=" + super.getApiKey();
        return fetchBytes(api, MapType.GAODE, (MapApiParam) param, null);
    }

    /**
     * Packs all markers into one markers parameter, with segments separated by "|". Each segment
     * has the form "size,color,label:lng,lat" after the marker is converted from the parameter's
     * map type to Gaode coordinates. For example, two markers give
     * markers=s1,c1,l1:lng1,lat1|s2,c2,l2:lng2,lat2. A location parameter, longitude first, is
     * appended only when both lat and lng are set.
     */
    @Override
    public String formatStaticImgParam(MapApiParam param){
        String paramString = "";
        if (param.getMarkers() != null) {
            List<MapMarker> markers = param.getMarkers();
            StringBuilder markerString = new StringBuilder();
            for(MapMarker marker : markers){
                marker = transform(param.getMapType(), MapType.GAODE, marker);
                markerString.append("|");
                markerString.append(marker.getSize()).append(",").append(marker.get16Color()).append(",").append(marker.getLabel()).append(":");
                markerString.append(marker.getLongitude()).append(",").append(marker.getLatitude());
            }
            // Drops the leading "|"; an empty marker list leaves the builder empty and nothing to
            // drop.
            if (markerString.length() > 0) markerString.deleteCharAt(0);
            paramString = paramString + "&markers=" + markerString;
        }
        if (param.getLat() != null && param.getLng() != null){
            paramString = paramString + "&location=" + param.getLng() + "," +param.getLat();
        }
        return paramString ;
    }
}
