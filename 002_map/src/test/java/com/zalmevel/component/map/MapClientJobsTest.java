/*
 * Runs the four map clients against a local HTTP server from StubMapServer and checks geocoding,
 * IP location, reverse geocoding and static images end to end. The server starts once on a free
 * port, and the system property map.api.base is pointed at it before any test and cleared after
 * all of them. CLIENTS is built when the class loads, before that property exists. Each test walks
 * CLIENTS by index, so expected rows and MapType order must line up with the list order.
 */
package com.zalmevel.component.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalmevel.component.map.api.BaseMap;
import com.zalmevel.component.map.context.MapApiContext;
import com.zalmevel.component.map.entity.MapApiParam;
import com.zalmevel.component.map.entity.MapApiResult;
import com.zalmevel.component.map.entity.MapMarker;
import com.zalmevel.component.map.entity.MapType;
import com.zalmevel.component.map.stub.StubMapServer;
import com.zalmevel.component.map.util.MapCoordinateUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The four clients against the stand-in map server, reached through map.api.base.
 */
class MapClientJobsTest {

    private static HttpServer server;

    /**
     * Order matters: index i is checked against MapType.values()[i] and against row i of each
     * expected table.
     */
    private static final List<BaseMap> CLIENTS = Arrays.asList(MapApiContext.getBaiduContext("bk"),
            MapApiContext.getGaodeContext("gk"), MapApiContext.getTencentContext("tk"), MapApiContext.getGoogleContext("ggk"));

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the OS choose a port; the chosen port is then read back from the server's
        // address.
        server = StubMapServer.start(0);
        System.setProperty("map.api.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stopServer() {
        // Clearing the property first stops later code in this JVM from aiming requests at the
        // stopped server.
        System.clearProperty("map.api.base");
        server.stop(0);
    }

    @Test
    void geoCodeGivesThePlaceInEachProvidersCoordinates() {
        // Rows are {lng, lat} in CLIENTS order. Rows 1 and 2 are equal, so those two clients must
        // report the same point.
        double[][] expected = {{116.410116, 39.916465}, {116.403743, 39.910126}, {116.403743, 39.910126}, {116.397499, 39.908722}};
        for (int i = 0; i < CLIENTS.size(); i++) {
            MapApiResult result = CLIENTS.get(i).geoCode(MapApiParam.build().setAddress("天安门"));
            assertEquals(expected[i][0], Double.parseDouble(result.getLng()), 1e-9, result.toString());
            assertEquals(expected[i][1], Double.parseDouble(result.getLat()), 1e-9, result.toString());
            assertEquals(MapType.values()[i], result.getMapType());
            // An address the server cannot match yields a result with a null lng rather than an
            // exception.
            assertNull(CLIENTS.get(i).geoCode(MapApiParam.build().setAddress("火星基地")).getLng());
        }
    }

    @Test
    void locationByIpOnBaiduGaodeAndTencent() {
        double[][] expected = {{121.501392, 31.243928}, {121.494784, 31.238275}, {121.494784, 31.238275}};
        // Only the first three clients answer IP lookups; the fourth must throw
        // UnsupportedOperationException.
        for (int i = 0; i < 3; i++) {
            MapApiResult result = CLIENTS.get(i).getLocationByIp(MapApiParam.build().setIp("101.88.1.2"));
            assertEquals(expected[i][0], result.getDouble("lng"), 1e-6, result.toString());
            assertEquals(expected[i][1], result.getDouble("lat"), 1e-6, result.toString());
            assertNull(CLIENTS.get(i).getLocationByIp(MapApiParam.build().setIp("10.0.0.1")).getLng());
        }
        assertThrows(UnsupportedOperationException.class,
                () -> CLIENTS.get(3).getLocationByIp(MapApiParam.build().setIp("101.88.1.2")));
    }

    @Test
    void reverseGeoCodingConvertsThePointToTheProvidersSystemFirst() {
        for (BaseMap client : CLIENTS) {
            // The point is declared in MapType.GOOGLE coordinates, yet every client must come back
            // with the same address.
            MapApiResult result = client.reverseGeoCoding(MapApiParam.build(MapType.GOOGLE).setLocation("23.139370", "113.267580"));
            assertEquals("广州市越秀区越秀公园", result.getAddress(), client.getClass().getSimpleName());
        }
        double[] bd09 = MapCoordinateUtils.WGS84_2_BD09(23.139370, 113.267580);
        MapApiResult baidu = CLIENTS.get(0).reverseGeoCoding(MapApiParam.build(MapType.GOOGLE).setLocation("23.139370", "113.267580"));
        // The URL must contain the BD-09 point exactly as Double.toString prints it, so any
        // rounding inside the client breaks this check.
        assertTrue(baidu.getString("url").contains("location=" + bd09[0] + "," + bd09[1]), baidu.getString("url"));
    }

    @Test
    void staticImageHasTheSizeAskedOnEveryProvider() throws Exception {
        for (BaseMap client : CLIENTS) {
            MapApiParam param = MapApiParam.build(MapType.GAODE).setLocation("39.910126", "116.403743").setSize("400*300")
                    .setMarkers(MapMarker.build(new MapMarker("red", "A", "mid", "39.910126", "116.403743")));
            MapApiResult result = client.getStaticImg(param);
            // The raw result must be the image bytes; if ImageIO cannot read them it returns null,
            // and getWidth then fails.
            BufferedImage image = ImageIO.read(new ByteArrayInputStream((byte[]) result.getRawResult()));
            assertEquals(400, image.getWidth(), client.getClass().getSimpleName());
            assertEquals(300, image.getHeight(), client.getClass().getSimpleName());
        }
    }
}
