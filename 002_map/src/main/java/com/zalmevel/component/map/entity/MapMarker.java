/*
 * Describes a marker for a static map: colour, label, size and a position held as latitude and
 * longitude strings, with fluent setters that return this. get16Color and getBaiDuSize translate
 * named values into the formats some providers expect and pass other values through unchanged.
 */
package com.zalmevel.component.map.entity;

import java.util.Arrays;
import java.util.List;

public class MapMarker {

    private String color;

    private String label;

    private String latitude;

    private String longitude;

    private String size;


    /**
     * Parameter order is color, label, size, latitude, longitude, so size comes before the
     * coordinates and latitude before longitude.
     */
    public MapMarker(String color, String label, String size, String latitude, String longitude) {
        this.color = color;
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
        this.size = size;
    }

    public MapMarker(){}

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so add or remove on the result
     * throws UnsupportedOperationException.
     */
    public static List<MapMarker> build(MapMarker... markers) {
        return Arrays.asList(markers);
    }


    public String getColor() {
        return color;
    }

    /**
     * Maps sixteen named colours to 0xRRGGBB strings, for example "red" to "0xFF0000". Matching is
     * case-sensitive, so "Red" or an existing hex value is returned unchanged. A null colour
     * throws NullPointerException from the switch.
     */
    public String get16Color() {
        switch (color) {
            case "black":
                return "0x000000";
            case "silver":
                return "0xC0C0C0";
            case "gray":
                return "0x808080";
            case "white":
                return "0xFFFFFF";
            case "maroon":
                return "0x800000";
            case "red":
                return "0xFF0000";
            case "purple":
                return "0x800080";
            case "fuchsia":
                return "0xFF00FF";
            case "green":
                return "0x008000";
            case "lime":
                return "0x00FF00";
            case "olive":
                return "0x808000";
            case "yellow":
                return "0xFFFF00";
            case "navy":
                return "0x000080";
            case "blue":
                return "0x0000FF";
            case "teal":
                return "0x008080";
            case "aqua":
                return "0x00FFFF";
        }
        return color;
    }


    public MapMarker setColor(String color) {
        this.color = color;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public MapMarker setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getLatitude() {
        return latitude;
    }

    public MapMarker setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public String getLongitude() {
        return longitude;
    }

    public MapMarker setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getSize() {
        return size;
    }

    /**
     * large, mid and small become l, m and s, and any other value is returned as is. A null size
     * throws NullPointerException.
     */
    public String getBaiDuSize(){
        switch (size){
            case "large":
                return "l";
            case "mid":
                return "m";
            case "small":
                return "s";
        }
        return size;
    }


    public MapMarker setSize(String size) {
        this.size = size;
        return this;
    }
}
