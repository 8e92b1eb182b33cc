package com.zalmevel.component.map.entity;

/**
 * Provider selector; MapApiResult.getResult compares these to decide whether data needs
 * converting.
 */
public enum MapType {
    /*百度地图*/
    BAIDU,
    /*高德地图*/
    GAODE,
    /*腾讯地图*/
    TENCENT,
    /*谷歌地图*/
    GOOGLE
}
