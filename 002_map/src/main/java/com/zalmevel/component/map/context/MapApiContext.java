/*
 * Static factory that wraps an API key in the provider-specific BaseMap implementation for Baidu,
 * Tencent, Gaode or Google. Each call builds a new instance, so nothing is cached or shared
 * between calls.
 */
package com.zalmevel.component.map.context;

import com.zalmevel.component.map.api.BaseMap;
import com.zalmevel.component.map.impl.BaiduMapImpl;
import com.zalmevel.component.map.impl.GaodeMapImpl;
import com.zalmevel.component.map.impl.GoogleMapImpl;
import com.zalmevel.component.map.impl.TencentMapImpl;

/**
 * 地图API上下文信息
 */
public class MapApiContext {

    /**
     * Throws even from inside the class, so no instance can be made and only the static methods
     * are used.
     */
    private MapApiContext() {
        throw new IllegalStateException("Context class");
    }

    public static BaseMap getBaiduContext(String key) {
        return new BaiduMapImpl(key);
    }

    public static BaseMap getTencentContext(String key) {
        return new TencentMapImpl(key);
    }

    public static BaseMap getGaodeContext(String key) {
        return new GaodeMapImpl(key);
    }

    public static BaseMap getGoogleContext(String key) {
        return new GoogleMapImpl(key);
    }
}
