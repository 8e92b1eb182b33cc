/*
 * Converts points between WGS-84, GCJ-02 and BD-09. WGS-84 and GCJ-02 differ by an offset that
 * delta builds from the series in transformLat and transformLng, scaled to degrees with the
 * ellipsoid's radii of curvature. GCJ-02 and BD-09 differ by a small polar tweak plus a fixed
 * shift. The WGS-84/BD-09 methods chain through GCJ-02, and none of them keep any state.
 */
package com.zalmevel.component.map.util;

/**
 * 坐标系转换：WGS-84（GPS、谷歌）、GCJ-02（高德、腾讯）、BD-09（百度）。
 * 每个方法都接收 (lat, lng)，返回 {lat, lng}。GCJ-02 的偏移只在中国境内使用，境外坐标原样返回。
 */
public class MapCoordinateUtils {

    private static final double PI = Math.PI;

    private static final double X_PI = PI * 3000.0 / 180.0;

    /**
     * 克拉索夫斯基椭球长半轴
     */
    private static final double A = 6378245.0;

    /**
     * 椭球偏心率平方
     */
    private static final double EE = 0.00669342162296594323;

    private MapCoordinateUtils() {
    }

    public static double[] WGS84_to_GCJ02(double lat, double lng) {
        // Points outside the rectangle in outOfChina come back unchanged; for example, (48.8584,
        // 2.2945) is returned as is because 2.2945 < 72.004.
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double[] delta = delta(lat, lng);
        return new double[]{lat + delta[0], lng + delta[1]};
    }

    public static double[] GCJ02_2_WGS84(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        // The offset is evaluated at the given GCJ-02 point rather than solved for, so WGS-84 →
        // GCJ-02 → WGS-84 lands near the start but not exactly on it. For (39.915, 116.404) the
        // offset is about (+0.0014043, +0.0062445), which gives 39.9135957, 116.3977555.
        double[] delta = delta(lat, lng);
        return new double[]{lat - delta[0], lng - delta[1]};
    }

    public static double[] GCJ02_2_BD09(double lat, double lng) {
        // Treats (lng, lat) as a plane point: the radius z and angle theta each get a small sine
        // or cosine tweak, and then the fixed shift is added. For example, (39.915, 116.404)
        // becomes about (39.921337, 116.410369).
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static double[] BD09_2_GCJ02(double lat, double lng) {
        // Mirrors GCJ02_2_BD09 by removing the shift first and then the tweaks, with the tweaks
        // computed from the shifted values. A BD-09 → GCJ-02 → BD-09 round trip agrees to about
        // 1e-6.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    public static double[] WGS84_2_BD09(double lat, double lng) {
        double[] gcj02 = WGS84_to_GCJ02(lat, lng);
        return GCJ02_2_BD09(gcj02[0], gcj02[1]);
    }

    public static double[] BD09_2_WGS84(double lat, double lng) {
        double[] gcj02 = BD09_2_GCJ02(lat, lng);
        return GCJ02_2_WGS84(gcj02[0], gcj02[1]);
    }

    /**
     * GCJ-02 相对 WGS-84 的偏移 {dLat, dLng}
     */
    private static double[] delta(double lat, double lng) {
        // Both series take the point relative to (35, 105), as x = lng - 105 and y = lat - 35;
        // transformLat also receives x first.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        // magic is 1 - e²·sin²(lat). The latitude divisor uses the meridian radius
        // a(1-e²)/magic^1.5, and the longitude divisor uses the parallel radius
        // a·cos(lat)/sqrt(magic).
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLat, dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * The comparisons are strict, so a point exactly on an edge counts as inside and gets shifted.
     */
    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }
}
