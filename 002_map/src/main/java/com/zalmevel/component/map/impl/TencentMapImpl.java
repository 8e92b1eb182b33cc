/*
 * Wraps the Tencent map web services behind the BaseMap operations, using MapType.TENCENT.
 * Geocoding, IP location and reverse geocoding pass URL templates with ${param:...} placeholders
 * and the key to fetchString, and callbacks read the JSON result object. Static images go through
 * fetchBytes, and formatStaticImgParam builds the center and marker suffix and then removes
 * lat=/lng= fragments from it.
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

public class TencentMapImpl extends BaseMap {

    public TencentMapImpl(String apiKey) {
        super(apiKey);
    }


    @Override
    public MapApiResult geoCode(MapEntity param){
        String api = "https://apis.map.qq.com/ws/geocoder/v1/?address=${param:address}&output=json&key=" + super.getApiKey();
        return fetchString(api, MapType.TENCENT, (MapApiParam) param, mapApiResult -> {
            String rawResult = (String)mapApiResult.getRawResult();
            JSONObject jsonObject = JSONPath.read(rawResult, "$.result.location", JSONObject.class);
            mapApiResult.setLng(jsonObject.getDouble("lng"));
            mapApiResult.setLat(jsonObject.getDouble("lat"));
            return mapApiResult;
        });
    }

    /**
     * The IP lookup reads the same result.location shape as geocoding, so both callbacks extract
     * lng and lat identically.
     */
    @Override
    public MapApiResult getLocationByIp(MapEntity param){
        String api = "https://apis.map.qq.com/ws/location/v1/ip?ip=${param:ip}&output=json&key=" + super.getApiKey();
        return fetchString(api, MapType.TENCENT, (MapApiParam) param, mapApiResult -> {
            String rawResult = (String)mapApiResult.getRawResult();
            JSONObject jsonObject = JSONPath.read(rawResult, "$.result.location", JSONObject.class);
            mapApiResult.setLng(jsonObject.getDouble("lng"));
            mapApiResult.setLat(jsonObject.getDouble("lat"));
            return mapApiResult;
        });
    }

    /**
     * Location is written latitude first, and the address is read from result.address rather than
     * a formatted_address field.
     */
    @Override
    public MapApiResult reverseGeoCoding(MapEntity param){
        String api = "https://apis.map.qq.com/ws/geocoder/v1/?location=${param:lat},${param:lng}&output=json&key=" + super.getApiKey();
        return fetchString(api, MapType.TENCENT, (MapApiParam) param, mapApiResult -> {
            String rawResult = (String)mapApiResult.getRawResult();
            String formattedAddress = JSONPath.read(rawResult, "$.result.address", String.class);
            mapApiResult.set("address", formattedAddress);
            return mapApiResult;
        });
    }

    @Override
    public MapApiResult getStaticImg(MapEntity param) {
        String api = "https://apis.map.qq.com/ws/staticmap/v2/?key=" + super.getApiKey();
        return fetchBytes(api, MapType.TENCENT, (MapApiParam) param);
    }

    /**
     * Writes center as lat,lng only when both are set. Each marker is converted to Tencent
     * coordinates and becomes its own &markers= parameter, with a literal "|" between fields and
     * the plain getColor value rather than the hex form the other providers use. For example, one
     * marker gives &markers=size:s|color:c|label:l|lat,lng.
     */
    @Override
    public String formatStaticImgParam(MapApiParam param){
        String paramString = "";
        if (param.getLat() != null && param.getLng() != null){
            paramString = paramString + "&center=" + param.getLat() + "," +param.getLng();
        }

        if (param.getMarkers() != null) {
            List<MapMarker> markers = param.getMarkers();
            StringBuilder markerString = new StringBuilder();
            for(int i = 0; i < markers.size(); i++){
                MapMarker marker = markers.get(i);
                marker = transform(param.getMapType(), MapType.TENCENT, marker);
                markerString.append("&markers=").append("size:" + marker.getSize()).append("|")
                        .append("color:" + marker.getColor()).append("|")
                        .append("label:" + marker.getLabel()).append("|")
                        .append(marker.getLatitude()).append(",").append(marker.getLongitude());
            }
            paramString = paramString + markerString;
        }

        // Strip any lat=/lng= query parameters from the result
        paramString = paramString.replaceAll("lat=[0-9]+.[0-9]+&","");
        // Each pattern matches only unsigned digits around a single character and needs a trailing
        // "&". So "lat=39.90&" is removed, while "lat=-39.90&" or a value at the very end of the
        // string is left in place.
        paramString = paramString.replaceAll("lng=[0-9]+.[0-9]+&","");
        return paramString ;
    }
}
