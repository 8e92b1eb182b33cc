/*
 * Answers geocoding, IP location and static map calls from a fixed local place list, not from live
 * map data, and each JSON reply carries only a few of the fields the real Baidu, Amap, Tencent and
 * Google web services return.
 */
package com.zalmevel.component.map.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * 替身（stand-in）：百度、高德、腾讯、谷歌地图 Web 服务的本机替身，只提供本工程的地图客户端调用的接口。
 * 请求路径以服务商的主机名开头（例如 /api.map.baidu.com/geocoding/v3/），客户端通过系统属性 map.api.base 指向这里。
 * 结果由 stub-map-places.tsv 中的地点算出：地理编码按地址匹配，逆地理编码取最近的地点，IP 定位取 IP 段包含该 IP 的地点，
 * 静态图返回所要尺寸的空白 PNG。坐标使用各服务商自己的坐标系：百度 BD-09，高德和腾讯 GCJ-02，谷歌 WGS-84。
 * <p>
 * 启动：java -cp stubs/target/stubs-1.0.0-SNAPSHOT.jar com.zalmevel.component.map.stub.StubMapServer 18080
 */
public final class StubMapServer {

    private static final String BAIDU = "/api.map.baidu.com";

    private static final String GAODE = "/restapi.amap.com";

    private static final String TENCENT = "/apis.map.qq.com";

    private static final String GOOGLE = "/maps.googleapis.com";

    private static final List<Place> PLACES = loadPlaces();

    private StubMapServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("stand-in map server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * 在 127.0.0.1 的指定端口启动（0 表示任一空闲端口）。
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Every path is handled by one method, and no key, signature or other credential parameter
        // is ever read, whereas the real services refuse requests that lack a valid key.
        server.createContext("/", StubMapServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            switch (path) {
                case BAIDU + "/geocoding/v3":
                    Place baidu = geocode(query.get("address"));
                    json(exchange, baidu == null ? "{\"status\":1,\"msg\":\"无相关结果\",\"results\":[]}"
                            : "{\"status\":0,\"result\":{\"location\":{\"lng\":" + baidu.bd09[0] + ",\"lat\":" + baidu.bd09[1] + "}}}");
                    break;
                case BAIDU + "/location/ip":
                    Place baiduIp = locate(query.get("ip"));
                    json(exchange, baiduIp == null ? "{\"status\":1,\"message\":\"无法定位该IP\"}"
                            : "{\"status\":0,\"content\":{\"address\":\"" + baiduIp.address + "\",\"point\":{\"x\":\""
                            + baiduIp.bd09[0] + "\",\"y\":\"" + baiduIp.bd09[1] + "\"}}}");
                    break;
                case BAIDU + "/reverse_geocoding/v3":
                    json(exchange, "{\"status\":0,\"result\":{\"formatted_address\":\"" + nearest(query.get("location"), true, place -> place.bd09) + "\"}}");
                    break;
                case BAIDU + "/staticimage/v2":
                    png(exchange, query.getOrDefault("width", "400"), query.getOrDefault("height", "300"));
                    break;
                case GAODE + "/v3/geocode/geo":
                    Place gaode = geocode(query.get("address"));
                    json(exchange, gaode == null ? "{\"status\":\"1\",\"count\":\"0\",\"geocodes\":[]}"
                            : "{\"status\":\"1\",\"count\":\"1\",\"geocodes\":[{\"formatted_address\":\"" + gaode.address
                            + "\",\"location\":\"" + gaode.gcj02[0] + "," + gaode.gcj02[1] + "\"}]}");
                    break;
                case GAODE + "/v3/ip":
                    Place gaodeIp = locate(query.get("ip"));
                    json(exchange, gaodeIp == null ? "{\"status\":\"1\",\"rectangle\":[]}"
                            : "{\"status\":\"1\",\"rectangle\":\"" + (gaodeIp.gcj02[0] - 0.05) + "," + (gaodeIp.gcj02[1] - 0.05)
                            + ";" + (gaodeIp.gcj02[0] + 0.05) + "," + (gaodeIp.gcj02[1] + 0.05) + "\"}");
                    break;
                case GAODE + "/v3/geocode/regeo":
                    json(exchange, "{\"status\":\"1\",\"regeocode\":{\"formatted_address\":\"" + nearest(query.get("location"), false, place -> place.gcj02) + "\"}}");
                    break;
                case GAODE + "/v3/staticmap":
                case TENCENT + "/ws/staticmap/v2":
                    String[] size = query.getOrDefault("size", "400*300").split("\\*");
                    png(exchange, size[0], size[1]);
                    break;
                case TENCENT + "/ws/geocoder/v1":
                    if (query.containsKey("location")) {
                        json(exchange, "{\"status\":0,\"result\":{\"address\":\"" + nearest(query.get("location"), true, place -> place.gcj02) + "\"}}");
                        break;
                    }
                    Place tencent = geocode(query.get("address"));
                    json(exchange, tencent == null ? "{\"status\":347,\"message\":\"查询无结果\"}"
                            : "{\"status\":0,\"result\":{\"location\":{\"lng\":" + tencent.gcj02[0] + ",\"lat\":" + tencent.gcj02[1] + "}}}");
                    break;
                case TENCENT + "/ws/location/v1/ip":
                    Place tencentIp = locate(query.get("ip"));
                    json(exchange, tencentIp == null ? "{\"status\":375,\"message\":\"IP无法定位\"}"
                            : "{\"status\":0,\"result\":{\"location\":{\"lng\":" + tencentIp.gcj02[0] + ",\"lat\":" + tencentIp.gcj02[1] + "}}}");
                    break;
                case GOOGLE + "/maps/api/geocode/json":
                    if (query.containsKey("latlng")) {
                        json(exchange, "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + nearest(query.get("latlng"), true, place -> place.wgs84) + "\"}]}");
                        break;
                    }
                    Place google = geocode(query.get("address"));
                    json(exchange, google == null ? "{\"status\":\"ZERO_RESULTS\",\"results\":[]}"
                            : "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + google.address
                            + "\",\"geometry\":{\"location\":{\"lat\":" + google.wgs84[1] + ",\"lng\":" + google.wgs84[0] + "}}}]}");
                    break;
                case GOOGLE + "/maps/api/staticmap":
                    String[] googleSize = query.getOrDefault("size", "400x300").split("x");
                    png(exchange, googleSize[0], googleSize[1]);
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Place geocode(String address) {
        if (address == null || address.isEmpty()) {
            return null;
        }
        // Matching is a plain substring test against the listed addresses, and the first hit in
        // file order wins, so an address not contained in any listed address gives no result,
        // unlike the real geocoders, which interpret free-form addresses.
        return PLACES.stream().filter(place -> place.address.contains(address)).findFirst().orElse(null);
    }

    private static Place locate(String ip) {
        if (ip == null || !ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
            return null;
        }
        long value = ipValue(ip);
        // Only IPv4 addresses in dotted form are located; an address outside every listed range
        // gives the failure reply here, even where the real services could place it.
        return PLACES.stream().filter(place -> place.ipFrom <= value && value <= place.ipTo).findFirst().orElse(null);
    }

    /**
     * 返回离坐标最近的地点的地址。
     *
     * @param latFirst 坐标写作 "lat,lng"（否则为 "lng,lat"）
     * @param system   取地点在该服务商坐标系下的 {lng, lat}
     */
    private static String nearest(String location, boolean latFirst, Function<Place, double[]> system) {
        String[] parts = location.split(",");
        double lng = Double.parseDouble(parts[latFirst ? 1 : 0]);
        double lat = Double.parseDouble(parts[latFirst ? 0 : 1]);
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double[] point = system.apply(place);
            // The distance is the squared difference in degrees, so the nearest listed place is
            // chosen however far away it lies, while the real reverse geocoders describe the
            // queried spot itself; with no places loaded the reply carries an empty address but
            // still reports success.
            double distance = Math.pow(point[0] - lng, 2) + Math.pow(point[1] - lat, 2);
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest == null ? "" : nearest.address;
    }

    private static void png(HttpExchange exchange, String width, String height) throws IOException {
        // The new image's pixels are all zero, so every static map reply is a plain black PNG of
        // the requested size rather than a drawn map.
        BufferedImage image = new BufferedImage(Integer.parseInt(width.trim()), Integer.parseInt(height.trim()), BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        send(exchange, 200, "image/png", bytes.toByteArray());
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * 解析查询串；同名参数取第一个。
     */
    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.putIfAbsent(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static long ipValue(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = value * 256 + Long.parseLong(part);
        }
        return value;
    }

    private static List<Place> loadPlaces() {
        List<Place> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                StubMapServer.class.getResourceAsStream("/stub-map-places.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    places.add(new Place(line.split("\t")));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return places;
    }

    private static final class Place {

        final String address;

        /**
         * 各坐标系下的 {lng, lat}
         */
        final double[] gcj02;

        final double[] bd09;

        final double[] wgs84;

        final long ipFrom;

        final long ipTo;

        Place(String[] columns) {
            address = columns[0];
            gcj02 = new double[]{Double.parseDouble(columns[1]), Double.parseDouble(columns[2])};
            bd09 = new double[]{Double.parseDouble(columns[3]), Double.parseDouble(columns[4])};
            wgs84 = new double[]{Double.parseDouble(columns[5]), Double.parseDouble(columns[6])};
            ipFrom = ipValue(columns[7]);
            ipTo = ipValue(columns[8]);
        }
    }
}
