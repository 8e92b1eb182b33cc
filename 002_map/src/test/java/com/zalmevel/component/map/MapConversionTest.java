/*
 * Checks the conversions without a server. It covers fixed values and round trips in
 * MapCoordinateUtils, BaseMap.transform on parameter maps and markers, and MapApiResult.getResult
 * between map types. It also checks how fetch fills a URL template from a MapApiParam.
 */
package com.zalmevel.component.map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.component.map.api.BaseMap;
import com.zalmevel.component.map.context.MapApiContext;
import com.zalmevel.component.map.entity.MapApiParam;
import com.zalmevel.component.map.entity.MapApiResult;
import com.zalmevel.component.map.entity.MapMarker;
import com.zalmevel.component.map.entity.MapType;
import com.zalmevel.component.map.util.MapCoordinateUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MapConversionTest {

    @Test
    void knownPointsConvertBetweenTheThreeSystems() {
        // Sends one input point through each single-step conversion. The last line uses tolerance
        // 0 because a point outside the outOfChina rectangle is returned as is.
        assertArrayEquals(new double[]{39.90865673957631, 116.39762729119315}, MapCoordinateUtils.BD09_2_GCJ02(39.915, 116.404), 1e-9);
        assertArrayEquals(new double[]{39.92133699351021, 116.41036949371029}, MapCoordinateUtils.GCJ02_2_BD09(39.915, 116.404), 1e-9);
        assertArrayEquals(new double[]{39.91640428150164, 116.41024449916938}, MapCoordinateUtils.WGS84_to_GCJ02(39.915, 116.404), 1e-9);
        assertArrayEquals(new double[]{39.91359571849836, 116.39775550083061}, MapCoordinateUtils.GCJ02_2_WGS84(39.915, 116.404), 1e-9);
        assertArrayEquals(new double[]{48.8584, 2.2945}, MapCoordinateUtils.WGS84_to_GCJ02(48.8584, 2.2945), 0);
    }

    @Test
    void roundTripsComeBackToTheStart() {
        double[] bd09 = MapCoordinateUtils.WGS84_2_BD09(31.24026, 121.490317);
        // The WGS-84 round trip holds only to 2e-5 because GCJ02_2_WGS84 reuses the offset at the
        // shifted point; the BD-09/GCJ-02 pair holds to 1e-6.
        assertArrayEquals(new double[]{31.24026, 121.490317}, MapCoordinateUtils.BD09_2_WGS84(bd09[0], bd09[1]), 2e-5);
        double[] gcj02 = MapCoordinateUtils.BD09_2_GCJ02(bd09[0], bd09[1]);
        assertArrayEquals(bd09, MapCoordinateUtils.GCJ02_2_BD09(gcj02[0], gcj02[1]), 1e-6);
    }

    @Test
    void transformConvertsFromTheRawValuesOfAMapAndAMarker() {
        Map<String, Object> google = MapApiParam.build().setLocation("39.915", "116.404").getInnerMap();
        // The target here is TENCENT. The expected lat is the WGS84_to_GCJ02 value for the same
        // point, and the original string is kept under raw_lat.
        Map<String, Object> gaode = BaseMap.transform(MapType.GOOGLE, MapType.TENCENT, google);
        assertEquals(39.91640428150164, (Double) gaode.get("lat"), 1e-9);
        assertEquals("39.915", gaode.get("raw_lat"));
        // Using the same source and target leaves the value numerically equal. A null source
        // returns the very same map, and a null map gives an empty map rather than null.
        assertEquals(39.915, (Double) BaseMap.transform(MapType.GOOGLE, MapType.GOOGLE, google).get("lat"), 0);
        assertSame(google, BaseMap.transform(null, MapType.BAIDU, google));
        assertEquals(new HashMap<>(), BaseMap.transform(MapType.BAIDU, MapType.GAODE, (Map<String, Object>) null));

        // A marker converts like a point: the new coordinates are written back as Double.toString
        // strings, and other fields such as color are kept. A marker without coordinates keeps a
        // null latitude.
        MapMarker marker = BaseMap.transform(MapType.BAIDU, MapType.GAODE, new MapMarker("red", "A", "mid", "39.915", "116.404"));
        assertEquals("39.90865673957631", marker.getLatitude());
        assertEquals("116.39762729119315", marker.getLongitude());
        assertEquals("red", marker.getColor());
        assertNull(BaseMap.transform(MapType.BAIDU, MapType.GAODE, new MapMarker()).getLatitude());
    }

    @Test
    void resultOfOneProviderReadsInAnother() {
        MapApiResult baidu = new MapApiResult().setLng(116.404).setLat(39.915);
        baidu.setMapType(MapType.BAIDU);
        assertSame(baidu, baidu.getResult());
        // getResult with a type builds a new result converted and labelled with that type and
        // leaves the source untouched. Converting back returns to within 1e-5.
        MapApiResult gaode = baidu.getResult(MapType.GAODE);
        assertEquals(39.90865673957631, gaode.getDouble("lat"), 1e-9);
        assertEquals(116.39762729119315, gaode.getDouble("lng"), 1e-9);
        assertEquals(MapType.GAODE, gaode.getMapType());
        assertEquals(39.915, baidu.getDouble("lat"), 0);
        assertEquals(39.915, gaode.getResult(MapType.BAIDU).getDouble("lat"), 1e-5);
        assertEquals(116.404, gaode.getResult(MapType.BAIDU).getDouble("lng"), 1e-5);
    }

    @Test
    void apiUrlFillsPlaceholdersLeavesOutRawKeysAndDropsUnfilledOptionals() {
        BaseMap gaode = MapApiContext.getGaodeContext("k");
        MapApiParam param = MapApiParam.build(MapType.GAODE).setLocation("39.9", "116.4")
                .setMarkers(MapMarker.build(new MapMarker("red", "A", "mid", "39.9", "116.4")));
        param.setZoom("12");
        // #{param:x} and ${param:x} are filled from the param. The unfilled #{param:size}
        // disappears together with its &size=, and the remaining param entries follow as
        // &name=value.
        MapApiResult result = gaode.fetch("https://h.example/p?z=#{param:zoom}&c=${param:lng},${param:lat}&size=#{param:size}&key=k",
                MapType.GAODE, param, null, url -> url);
        String url = result.getString("url");
        assertTrue(url.startsWith("https://h.example/p?z=12&c=116.4,39.9&key=k&"), url);
        // The marker text puts lng before lat and writes red as 0xFF0000; entries whose names end
        // in _raw are never appended.
        assertTrue(url.contains("&zoom=12") && url.contains("&lat=39.9") && url.contains("&markers=mid,0xFF0000,A:116.4,39.9"), url);
        assertFalse(url.contains("markers_raw") || url.contains("markers_copy_raw") || url.contains("size="), url);

        // With no address, geoCode builds no URL and the result has no lng.
        MapApiResult missing = gaode.geoCode(MapApiParam.build());
        assertNull(missing.getString("url"));
        assertNull(missing.getLng());
    }
}
