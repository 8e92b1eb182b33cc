/*
 * Base class for map-provider clients, each built with one API key; subclasses supply geocoding,
 * IP location, reverse geocoding, static-image calls and the static-image parameter string. The
 * shared fetch pipeline runs in a fixed order: it converts the parameter's coordinates from its
 * own map type to the target type, fills the URL template and appends query parameters, and
 * optionally rewrites the URL prefix from a system property. It then probes the URL, runs the
 * request function and finally the caller's post-processing function. Failures in either stage are
 * logged, and the partly filled result is returned instead of thrown. The static transform helpers
 * pick a MapCoordinateUtils routine by source and target type.
 */
package com.zalmevel.component.map.api;

import cn.hutool.http.HttpUtil;

import com.zalmevel.component.map.entity.MapApiParam;
import com.zalmevel.component.map.entity.MapApiResult;
import com.zalmevel.component.map.entity.MapEntity;
import com.zalmevel.component.map.entity.MapMarker;
import com.zalmevel.component.map.entity.MapType;
import com.zalmevel.component.map.exception.MapApiException;
import com.zalmevel.component.map.util.MapCoordinateUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseMap {
    private static final Logger log = LoggerFactory.getLogger(BaseMap.class);


    /**
     * Set once by the subclass constructor and exposed read-only; nothing in this class puts it
     * into URLs itself.
     */
    private final String apiKey;

    public String getApiKey() {
        return apiKey;
    }

    protected BaseMap(String apiKey) {
        this.apiKey = apiKey;
    }

    public abstract MapApiResult geoCode(MapEntity mapEntity);

    public abstract MapApiResult getLocationByIp(MapEntity mapEntity);

    public abstract MapApiResult reverseGeoCoding(MapEntity mapEntity);

    public abstract MapApiResult getStaticImg(MapEntity mapEntity);

    public abstract String formatStaticImgParam(MapApiParam mapApiParam);


    /**
     * The raw result is the response body string from a GET with a 1000 ms timeout.
     */
    public MapApiResult fetchString(String api, MapType mapType, MapApiParam mapApiParam, UnaryOperator<MapApiResult> function) {
        return fetch(api, mapType, mapApiParam, function, url -> HttpUtil.get(url, 1000));
    }

    /**
     * Uses HttpUtil.downloadBytes, which takes no timeout argument here, so the raw result is a
     * byte array.
     */
    public MapApiResult fetchBytes(String api, MapType mapType, MapApiParam mapApiParam, UnaryOperator<MapApiResult> function) {
        return fetch(api, mapType, mapApiParam, function, HttpUtil::downloadBytes);
    }

    /**
     * Passes a null post-processor, so fetch returns the result exactly as the request left it.
     */
    public MapApiResult fetchBytes(String api, MapType mapType, MapApiParam mapApiParam) {
        return fetch(api, mapType, mapApiParam, null, HttpUtil::downloadBytes);
    }

    /**
     *
     * @param api 地图api接口
     * @param mapType 地图类型
     * @param mapApiParam 参数
     * @param function 结果处理方法
     * @param fetchMethod 调用api方法
     * @return MapApiResult
     */
    public MapApiResult fetch(String api, MapType mapType, MapApiParam mapApiParam, UnaryOperator<MapApiResult> function, Function<String, Object> fetchMethod) {
        // Starts empty so that a failure at any step still yields a result object; url starts as
        // "" for the same reason.
        MapApiResult mapApiResult = new MapApiResult();
        String url = "";
        // 1.请求api，结果存入mapApiResult中
        try {
            // The coordinates are converted before the URL is built so that the converted lat/lng
            // are what get substituted and appended. A null inner map is replaced by an empty one.
            mapApiParam.setInnerMap(transform(mapApiParam.getMapType(), mapType, mapApiParam.getInnerMap()));
            // 转化apiUrl参数
            url = transformApiUrl(api, mapApiParam);
            url = StringUtils.isEmpty(System.getProperty("map.api.base")) ? url : url.replaceFirst("^https?://", System.getProperty("map.api.base") + "/");
            // The final URL is recorded before the probe, so it is visible to callers even when
            // the request is skipped or fails.
            mapApiResult.set("url", url);
            mapApiResult.setMapType(mapType);
            // checkUrl performs a full GET of its own, so a reachable URL is requested twice: once
            // by the probe and once by fetchMethod. If the probe fails, the raw result is left
            // unset.
            if (checkUrl(url)) {
                Object result = fetchMethod.apply(url);
                mapApiResult.setRawResult(result);
            }
        } catch (Exception e) {
            // This also catches the MapApiException for missing parameters; the post-processor
            // still runs on the partial result.
            log.error(e.getMessage(), e);
        }
        // 2.函数式接口处理mapApiResult
        try {
            // Without a post-processor, the result from stage 1 is returned as is.
            if (function == null) {
                return mapApiResult;
            }
            return function.apply(mapApiResult);
        } catch (Exception e) {
            // If the post-processor throws, its work is discarded and the unprocessed result from
            // stage 1 is returned.
            log.error(e.getMessage(), e);
            return mapApiResult;
        }
    }

    /**
     * 校验API
     *
     * @param url URL
     * @return boolean
     */
    public boolean checkUrl(String url) {
        // Returns true only when a GET with a 1000 ms timeout completes without throwing; the
        // response body is discarded.
        try {
            HttpUtil.get(url, 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 转化apiUrl
     */
    private String transformApiUrl(String apiUrl, MapApiParam mapApiParam) {
        // 将方法参数转换成map
        Map<String, Object> map = mapApiParam.getInnerMap();
        // Both the ${param:key} and #{param:key} placeholders are filled with
        // String.valueOf(value), so a null value becomes the text "null". For example,
        // "loc=${param:lng}" with lng=116.4 becomes "loc=116.4".
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            apiUrl = apiUrl.replace("${param:" + entry.getKey() + "}", String.valueOf(entry.getValue()));
            apiUrl = apiUrl.replace("#{param:" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        // The subclass's static-image parameters are joined with "&", and only when they are not
        // blank.
        String markerParamString = formatStaticImgParam(mapApiParam);
        if (StringUtils.isNotBlank(markerParamString)) {
            apiUrl = apiUrl + "&" + markerParamString;
        }
        StringBuilder builder = new StringBuilder();
        // Every entry is also appended as a query parameter unless its key contains "_raw" or
        // starts with "raw_", which drops markers_raw, raw_lat and raw_lng. A null value throws on
        // toString, which fetch logs.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey().contains("_raw") || entry.getKey().startsWith("raw_")) {
                continue;
            }
            builder.append("&");
            builder.append(entry.getKey()).append("=").append(entry.getValue().toString());
        }
        apiUrl = apiUrl + builder;
        // Removes any leftover optional fragment of the form "name=#{param:name}&" whose names are
        // lowercase letters only. For example, "radius=#{param:radius}&" disappears when radius
        // was not supplied.
        apiUrl = apiUrl.replaceAll("[a-z]+=#\\{param:[a-z]+}&", "");
        // Any remaining "param:" text means a ${...} placeholder had no value, or a #{...}
        // placeholder did not match the removal pattern.
        if (apiUrl.contains("param:")) {
            throw new MapApiException("缺失参数");
        }
        return apiUrl;
    }

    /**
     * 转换地图坐标类型
     *
     * @param from  地图类型
     * @param to    地图类型
     * @param param 参数
     * @return param
     */
    public static Map<String, Object> transform(MapType from, MapType to, Map<String, Object> param) {
        // A null map yields a new empty map, and a null source or target type leaves the map
        // untouched.
        if (param == null) {
            return new HashMap<>();
        }
        if (from == null || to == null) {
            return param;
        }
        // Conversion starts only when lat and lng are present, but the parse helpers read raw_lat
        // and raw_lng. Those keys must therefore hold parseable numbers, or Double.parseDouble
        // throws; the results overwrite lat and lng.
        if (!param.containsKey("lng") || !param.containsKey("lat")) {
            return param;
        }
        // GAODE and TENCENT share one conversion path; a source type outside the three branches
        // returns the map unchanged.
        if (Arrays.asList(MapType.GAODE, MapType.TENCENT ).contains(from)) {
            return parseGaode(to, param);
        } else if (MapType.BAIDU.equals(from)) {
            return parseBaidu(to, param);
        } else if (MapType.GOOGLE.equals(from)) {
            return parseGoogle(to, param);
        }
        return param;
    }

    /**
     * 转换地图坐标类型
     *
     * @param from   地图类型
     * @param to     地图类型
     * @param marker MapMarker
     * @return MapMarker
     */
    public static MapMarker transform(MapType from, MapType to, MapMarker marker) {
        // A marker missing either coordinate is returned as the same instance, without conversion.
        if (marker.getLatitude() == null || marker.getLongitude() == null) {
            return marker;
        }
        // The marker's coordinates go in under the raw_ keys that the parse helpers read.
        Map<String, Object> map = new HashMap<String, Object>() {{
            put("raw_lat", marker.getLatitude());
            put("raw_lng", marker.getLongitude());
        }};
        // If the source type matches no branch, or the target type matches none inside a helper,
        // the map never gains lat or lng. The new marker then receives the string "null" for both.
        if (Arrays.asList(MapType.GAODE, MapType.TENCENT ).contains(from)) {
            map = parseGaode(to, map);
        }
        if (MapType.BAIDU.equals(from)) {
            map = parseBaidu(to, map);
        }
        if (MapType.GOOGLE.equals(from)) {
            map = parseGoogle(to, map);
        }
        // A new marker is built that copies color, label and size, with the converted coordinates
        // turned into strings.
        return new MapMarker(marker.getColor(), marker.getLabel(), marker.getSize(), String.valueOf(map.get("lat")), String.valueOf(map.get("lng")));
    }

    /**
     * google坐标转化
     *
     * @param to    地图类型
     * @param param 参数
     * @return map HashMap<String, Object>
     */
    private static HashMap<String, Object> parseGoogle(MapType to, Map<String, Object> param) {
        // The parse works on a copy so that the caller's map is not modified.
        HashMap<String, Object> mapParam = new HashMap<>(param);
        // A missing raw_lng gives String.valueOf(null), which is "null", and parseDouble throws
        // NumberFormatException.
        double lng = Double.parseDouble(String.valueOf(param.get("raw_lng")));
        double lat = Double.parseDouble(String.valueOf(param.get("raw_lat")));
        if (Arrays.asList(MapType.GAODE, MapType.TENCENT ).contains(to)) {
            // The returned array is read as [lat, lng], in the same order as the arguments.
            double[] doubles = MapCoordinateUtils.WGS84_to_GCJ02(lat, lng);
            mapParam.put("lat", doubles[0]);
            mapParam.put("lng", doubles[1]);
        }
        if (MapType.BAIDU.equals(to)) {
            double[] doubles = MapCoordinateUtils.WGS84_2_BD09(lat, lng);
            mapParam.put("lat", doubles[0]);
            mapParam.put("lng", doubles[1]);
        }
        // When the target type equals the source type, the raw values are copied into lat and lng
        // unchanged. For any unmatched target, lat and lng are left as they were in param.
        if (MapType.GOOGLE.equals(to)) {
            mapParam.put("lat", lat);
            mapParam.put("lng", lng);
        }
        return mapParam;
    }

    /**
     * 百度坐标转化
     *
     * @param to    地图类型
     * @param param 参数
     * @return map  HashMap<String, Object>
     */
    private static HashMap<String, Object> parseBaidu(MapType to, Map<String, Object> param) {
        // Same pattern as parseGoogle: copy the map, read raw_lat and raw_lng, then write lat and
        // lng according to the target type.
        HashMap<String, Object> mapParam = new HashMap<>(param);
        double lng = Double.parseDouble(String.valueOf(param.get("raw_lng")));
        double lat = Double.parseDouble(String.valueOf(param.get("raw_lat")));
        if (Arrays.asList(MapType.GAODE, MapType.TENCENT ).contains(to)) {
            double[] doubles = MapCoordinateUtils.BD09_2_GCJ02(lat, lng);
            mapParam.put("lat", doubles[0]);
            mapParam.put("lng", doubles[1]);
        }
        if (MapType.GOOGLE.equals(to)) {
            double[] doubles = MapCoordinateUtils.BD09_2_WGS84(lat, lng);
            mapParam.put("lat", doubles[0]);
            mapParam.put("lng", doubles[1]);
        }
        if (MapType.BAIDU.equals(to)) {
            mapParam.put("lat", lat);
            mapParam.put("lng", lng);
        }
        return mapParam;
    }

    /**
     * 高德坐标转化
     *
     * @param to    地图类型
     * @param param 参数
     * @return map HashMap<String, Object>
     */
    private static HashMap<String, Object> parseGaode(MapType to, Map<String, Object> param) {
        // Serves both GAODE and TENCENT sources; converting to either of those two copies the raw
        // values through unchanged.
        HashMap<String, Object> mapParam = new HashMap<>(param);
        double lng = Double.parseDouble(String.valueOf(param.get("raw_lng")));
        double lat = Double.parseDouble(String.valueOf(param.get("raw_lat")));
        if (MapType.BAIDU.equals(to)) {
            double[] doubles = MapCoordinateUtils.GCJ02_2_BD09(lat, lng);
            mapParam.put("lat", doubles[0]);
            mapParam.put("lng", doubles[1]);
        }
        if (MapType.GOOGLE.equals(to)) {
            double[] doubles = MapCoordinateUtils.GCJ02_2_WGS84(lat, lng);
            mapParam.put("lat", doubles[0]);
            mapParam.put("lng", doubles[1]);
        }
        if (Arrays.asList(MapType.GAODE, MapType.TENCENT ).contains(to)) {
            mapParam.put("lat", lat);
            mapParam.put("lng", lng);
        }
        return mapParam;
    }
}
