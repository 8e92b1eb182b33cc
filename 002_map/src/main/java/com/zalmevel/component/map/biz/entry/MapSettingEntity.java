/*
 * Converts map settings between three shapes: stored rows (MapTableEntity), the front-end view
 * (MapViewEntity, read and written as "mapTemplate") and a change-log record (MapLogDetails).
 * toMapEntity flattens the view into one row per map and mobile package. Each row packs the web,
 * iOS and Android keys into one comma-joined mapKey, with "null" for blanks and a "_sort_n" suffix
 * on mobile keys. toMapViewEntity parses such rows back, restoring the blanks and the mobile key
 * order, and toMapLogDetails renders a view as strings for the log. All three fill the instance's
 * own fields in place and return them, so repeated calls on one instance build on earlier results.
 */
package com.zalmevel.component.map.biz.entry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.security.util.StringUtil;
import com.zalmevel.teams.security.context.UserContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class MapSettingEntity {
    /**
     * 记录变更日志映射类
     */
    private MapLogDetails mapLogDetails = new MapLogDetails();

    /**
     * 前端映射类
     */
    @JsonProperty("mapTemplate")
    private MapViewEntity mapViewEntity = new MapViewEntity();

    /**
     * 基础表映射类
     */
    private List<MapTableEntity> mapEntityList = new ArrayList<>();

    /**
     * 地图列表
     */
    private String[] mapList = {"gaodeMap", "baiduMap", "tencentMap", "googleMap"};

    /**
     * 将生效的地图类转换成logDetails映射类
     *
     * @return logDetails映射类 含有所有地图信息
     */
    public MapLogDetails toMapLogDetails() {
        // Reads the mapViewEntity field, which Jackson fills from "mapTemplate" input or
        // toMapViewEntity builds from stored rows.
        return toMapLogDetails(mapViewEntity);
    }

    /**
     * 传入指定映射类，进行logDetails转换
     *
     * @param mapViewEntity 指定映射类
     * @return logDetails映射类 含有指定地图信息
     */
    public MapLogDetails toMapLogDetails(MapViewEntity mapViewEntity) {
        // sortMaps puts the enabled maps in the fixed order gaode, baidu, tencent, google and drops
        // unknown names and duplicates, so the logged list does not depend on the order of maps.
        mapLogDetails.setMaps(sortMaps(mapViewEntity.getMaps()).toString());
        mapLogDetails.setIsSwitchover(mapViewEntity.isSwitchover() ? "允许" : "不允许");
        // 去掉移动端key中的排序后缀
        if (mapViewEntity.getMobileKeyList() != null) {
            // This changes the passed view's MobileKeyEntity objects in place, so after logging
            // the view holds bare keys; for example "abc_sort_3" becomes "abc". A key with no
            // "_sort_" splits into one part and is left as it is.
            for (MobileKeyEntity mobileKeyEntity : mapViewEntity.getMobileKeyList()) {
                if (mobileKeyEntity.getKey() != null && mobileKeyEntity.getKey().split("_sort_").length > 1) {
                    mobileKeyEntity.setKey(mobileKeyEntity.getKey().split("_sort_")[0]);
                }
            }
        }
        // Serialized after the suffixes are stripped, so the log shows the keys without their
        // order numbers.
        String mobileKeyList = JSONObject.toJSONString(mapViewEntity.getMobileKeyList());
        // 用_:_包裹移动端key列表
        mapLogDetails.setMobileKeyList("_:_" + mobileKeyList + "_:_");
        // Only names in mapList are logged, each into its own group of fields; a name outside the
        // four cases falls to default and is skipped.
        for (String map : getMapList()) {
            switch (map) {
                case "gaodeMap":
                    List<String> gaodeMapSettingList = new ArrayList<>();
                    // Collects the "content" value of each template entry; with no template for
                    // the map the field is logged as "[]". For example, entries with content "a"
                    // and "b" give "[a, b]".
                    if (mapViewEntity.getTemplate().get("gaodeMap") != null) {
                        // The raw (List) cast lets the List<Map> stored in the template map be
                        // read as a list of string maps.
                        for (Map<String, String> gaodeMapSetting : (List<Map<String, String>>) (List) mapViewEntity.getTemplate().get("gaodeMap")) {
                            gaodeMapSettingList.add(gaodeMapSetting.get("content"));
                        }
                    }
                    mapLogDetails.setGaodeMap(gaodeMapSettingList.toString());
                    // Reads the values toMapViewEntity stores under "mapKey", "mapServiceKey" and,
                    // for gaode only, "securityJsCode".
                    mapLogDetails.setGaodeMapKey(mapViewEntity.getGaodeMapKey().get("mapKey"));
                    mapLogDetails.setGaodeServiceKey(mapViewEntity.getGaodeMapKey().get("mapServiceKey"));
                    mapLogDetails.setSecurityJsCode(StringUtil.null2String(mapViewEntity.getGaodeMapKey().get("securityJsCode")));
                    break;
                case "baiduMap":
                    List<String> baiduMapSettingList = new ArrayList<>();
                    if (mapViewEntity.getTemplate().get("baiduMap") != null) {
                        for (Map<String, String> baiduMapSetting : (List<Map<String, String>>) (List) mapViewEntity.getTemplate().get("baiduMap")) {
                            baiduMapSettingList.add(baiduMapSetting.get("content"));
                        }
                    }
                    mapLogDetails.setBaiduMap(baiduMapSettingList.toString());
                    // Baidu, Tencent and Google have no security code, only the web key and the
                    // service key.
                    mapLogDetails.setBaiduMapKey(mapViewEntity.getBaiduMapKey().get("mapKey"));
                    mapLogDetails.setBaiduMapServiceKey(mapViewEntity.getBaiduMapKey().get("mapServiceKey"));
                    break;
                case "tencentMap":
                    List<String> tencentMapSettingList = new ArrayList<>();
                    if (mapViewEntity.getTemplate().get("tencentMap") != null) {
                        for (Map<String, String> tencentMapSetting : (List<Map<String, String>>) (List) mapViewEntity.getTemplate().get("tencentMap")) {
                            tencentMapSettingList.add(tencentMapSetting.get("content"));
                        }
                    }
                    mapLogDetails.setTencentMap(tencentMapSettingList.toString());
                    mapLogDetails.setTencentMapKey(mapViewEntity.getTencentMapKey().get("mapKey"));
                    mapLogDetails.setTencentMapServiceKey(mapViewEntity.getTencentMapKey().get("mapServiceKey"));
                    break;
                case "googleMap":
                    List<String> googleMapSettingList = new ArrayList<>();
                    if (mapViewEntity.getTemplate().get("googleMap") != null) {
                        for (Map<String, String> googleMapSetting : (List<Map<String, String>>) (List) mapViewEntity.getTemplate().get("googleMap")) {
                            googleMapSettingList.add(googleMapSetting.get("content"));
                        }
                    }
                    mapLogDetails.setGoogleMap(googleMapSettingList.toString());
                    mapLogDetails.setGoogleMapKey(mapViewEntity.getGoogleMapKey().get("mapKey"));
                    mapLogDetails.setGoogleMapServiceKey(mapViewEntity.getGoogleMapKey().get("mapServiceKey"));
                    break;
                default:
                    break;
            }
        }
        // Returns the shared mapLogDetails field; a later call overwrites the same object.
        return mapLogDetails;
    }

    /**
     * 传入基础表列表，进行前端映射类的转换
     *
     * @return 前端映射类
     */
    public MapViewEntity toMapViewEntity() {
        // Reads the mapEntityList field, which toMapEntity() fills when it is empty, so the order
        // of calls decides which rows are read here.
        return toMapViewEntity(mapEntityList);
    }

    /**
     * 传入基础表列表，进行前端映射类的转换
     *
     * @param mapEntityList 指定基础表列表
     * @return 前端映射类
     */
    public MapViewEntity toMapViewEntity(List<MapTableEntity> mapEntityList) {
        // Records the names already seen. Because set.add runs first, only a name's first row can
        // add it to maps, and only when that row's isUsable is null; a later row for the same name
        // is never added.
        Set<String> set = new HashSet<>();
        // 遍历指定表列表，转换参数
        for (MapTableEntity mapEntity : mapEntityList) {
            String mapName = mapEntity.getMapName();
            // Every row overwrites the flag, so the last row decides; rows written by toMapEntity
            // all carry the same value.
            mapViewEntity.setSwitchover(mapEntity.getIsSwitchover() == 1);
            // 添加地图至maps集合
            if (set.add(mapName) && mapEntity.getIsUsable() == null) {
                mapViewEntity.getMaps().add(mapName);
            }
            // 添加模板到template映射类中
            mapViewEntity.getTemplate().put(mapName, mapEntity.getTemplateList());
            //处理默认mapKey
            String[] mapKeys = mapEntity.getMapKey().split(",", -1);
            //只有一个key时补齐移动端key
            if (mapKeys.length == 1) {
                // The limit -1 above keeps trailing empty parts, so "a,," gives three parts, and a
                // single value such as "a" is padded to "a", "", "". Stored values are expected to
                // have either one part or at least three.
                mapKeys = new String[]{mapKeys[0], "", ""};
            }
            // The literal "null" written by toNull is read back as an empty string; for example
            // "m1,null,a_sort_2" gives web key "m1", iOS key "" and Android key "a_sort_2".
            String mapKey = "null".equals(mapKeys[0]) ? "" : mapKeys[0];
            String mapIosKey = "null".equals(mapKeys[1]) ? "" : mapKeys[1];
            String mapAndroidKey = "null".equals(mapKeys[2]) ? "" : mapKeys[2];
            // 处理服务端mapKey
            if ("gaodeMap".equals(mapName)) {
                String mapServiceKey = "";
                String securityJsCode = "";
                if (mapEntity.getMapServiceKey() != null) {
                    // Splits the "serviceKey,securityJsCode" pair built by getMapServiceKey. split
                    // without a limit drops trailing empties, so "svc," yields only "svc" and
                    // leaves the code empty, while ",code" gives an empty service key and the code
                    // "code".
                    String[] split = mapEntity.getMapServiceKey().split(",");
                    if (split.length > 0) {
                        mapServiceKey = split[0];
                    }
                    if (split.length > 1) {
                        securityJsCode = split[1];
                    }
                }
                mapViewEntity.getGaodeMapKey().put("mapKey", mapKey);
                mapViewEntity.getGaodeMapKey().put("mapServiceKey", mapServiceKey);
                mapViewEntity.getGaodeMapKey().put("securityJsCode", securityJsCode);
            } else if ("baiduMap".equals(mapName)) {
                mapViewEntity.getBaiduMapKey().put("mapKey", mapKey);
                // The other three maps keep the service key exactly as stored, unsplit.
                mapViewEntity.getBaiduMapKey().put("mapServiceKey", mapEntity.getMapServiceKey());
            } else if ("tencentMap".equals(mapName)) {
                mapViewEntity.getTencentMapKey().put("mapKey", mapKey);
                mapViewEntity.getTencentMapKey().put("mapServiceKey", mapEntity.getMapServiceKey());
            } else if ("googleMap".equals(mapName)) {
                mapViewEntity.getGoogleMapKey().put("mapKey", mapKey);
                mapViewEntity.getGoogleMapKey().put("mapServiceKey", mapEntity.getMapServiceKey());
            }
            // 保存移动端IOSKey
            if ((mapIosKey).length() > 0) {
                MobileKeyEntity mobileKeyEntity = new MobileKeyEntity();
                mobileKeyEntity.setKeyType("iosKey");
                mobileKeyEntity.setKey(mapIosKey);
                mobileKeyEntity.setPackageName(mapEntity.getPackageName());
                mobileKeyEntity.setMapName(mapName);
                // A key ending in "_sort_n" is split into the bare key and sort n; for example
                // "abc_sort_2" gives key "abc" and sort 2. A non-numeric suffix makes parseInt
                // throw NumberFormatException.
                if (mapIosKey.split("_sort_").length > 1) {
                    mobileKeyEntity.setKey(mapIosKey.split("_sort_")[0]);
                    mobileKeyEntity.setSort(Integer.parseInt(mapIosKey.split("_sort_")[1]));
                }
                mapViewEntity.getMobileKeyList().add(mobileKeyEntity);
            }
            // 保存移动端AndroidKey
            if ((mapAndroidKey).length() > 0) {
                MobileKeyEntity mobileKeyEntity = new MobileKeyEntity();
                mobileKeyEntity.setKeyType("androidKey");
                mobileKeyEntity.setKey(mapAndroidKey);
                mobileKeyEntity.setPackageName(mapEntity.getPackageName());
                mobileKeyEntity.setMapName(mapName);
                // Same suffix handling as for the iOS key above.
                if (mapAndroidKey.split("_sort_").length > 1) {
                    mobileKeyEntity.setKey(mapAndroidKey.split("_sort_")[0]);
                    mobileKeyEntity.setSort(Integer.parseInt(mapAndroidKey.split("_sort_")[1]));
                }
                mapViewEntity.getMobileKeyList().add(mobileKeyEntity);
            }
        }
        // Restores the order in which getIosKeyAndAndroidKey numbered the keys. Stream sorting is
        // stable here, so keys with equal sort keep their row order.
        if (mapViewEntity.getMobileKeyList().size() > 0) {
            // 对数据进行按sort排序
            List<MobileKeyEntity> collect = mapViewEntity.getMobileKeyList().stream().sorted(Comparator.comparing(MobileKeyEntity::getSort)).collect(Collectors.toList());
            mapViewEntity.setMobileKeyList(collect);
        }
        // Returns the shared view field, which toMapLogDetails() and toMapEntity() then read.
        return mapViewEntity;
    }

    /**
     * 将映射类转换为基础表类
     *
     * @return 基础表映射类
     */
    public List<MapTableEntity> toMapEntity() {
        // Removes duplicate names. The HashSet loses the list order, which sortMaps restores for the
        // log.
        Set<String> setMaps = new HashSet<>(mapViewEntity.getMaps());
        // 将集合转为数组
        String[] array = setMaps.toArray(new String[setMaps.size()]);
        // Arrays.asList gives a fixed-size list, so a later add or remove on maps throws
        // UnsupportedOperationException; contains, as used in toMapEntity, still works.
        mapViewEntity.setMaps(Arrays.asList(array));
        // Rows already present, for example rows loaded for toMapViewEntity, are returned as they
        // are and are not rebuilt from the view; only an empty list gets filled.
        if (mapEntityList.size() > 0) {
            return mapEntityList;
        }
        return toMapEntity(mapViewEntity);
    }

    /**
     * 将指定映射类转为基础表映射类
     *
     * @param mapViewEntity 指定映射类
     * @return mapEntity 基础表映射类
     */
    public List<MapTableEntity> toMapEntity(MapViewEntity mapViewEntity) {
        // A null view yields null, not an empty list.
        if (mapViewEntity == null) {
            return null;
        }
        // Needs a current user in UserContext. Every row gets this creator and one shared
        // timestamp, so create and update times match across the batch.
        Long creator = UserContext.getCurrentUser().getEmployeeId();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Adds one row per map and per entry from getMapKey: one entry per mobile package, or a
        // single "null" entry holding the web key when the map has no mobile keys. With the four
        // maps and no mobile keys, four rows are added.
        for (String map : getMapList()) {
            Map<String, String> mapKey = getMapKey(map, mapViewEntity);
            for (Map.Entry<String, String> entry : mapKey.entrySet()) {
                MapTableEntity template = new MapTableEntity();
                template.setId(IdGenerator.generate() + "");
                //全局地图key
                template.setMapKey(entry.getValue());
                //地图服务端key
                template.setMapServiceKey(getMapServiceKey(map, mapViewEntity));
                template.setMapName(map);
                //保存使用地图,
                template.setIsUsable(mapViewEntity.getMaps().contains(map) ? null : map);
                //保存地图模板
                List<Map> object = mapViewEntity.getTemplate().get(map);
                // A map without a template is stored as "[]" rather than "null", so
                // getTemplateList parses it back into an empty list.
                template.setTemplateObject(JSON.toJSONString(Objects.isNull(object) ? new ArrayList<>() : object));
                //是否启用地图容灾
                template.setIsSwitchover(mapViewEntity.isSwitchover() ? 1 : 0);
                template.setCreateTime(time);
                template.setUpdateTime(time);
                template.setCreator(creator);
                // 保存关联的包名
                if (!"null".equals(entry.getKey()) ) {
                    template.setPackageName(entry.getKey().split(":")[1]);
                    if (!(entry.getKey().split(":")[0]).equals("0")) {
                        template.setDeleteType(-1);
                    }
                }
                // Appends to the mapEntityList field, so rows already in it are kept and returned
                // together with the new ones.
                mapEntityList.add(template);
            }
        }
        return mapEntityList;
    }

    /**
     * 重新排序地图数组
     *
     * @param maps 地图数组
     * @return 重新排序后的地图List
     */
    private List<String> sortMaps(List<String> maps) {
        List<String> newList = new ArrayList<>();
        // Fixed slots: gaode 0, baidu 1, tencent 2, google 3. A repeated name fills the same slot
        // again and an unknown name fills none; for example googleMap, gaodeMap, googleMap gives
        // [gaodeMap, googleMap].
        String[] mapArr = new String[4];
        for (String mapName : maps) {
            switch (mapName) {
                case "tencentMap":
                    mapArr[2] = "tencentMap";
                    break;
                case "gaodeMap":
                    mapArr[0] = "gaodeMap";
                    break;
                case "googleMap":
                    mapArr[3] = "googleMap";
                    break;
                case "baiduMap":
                    mapArr[1] = "baiduMap";
                    break;
                default:
            }
        }
        // Slots left null are skipped, so the result keeps slot order.
        for (String s : mapArr) {
            if (s != null && s.length() > 0) {
                newList.add(s);
            }
        }
        return newList;
    }

    /**
     * 获取对应的服务端地图key
     *
     * @param map           地图名
     * @param mapViewEntity 地图的映射类
     * @return 对应服务端地图key
     */
    private String getMapServiceKey(String map, MapViewEntity mapViewEntity) {
        // Gaode's service key and security code are packed into one "svc,code" value, which
        // toMapViewEntity splits on the comma. The other maps store only their service key, and
        // names outside the four get null.
        switch (map) {
            case "gaodeMap":
                Map<String, String> gaodeMapKey = mapViewEntity.getGaodeMapKey();
                return StringUtil.null2String(gaodeMapKey.get("mapServiceKey")) + "," + StringUtil.null2String(gaodeMapKey.get("securityJsCode"));
            case "baiduMap":
                Map<String, String> baiduMapKey = mapViewEntity.getBaiduMapKey();
                return baiduMapKey.get("mapServiceKey");
            case "tencentMap":
                Map<String, String> tencentMapKey = mapViewEntity.getTencentMapKey();
                return tencentMapKey.get("mapServiceKey");
            case "googleMap":
                Map<String, String> googleMapKey = mapViewEntity.getGoogleMapKey();
                return googleMapKey.get("mapServiceKey");
            default:
                return null;
        }
    }

    /**
     * 将地图key按照map返回
     *
     * @param map           地图名
     * @param mapViewEntity 地图的映射类
     * @return 根据地图名返回对应mapKey
     */
    private Map getMapKey(String map, MapViewEntity mapViewEntity) {
        // Keys are "n:packageName" for each package that has mobile keys for this map. If there
        // are none, a single "null" key maps to the web key padded as "mapKey,null,null"; for
        // example an empty gaode key gives "null,null,null". Unknown names get an empty map, so
        // toMapEntity writes no row for them.
        Map packageMap = new HashMap<>();
        switch (map) {
            case "gaodeMap":
                Map<String, String> gaodeMapKey = mapViewEntity.getGaodeMapKey();
                getIosKeyAndAndroidKey(gaodeMapKey, packageMap, mapViewEntity, "gaodeMap");
                if (packageMap.size() == 0) {
                    packageMap.put("null", toNull(gaodeMapKey.get("mapKey")) + ",null,null");
                }
                return packageMap;
            case "baiduMap":
                Map<String, String> baiduMapKey = mapViewEntity.getBaiduMapKey();
                getIosKeyAndAndroidKey(baiduMapKey, packageMap, mapViewEntity, "baiduMap");
                if (packageMap.size() == 0) {
                    packageMap.put("null", toNull(baiduMapKey.get("mapKey")) + ",null,null");
                }
                return packageMap;
            case "tencentMap":
                Map<String, String> tencentMapKey = mapViewEntity.getTencentMapKey();
                getIosKeyAndAndroidKey(tencentMapKey, packageMap, mapViewEntity, "tencentMap");
                if (packageMap.size() == 0) {
                    packageMap.put("null", toNull(tencentMapKey.get("mapKey")) + ",null,null");
                }
                return packageMap;
            case "googleMap":
                Map<String, String> googleMapKey = mapViewEntity.getGoogleMapKey();
                getIosKeyAndAndroidKey(googleMapKey, packageMap, mapViewEntity, "googleMap");
                if (packageMap.size() == 0) {
                    packageMap.put("null", toNull(googleMapKey.get("mapKey")) + ",null,null");
                }
                return packageMap;
            default:
                return packageMap;
        }
    }

    /**
     * 获取具体地图的IOS、安卓key
     *
     * @param mapKey        mapKey
     * @param packageMap    包映射集合
     * @param mapViewEntity 地图公共类
     * @param mapName       地图名
     */
    private void getIosKeyAndAndroidKey(Map<String, String> mapKey, Map packageMap, MapViewEntity mapViewEntity, String mapName) {
        // 获取全部移动端key集合
        List<MobileKeyEntity> mobileKeyList = mapViewEntity.getMobileKeyList();
        // With no mobile keys at all, packageMap stays empty and getMapKey falls back to the entry
        // holding only the web key.
        if (mobileKeyList == null || mobileKeyList.size() == 0) {
            return;
        }
        // 将数组添加排序
        int i = 1;
        // Numbers every mobile key from 1 to n in list order, across all maps, and appends
        // "_sort_n" to its key. toMapEntity calls this once per map, so the contains check stops a
        // key from getting a second suffix on later calls. toMapViewEntity parses the suffix to
        // restore this order.
        for (MobileKeyEntity mobileKeyEntity : mobileKeyList) {
            mobileKeyEntity.setSort(i);
            if (mobileKeyEntity.getKey() != null && !mobileKeyEntity.getKey().contains("_sort_")) {
                mobileKeyEntity.setKey(mobileKeyEntity.getKey() + "_sort_" + i);
            }
            i++;
        }
        // 根据地图名称对key进行分类
        Map<String, List<MobileKeyEntity>> mapNameCollect = mobileKeyList.stream().collect(Collectors.groupingBy(MobileKeyEntity::getMapName));
        // The grouping above throws NullPointerException for a key whose map name is null, and the
        // grouping by package name below does the same for a null package name.
        if (mapNameCollect == null || mapNameCollect.size() == 0) {
            return;
        }
        // 获取指定地图的key集合
        List<MobileKeyEntity> mapMobileKeyList = mapNameCollect.get(mapName);
        // A map with no mobile keys returns here and leaves packageMap empty.
        if (mapMobileKeyList == null || mapMobileKeyList.size() == 0) {
            return;
        }
        // 根据关联的包名对key进行分类
        Map<String, List<MobileKeyEntity>> packageNameCollect = mapMobileKeyList.stream().collect(Collectors.groupingBy(MobileKeyEntity::getPackageName));
        // Makes one packageMap entry per package. Within a package the last iOS key and the last
        // Android key in list order win, and a missing one becomes "null"; for example web key
        // "m1" with only iOS key "i_sort_1" for package "com.a" gives "m1,i_sort_1,null".
        for (Map.Entry<String, List<MobileKeyEntity>> packageListEntry : packageNameCollect.entrySet()) {
            int keyNumber = 0;
            String iosKey = null;
            String androidKey = null;
            for (MobileKeyEntity mobileKeyEntity : packageListEntry.getValue()) {
                if ("iosKey".equals(mobileKeyEntity.getKeyType())) {
                    iosKey = mobileKeyEntity.getKey();
                }
                if ("androidKey".equals(mobileKeyEntity.getKeyType())) {
                    androidKey = mobileKeyEntity.getKey();
                }
            }
            String key = toNull(mapKey.get("mapKey")) + "," + toNull(iosKey) + "," + toNull(androidKey);
            // toMapEntity splits this key on the colon to recover the package name.
            packageMap.put((keyNumber++) + ":" + packageListEntry.getKey(), key);
        }
    }

    /**
     * 判断地图key是否为空，若为空则返回字符串“null”
     *
     * @param mapKey 地图key
     * @return 非空的地图Key
     */
    private String toNull(String mapKey) {
        // Blank or null becomes the literal "null", so each of the three comma-joined parts is
        // non-empty; toMapViewEntity turns "null" back into an empty string.
        if (mapKey == null || mapKey.length() == 0) {
            return "null";
        }
        return mapKey;
    }

    public MapLogDetails getMapLogDetails() {
        return this.mapLogDetails;
    }

    public MapViewEntity getMapViewEntity() {
        return this.mapViewEntity;
    }

    public List<MapTableEntity> getMapEntityList() {
        return this.mapEntityList;
    }

    /**
     * toMapLogDetails and toMapEntity iterate this array, so replacing it through setMapList
     * changes which maps are logged and stored. Names other than the four built-in ones are
     * skipped by both.
     */
    public String[] getMapList() {
        return this.mapList;
    }

    public void setMapLogDetails(final MapLogDetails mapLogDetails) {
        this.mapLogDetails = mapLogDetails;
    }

    /**
     * The setter carries the same "mapTemplate" name as the field, so JSON input under that name
     * fills the view.
     */
    @JsonProperty("mapTemplate")
    public void setMapViewEntity(final MapViewEntity mapViewEntity) {
        this.mapViewEntity = mapViewEntity;
    }

    public void setMapEntityList(final List<MapTableEntity> mapEntityList) {
        this.mapEntityList = mapEntityList;
    }

    public void setMapList(final String[] mapList) {
        this.mapList = mapList;
    }
}
