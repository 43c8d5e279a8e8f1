/*
 * Converts a point between the coordinate systems named in the class comment. wgs2bd adds latitude
 * and longitude offsets from two polynomial-and-sine series, scales them by a latitude-dependent
 * factor, then passes the shifted point to gcj2bd. Both public methods return a two-element array
 * with latitude at index 0 and longitude at index 1.
 */
package com.midania.kuxiao.util;

/**
 * 坐标转换: WGS-84(GPS) -> GCJ-02(国测局) -> BD-09(百度), 返回 {lat, lng}
 */
public class Coordinates {
    private static final double PI = 3.14159265358979324;
    private static final double X_PI = PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static double[] wgs2bd(double lat, double lng) {
        // Both series take the point relative to longitude 105 and latitude 35. For example, lat
        // 39.9, lng 116.4 gives x = 11.4 and y = 4.9.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        // magic = 1 - EE * sin²(lat), the latitude-dependent factor used below to turn both series
        // results into degree offsets.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // The longitude divisor includes cos(lat), so the same series value yields a larger
        // longitude shift as latitude grows.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return gcj2bd(lat + dLat, lng + dLng);
    }

    public static double[] gcj2bd(double lat, double lng) {
        // Treats (lng, lat) as a planar point: z is its distance from the origin and theta its
        // angle. Each gets a small nudge that depends on the other coordinate through X_PI.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        // The sine component becomes latitude and the cosine component becomes longitude, each
        // followed by a fixed shift.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * Latitude offset series; x is the longitude difference and y the latitude difference from the
     * reference point.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Longitude offset series, taking the same x and y as transformLat.
     */
    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
