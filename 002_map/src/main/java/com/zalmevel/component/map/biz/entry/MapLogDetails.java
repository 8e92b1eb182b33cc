package com.zalmevel.component.map.biz.entry;

import com.zalmevel.common.elog.annotation.ElogTransform;

import java.io.Serializable;

/**
 * Tags the class with its change-log table name, label id and display name for the ElogTransform
 * processing.
 */
@ElogTransform(tablename = "base-common-web", labelId = 91640, name = "明细表")
public class MapLogDetails implements Serializable {
    /**
     * Fixed so that serialized instances stay compatible as long as the value is unchanged.
     */
    private static final long serialVersionUID = -264551208580710185L;
    /**
     * A String rather than a boolean, so its text form is whatever the caller sets.
     */
    @ElogTransform(labelId = 93318, name = "允许用户切换地图")
    private String isSwitchover;

    /**
     * Holds the available-maps setting as a single string.
     */
    @ElogTransform(labelId = 93316, name = "可用地图设置")
    private String maps;

    /**
     * Each of the four per-provider fields from here to googleMap has its own label id and display
     * name.
     */
    @ElogTransform(labelId = 93331, name = "高德地图")
    private String gaodeMap;

    @ElogTransform(labelId = 93332, name = "百度地图")
    private String baiduMap;

    @ElogTransform(labelId = 93334, name = "腾讯地图")
    private String tencentMap;

    @ElogTransform(labelId = 93333, name = "谷歌地图")
    private String googleMap;

    /**
     * From here each provider has Web, Web-service, iOS and Android key fields, with Gaode's
     * service key named gaodeServiceKey rather than following the others' pattern.
     */
    @ElogTransform(labelId = 93325, name = "高德地图key")
    private String gaodeMapKey;

    @ElogTransform(labelId = 93326, name = "高德地图key-Web服务")
    private String gaodeServiceKey;

    @ElogTransform(labelId = 100562, name = "高德地图IosKey")
    private String gaodeMapIosKey;

    @ElogTransform(labelId = 100563, name = "高德地图AndroidKey")
    private String gaodeMapAndroidKey;

    /**
     * Carries no provider prefix in its name, although its display name ties it to the Gaode map.
     */
    @ElogTransform(labelId = 138796, name = "高德地图securityJsCode")
    private String securityJsCode;

    @ElogTransform(labelId = 100554, name = "百度地图key-Web端")
    private String baiduMapKey;

    /**
     * Shares label id 100554 with baiduMapKey; only the display names differ.
     */
    @ElogTransform(labelId = 100554, name = "百度地图key-Web服务")
    private String baiduMapServiceKey;

    @ElogTransform(labelId = 100560, name = "百度地图IosKey")
    private String baiduMapIosKey;

    @ElogTransform(labelId = 100561, name = "百度地图AndroidKey")
    private String baiduMapAndroidKey;

    @ElogTransform(labelId = 100564, name = "腾讯地图key-Web端")
    private String tencentMapKey;

    /**
     * Shares label id 100564 with tencentMapKey; only the display names differ.
     */
    @ElogTransform(labelId = 100564, name = "腾讯地图key-Web服务")
    private String tencentMapServiceKey;

    @ElogTransform(labelId = 100565, name = "腾讯地图IosKey")
    private String tencentMapIosKey;

    @ElogTransform(labelId = 100566, name = "腾讯地图AndroidKey")
    private String tencentMapAndroidKey;

    @ElogTransform(labelId = 100567, name = "谷歌地图key-Web端")
    private String googleMapKey;

    /**
     * Shares label id 100567 with googleMapKey; only the display names differ.
     */
    @ElogTransform(labelId = 100567, name = "谷歌地图key-Web服务")
    private String googleMapServiceKey;

    @ElogTransform(labelId = 100568, name = "谷歌地图IosKey")
    private String googleMapIosKey;

    @ElogTransform(labelId = 100569, name = "谷歌地图AndroidKey")
    private String googleMapAndroidKey;


    /**
     * The only field without an ElogTransform annotation.
     */
    private String mobileKeyList;

    public String getMobileKeyList() {
        return mobileKeyList;
    }

    public void setMobileKeyList(String mobileKeyList) {
        this.mobileKeyList = mobileKeyList;
    }

    public String getIsSwitchover() {
        return isSwitchover;
    }

    public void setIsSwitchover(String isSwitchover) {
        this.isSwitchover = isSwitchover;
    }

    public String getMaps() {
        return maps;
    }

    public void setMaps(String maps) {
        this.maps = maps;
    }

    public String getGaodeMap() {
        return gaodeMap;
    }

    public void setGaodeMap(String gaodeMap) {
        this.gaodeMap = gaodeMap;
    }

    public String getBaiduMap() {
        return baiduMap;
    }

    public void setBaiduMap(String baiduMap) {
        this.baiduMap = baiduMap;
    }

    public String getTencentMap() {
        return tencentMap;
    }

    public void setTencentMap(String tencentMap) {
        this.tencentMap = tencentMap;
    }

    public String getGoogleMap() {
        return googleMap;
    }

    public void setGoogleMap(String googleMap) {
        this.googleMap = googleMap;
    }

    public String getGaodeMapKey() {
        return gaodeMapKey;
    }

    public void setGaodeMapKey(String gaodeMapKey) {
        this.gaodeMapKey = gaodeMapKey;
    }

    public String getGaodeServiceKey() {
        return gaodeServiceKey;
    }

    public void setGaodeServiceKey(String gaodeServiceKey) {
        this.gaodeServiceKey = gaodeServiceKey;
    }

    public String getBaiduMapKey() {
        return baiduMapKey;
    }

    public void setBaiduMapKey(String baiduMapKey) {
        this.baiduMapKey = baiduMapKey;
    }

    public String getTencentMapKey() {
        return tencentMapKey;
    }

    public void setTencentMapKey(String tencentMapKey) {
        this.tencentMapKey = tencentMapKey;
    }

    public String getGoogleMapKey() {
        return googleMapKey;
    }

    public void setGoogleMapKey(String googleMapKey) {
        this.googleMapKey = googleMapKey;
    }

    public String getGaodeMapIosKey() {
        return gaodeMapIosKey;
    }

    public void setGaodeMapIosKey(String gaodeMapIosKey) {
        this.gaodeMapIosKey = gaodeMapIosKey;
    }

    public String getGaodeMapAndroidKey() {
        return gaodeMapAndroidKey;
    }

    public void setGaodeMapAndroidKey(String gaodeMapAndroidKey) {
        this.gaodeMapAndroidKey = gaodeMapAndroidKey;
    }

    public String getBaiduMapServiceKey() {
        return baiduMapServiceKey;
    }

    public void setBaiduMapServiceKey(String baiduMapServiceKey) {
        this.baiduMapServiceKey = baiduMapServiceKey;
    }

    public String getBaiduMapIosKey() {
        return baiduMapIosKey;
    }

    public void setBaiduMapIosKey(String baiduMapIosKey) {
        this.baiduMapIosKey = baiduMapIosKey;
    }

    public String getBaiduMapAndroidKey() {
        return baiduMapAndroidKey;
    }

    public void setBaiduMapAndroidKey(String baiduMapAndroidKey) {
        this.baiduMapAndroidKey = baiduMapAndroidKey;
    }

    public String getTencentMapServiceKey() {
        return tencentMapServiceKey;
    }

    public void setTencentMapServiceKey(String tencentMapServiceKey) {
        this.tencentMapServiceKey = tencentMapServiceKey;
    }

    public String getTencentMapIosKey() {
        return tencentMapIosKey;
    }

    public void setTencentMapIosKey(String tencentMapIosKey) {
        this.tencentMapIosKey = tencentMapIosKey;
    }

    public String getTencentMapAndroidKey() {
        return tencentMapAndroidKey;
    }

    public void setTencentMapAndroidKey(String tencentMapAndroidKey) {
        this.tencentMapAndroidKey = tencentMapAndroidKey;
    }

    public String getGoogleMapServiceKey() {
        return googleMapServiceKey;
    }

    public void setGoogleMapServiceKey(String googleMapServiceKey) {
        this.googleMapServiceKey = googleMapServiceKey;
    }

    public String getGoogleMapIosKey() {
        return googleMapIosKey;
    }

    public void setGoogleMapIosKey(String googleMapIosKey) {
        this.googleMapIosKey = googleMapIosKey;
    }

    public String getGoogleMapAndroidKey() {
        return googleMapAndroidKey;
    }

    public void setGoogleMapAndroidKey(String googleMapAndroidKey) {
        this.googleMapAndroidKey = googleMapAndroidKey;
    }

    /**
     * The securityJsCode accessors come last, though the field is declared among the Gaode keys.
     */
    public String getSecurityJsCode() {
        return securityJsCode;
    }

    public void setSecurityJsCode(String securityJsCode) {
        this.securityJsCode = securityJsCode;
    }
}
