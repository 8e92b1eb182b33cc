/*
 * Wraps the Google Maps geocoding and static map services behind the BaseMap operations, using
 * MapType.GOOGLE. Geocoding and reverse geocoding each send a URL template to fetchString and read
 * the first entry of the results array. Static images go through fetchBytes, and
 * formatStaticImgParam supplies the center, size and marker parameters.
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

public class GoogleMapImpl extends BaseMap {

    public GoogleMapImpl(String apiKey) {
        super(apiKey);
    }

    @Override
    public MapApiResult geoCode(MapEntity param){
        String api = "https://maps.googleapis.com/maps/api/geocode/json?address=${param:address}&key=" + super.getApiKey();
        return fetchString(api, MapType.GOOGLE, (MapApiParam) param, mapApiResult -> {
            String rawResult = (String)mapApiResult.getRawResult();
            JSONObject jsonObject = JSONPath.read(rawResult, "$.results[0].geometry.location", JSONObject.class);
            mapApiResult.setLng(jsonObject.getDouble("lng"));
            mapApiResult.setLat(jsonObject.getDouble("lat"));
            return mapApiResult;
        });
    }

    /**
     * IP location is not offered for this provider, so every call throws
     * UnsupportedOperationException.
     */
    @Override
    public MapApiResult getLocationByIp(MapEntity param) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MapApiResult reverseGeoCoding(MapEntity param){
        // latlng is written latitude first, and the address is taken from the first result only.
        String api = "https://maps.googleapis.com/maps/api/geocode/json?latlng=${param:lat},${param:lng}&key=" + super.getApiKey();
        return fetchString(api, MapType.GOOGLE, (MapApiParam) param, mapApiResult -> {
            String rawResult = (String)mapApiResult.getRawResult();
            String formattedAddress = JSONPath.read(rawResult, "$.results[0].formatted_address", String.class);
            mapApiResult.set("address", formattedAddress);
            return mapApiResult;
        });
    }

    @Override
    public MapApiResult getStaticImg(MapEntity param) {
        String api = "https://maps.googleapis.com/maps/api/staticmap?key=" + super.getApiKey();
        return fetchBytes(api, MapType.GOOGLE, (MapApiParam) param);
    }

    /**
     * Writes center as lat,lng when both are set. It then rewrites the parameter's own "size"
     * entry from "400*300" to "400x300", so anything that reads the parameter afterwards sees the
     * new form. Each marker becomes its own &markers= parameter, with its fields joined by the
     * encoded bar %7C: size:s%7Ccolor:c%7Clabel:l%7Clat,lng.
     */
    @Override
    public String formatStaticImgParam(MapApiParam param){
        String paramString = "";
        if (param.getLat() != null && param.getLng() != null){
            paramString = paramString + "&center=" + param.getLat() + "," +param.getLng();
        }

        if(param.get("size") != null){
            param.set("size", param.get("size").toString().replaceAll("\\*", "x"));
        }

        if (param.getMarkers() != null) {
            List<MapMarker> markers = param.getMarkers();
            StringBuilder markerString = new StringBuilder();
            for(int i = 0; i < markers.size(); i++){
                MapMarker marker = markers.get(i);
                marker = transform(param.getMapType(), MapType.GOOGLE, marker);
                markerString.append("&markers=").append("size:").append(marker.getSize()).append("%")
                        .append("7Ccolor:").append(marker.get16Color()).append("%").append("7Clabel:")
                        .append(marker.getLabel()).append("%").append("7C").append(marker.getLatitude())
                        .append(",").append(marker.getLongitude());
            }
            paramString = paramString + markerString;
        }
        return paramString ;
    }
}
