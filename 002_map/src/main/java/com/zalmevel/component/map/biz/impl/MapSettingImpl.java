/*
 * Stores and resolves per-tenant map settings, and formats the operation logs made when they
 * change. saveTemplate records old and new values in the current operation-log context, deletes
 * the tenant's rows and inserts the submitted ones. selectTemplateByUserId takes the tenant's
 * usable, non-deleted rows and tries to match them, in order, against the user, the department,
 * the top subcompany, roles, groups, positions and everyone ("0"), then against fixed map names.
 * Each hit goes through getUserTemplate, which fills empty keys from the rows stored under the
 * "System" tenant. mapDetailList and setDetailData later turn logged change lines into localized
 * text and a table that compares old and new mobile keys.
 */
package com.zalmevel.component.map.biz.impl;

import com.alibaba.fastjson.JSON;
import com.zalmevel.common.elog.annotation.Elog;
import com.zalmevel.common.elog.annotation.ElogMethod;
import com.zalmevel.common.elog.dto.LoggerContext;
import com.zalmevel.common.elog.util.ElogUtils;
import com.zalmevel.common.hrm.entity.HrmChannel;
import com.zalmevel.common.hrm.entity.department.HrmDepartment;
import com.zalmevel.common.hrm.service.HrmCommonDepartmentPlusService;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.hrm.service.HrmCommonGroupService;
import com.zalmevel.common.hrm.service.HrmCommonOrganizationService;
import com.zalmevel.common.hrm.service.HrmCommonPositionService;
import com.zalmevel.common.i18n.label.SystemEnv;
import com.zalmevel.component.map.biz.api.BaseMapSetting;
import com.zalmevel.component.map.biz.dao.MapSettingDao;
import com.zalmevel.component.map.biz.entry.ElogMap;
import com.zalmevel.component.map.biz.entry.MapLogDetails;
import com.zalmevel.component.map.biz.entry.MapSettingEntity;
import com.zalmevel.component.map.biz.entry.MapTableEntity;
import com.zalmevel.component.map.biz.entry.MobileKeyEntity;
import com.zalmevel.framework.properties.WeaverProperties;
import com.zalmevel.framework.spring.annotation.AopClass;
import com.zalmevel.teams.security.context.UserContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton; every field below is injected, so the class holds no per-call state of its
 * own.
 */
@Service
@AopClass
public class MapSettingImpl extends BaseMapSetting {

    /**
     * Used only by setDetailData, to record a log line that could not be converted.
     */
    private static final Logger log = LoggerFactory.getLogger(MapSettingImpl.class);

    /**
     * Inserts template rows, selects them by user, map name, tenant and package, and deletes all
     * rows of a tenant.
     */
    @Autowired
    MapSettingDao mapSettingDao;

    /**
     * Gives the subcompany and department names written into the operation log.
     */
    @Autowired
    HrmCommonOrganizationService hrmCommonOrganizationService;


    /**
     * Gives an employee's department id and the employee ids that belong to a role.
     */
    @Autowired
    HrmCommonEmployeeService hrmCommonEmployeeService;

    /**
     * Lists the groups an employee belongs to, for the group-based match.
     */
    @Autowired
    HrmCommonGroupService hrmCommonGroupService;

    /**
     * Answers whether an employee holds a given position.
     */
    @Autowired
    HrmCommonPositionService hrmCommonPositionService;

    /**
     * Gives the tenant's top department, whose subcompany id is one of the match targets.
     */
    @Autowired
    HrmCommonDepartmentPlusService hrmCommonDepartmentPlusService;

    /**
     * getDeploy() decides whether the "public" fallback to a generated default map applies.
     */
    @Autowired
    private WeaverProperties weaverProperties;

    /**
     * The order of steps matters: the log has to capture the stored rows before they are deleted,
     * and then every submitted row is inserted. The method returns true whenever it completes.
     */
    @Override
    @Elog(module = "bcw", function = "map", operateType = "1", operateTypeName = "修改", infoMethod = "getReportSheet")
    public boolean saveTemplate(MapSettingEntity mapSettingEntity,String tenantKey) {
      // The rows are built only from the submitted entity, so nothing already stored is merged in.
      List<MapTableEntity> mapEntityList = mapSettingEntity.toMapEntity();
      // Reads the current rows as the log's old values; running it after clearTable would record
      // an empty old state.
      setOperateLogs(mapSettingEntity,tenantKey);
      // Deletes every row of this tenant, so a save fully replaces the settings.
      clearTable(tenantKey);
      for (MapTableEntity mapEntity: mapEntityList){
          // The tenantKey argument overrides any tenant key the submitted rows carry.
          mapEntity.setTenantKey(tenantKey);
          mapSettingDao.saveTemplate(mapEntity);
      }
        return true;
    }

    /**
     * selectTemplateByUserId calls this with null user and map and the tenant "System" to load
     * platform-wide rows, which getUserTemplate uses to fill empty keys.
     */
    @Override
    public MapSettingEntity selectSystemTemplate(String userId,String mapName,String tenantKey) {
        List<MapTableEntity> mapEntities = mapSettingDao.selectTemplate(userId,mapName,tenantKey,null);
        MapSettingEntity mapSettingEntity = new MapSettingEntity();
        mapSettingEntity.setMapEntityList(mapEntities);
        return mapSettingEntity;
    }

    /**
     * Same as the four-argument form with a null packageName.
     */
    @Override
    public MapSettingEntity selectPrivateSetting(String userId,String mapName,String tenantKey) {
        return selectPrivateSetting(userId, mapName, tenantKey, null);
    }

    @Override
    public MapSettingEntity selectPrivateSetting(String userId,String mapName,String tenantKey,String packageName) {
        // Wraps the DAO rows in a new MapSettingEntity without filtering them.
        List<MapTableEntity> mapEntities = mapSettingDao.selectTemplate(userId,mapName,tenantKey,packageName);
        MapSettingEntity mapSettingEntity = new MapSettingEntity();
        mapSettingEntity.setMapEntityList(mapEntities);
        return mapSettingEntity;
    }

    /**
     * Same as the four-argument form with a null packageName.
     */
    @Override
    public Map<String,Object> selectTemplateByUserId(String userId, String departmentId, String tenantKey) {
        return selectTemplateByUserId(userId, departmentId, tenantKey, null);
    }

    @Override
    public void clearTable(String tenantKey) {

        // Deletes all of this tenant's rows; saveTemplate calls it before inserting again.
        mapSettingDao.clearTable(tenantKey);
    }

    /**
     * Returns a map with "defaultMap" (the template chosen for the user), "isSwitchable" and
     * "switchableMaps" (one template per usable map name). Audience matches are tried from the
     * most specific to the least specific, and only the first hit is used.
     */
    @Override
    public Map<String,Object> selectTemplateByUserId(String userId, String departmentId, String tenantKey,String packageName) {
        // Rows bound to a package other than packageName come back with their iOS and Android keys
        // set to null.
        List<MapTableEntity> mapEntities = getMapEntityList(packageName,tenantKey);
        if (mapEntities != null) {
            // Only rows whose deleteType is 0 are used in any of the matching below.
            mapEntities = mapEntities.stream().filter(mapEntity -> mapEntity.getDeleteType() == 0).collect(Collectors.toList());
        }
        String deploy = weaverProperties.getDeploy();
        boolean isDefaultData = false;
        if ("public".equals(deploy)){//公有云并且没有设置（用的默认地图），默认tabList 为高德地图
            // On a "public" deployment, a tenant with no rows, or with no row whose isUsable is
            // null, gets a single generated "gaodeMap" row for everyone in place of its list.
            if (mapEntities == null || mapEntities.size() == 0 || notUsableMap(mapEntities)){
                mapEntities = new ArrayList<>();
                mapEntities.add(defaultData("gaodeMap"));
                isDefaultData = true;
            }
        }
        // These rows are the fallback source for web keys, service keys and security codes that a
        // tenant row leaves empty.
        List<MapTableEntity> systemMapEntities = selectSystemTemplate(null,null,"System").getMapEntityList();//查询所有地图的 详细数据
        List<Map> switchableMaps = new ArrayList<>();//切换地图列表
        Map<String, Object> defaultMap = null;
        // This flag is overwritten for each map group in the loop below, so its final value comes
        // from the last group handled there.
        boolean isSwitchable = false;
        //固定用人查询
        MapTableEntity mapEntity = getMapEntity(userId,mapEntities);
        if (mapEntity != null && defaultMap == null) defaultMap = getUserTemplate(mapEntity,systemMapEntities);
        //固定部门查询
        if (defaultMap == null){
            mapEntity = getMapEntity(departmentId,mapEntities);
            if (mapEntity != null) defaultMap = getUserTemplate(mapEntity,systemMapEntities);
        }
        //固定分部
        if (defaultMap == null) {
            // The top department's subcompany id is compared as a string with the template ids.
            HrmDepartment topDepartment = hrmCommonDepartmentPlusService.findTopDepartment(tenantKey);
            if (topDepartment != null && topDepartment.getSubcompanyid() != null) {
                mapEntity = getMapEntity(topDepartment.getSubcompanyid().toString(), mapEntities);
                if (mapEntity != null) {
                    defaultMap = getUserTemplate(mapEntity,systemMapEntities);
                }
            }
        }
        //固定角色查询
        if (defaultMap == null) {
            // Calls the HRM service once for each role entry until one of the role's employees
            // equals userId.
            mapEntity = getMapEntityByRole(mapEntities,tenantKey,userId);
            if (mapEntity != null) {
                defaultMap = getUserTemplate(mapEntity,systemMapEntities);
            }
        }
        //固定群组查询
        if (defaultMap == null) {
            // Loads the user's groups once and compares their ids with the group entries.
            mapEntity = getMapEntityByChannel(mapEntities,tenantKey,userId);
            if (mapEntity != null) {
                defaultMap = getUserTemplate(mapEntity,systemMapEntities);
            }
        }
        //按岗位查询
        if (defaultMap == null){
            // Calls the HRM service once for each position entry until one matches.
            mapEntity = getMapEntityByPosition(userId,tenantKey,mapEntities);
            if (mapEntity != null){
                defaultMap = getUserTemplate(mapEntity,systemMapEntities);
            }
        }
        //所有人
        if (defaultMap == null) {
            // "0" is the id that defaultData writes for its everyone entry.
            mapEntity = getMapEntity("0",mapEntities);
            if (mapEntity != null) {
                defaultMap = getUserTemplate(mapEntity,systemMapEntities);
            }
        }
        //上方列表均未命中，依次按高德、百度、腾讯、谷歌地图查找
        if (defaultMap == null){
            // The target is now a map name, so getMapEntity hits through its mapName comparison
            // unless a template id or userid equals the same string.
            mapEntity = getMapEntity("gaodeMap",mapEntities);
            if (mapEntity != null) {
                defaultMap = getUserTemplate(mapEntity,systemMapEntities);
            }
        }if (defaultMap == null){
            mapEntity = getMapEntity("baiduMap",mapEntities);
            if (mapEntity != null) {
                defaultMap = getUserTemplate(mapEntity,systemMapEntities);
            }
        }if (defaultMap == null){
            mapEntity = getMapEntity("tencentMap",mapEntities);
            if (mapEntity != null) {
                defaultMap = getUserTemplate(mapEntity,systemMapEntities);
            }
        }if (defaultMap == null){
            mapEntity = getMapEntity("googleMap",mapEntities);
            if (mapEntity != null) {
                defaultMap = getUserTemplate(mapEntity,systemMapEntities);
            }
        }
        //设置默认返回数据中的mapIosKey和mapAndroidKey  为空别传null
        if (defaultMap != null){
            // These blanks can be replaced in the loop below, when the same map's row is resolved
            // again for the requested package or for no package.
            defaultMap.put("mapIosKey","");
            defaultMap.put("mapAndroidKey","");
            defaultMap.put("packageName","");
        }

        //获取全量地图设置
        if (mapEntities != null){
            // groupingBy returns a HashMap, so groups are visited in no fixed order, and that
            // order is also the order of switchableMaps.
            Map<String, List<MapTableEntity>> collect = mapEntities.stream().collect(Collectors.groupingBy(MapTableEntity::getMapName));//根据地图名来分组
            for (Map.Entry<String, List<MapTableEntity>> stringListEntry : collect.entrySet()) {
                List<MapTableEntity> mapNameValue = stringListEntry.getValue();
                if (mapNameValue.size() == 0){
                    continue;
                }
                // Later rows override earlier ones: for the rows [package "pkgA", package ""] and
                // packageName "pkgA", the row with the empty package is chosen because it comes
                // last.
                MapTableEntity entity = mapNameValue.get(0);//默认取第一条作为返回值
                for (MapTableEntity mapTableEntity : mapNameValue){
                    //根据packageName获取数据
                    if (mapTableEntity.getPackageName() != null && mapTableEntity.getPackageName().equals(packageName)){
                        entity = mapTableEntity;
                    }
                    //若没有packageName则用此条记录
                    if (mapTableEntity.getPackageName() == null || mapTableEntity.getPackageName().length() == 0){
                        entity = mapTableEntity;
                    }
                }
                // getUserTemplate returns null for a row flagged unusable, so that map is left out
                // of switchableMaps.
                Map userTemplate = getUserTemplate(entity,systemMapEntities);
                if (userTemplate == null){
                    continue;
                }
                isSwitchable = entity.getIsSwitchover() == 1;
                // If the chosen row belongs to the requested package or to no package and names
                // the same map as the default, its full template (with mobile keys) replaces the
                // default, whose keys were blanked above.
                if (packageName != null && packageName.equals(entity.getPackageName())){//若packageName非空且属于对应的packageName对应的数据
                    if (entity.getMapName().equals(defaultMap.get("mapName"))){
                        defaultMap = userTemplate;
                    }
                }else if (entity.getPackageName() == null || entity.getPackageName().length() == 0){
                    if (entity.getMapName().equals(defaultMap.get("mapName"))){
                        defaultMap = userTemplate;
                    }
                }else if (packageName == null){
                    userTemplate.put("mapIosKey","");
                    userTemplate.put("mapAndroidKey","");
                    userTemplate.put("packageName","");
                    defaultMap.put("mapIosKey","");
                    defaultMap.put("mapAndroidKey","");
                    defaultMap.put("packageName","");
                }else{
                    userTemplate.put("mapIosKey","");
                    userTemplate.put("mapAndroidKey","");
                    userTemplate.put("packageName","");
                }
                // Each map name with a usable chosen row adds exactly one entry.
                switchableMaps.add(userTemplate);
            }

        }
        Map<String,Object> resultMap = new HashMap<>();
        resultMap.put("defaultMap",defaultMap);
        resultMap.put("isSwitchable",isSwitchable);
        resultMap.put("switchableMaps",switchableMaps);
        return resultMap;
    }

    /**
     * Loads all rows of the tenant and, in place, nulls the iOS and Android keys of every row
     * bound to a nonempty package that differs from the requested one.
     */
    private List<MapTableEntity> getMapEntityList(String packageName, String tenantKey) {
        List<MapTableEntity> entityList = selectPrivateSetting(null, null, tenantKey).getMapEntityList();
        if (entityList == null) return null;
        // String.valueOf turns a null packageName into "null", so when no package is requested
        // every package-bound row loses its mobile keys, unless its package is literally "null".
        packageName = String.valueOf(packageName);
        for (MapTableEntity mapTableEntity : entityList) {
            if (mapTableEntity.getPackageName() != null && mapTableEntity.getPackageName().length() != 0){
                if (!packageName.equals(String.valueOf(mapTableEntity.getPackageName()))){//packageName对不上则 Ios值 Android值 为空
                    mapTableEntity.setMapIosKey(null);
                    mapTableEntity.setMapAndroidKey(null);
                }
            }
        }
        return entityList;
    }

    /**
     * Throughout this class, a null isUsable marks a row as usable. This returns true only when
     * every row has a non-null isUsable, and an empty list also gives true.
     */
    private boolean notUsableMap(List<MapTableEntity> mapEntities) {
        for (MapTableEntity mapEntity : mapEntities) {
            if (mapEntity.getIsUsable() == null){// 若有一种地图可用 （默认地图设置中）则取此
                return false;
            }
        }
        return true;
    }

    /*************公用获取元素部分**************************/
    //根据地图设置组装返回的地图配置，地图不可用时返回null
    public Map getUserTemplate(MapTableEntity mapEntity ,List<MapTableEntity> systemMapEntities){
        // A non-null isUsable means the map is switched off for this row, so no template is built.
        if (mapEntity.getIsUsable() != null){
            return null;
        }
        Map<String,Object> result = new HashMap<>();
        // mapKey is stored as "web,iOS,Android". The limit -1 keeps trailing empty parts, so "k,i,"
        // gives {"k","i",""}; a lone "k" is padded to {"k","",""}.
        String[] mapKeys = mapEntity.getMapKey().split(",", -1);//只有一个值时，iOS和Android的key补为空值
        if (mapKeys.length == 1){
            mapKeys = new String[]{mapKeys[0],"",""};
        }
        // The literal text "null", as in the "null,null,null" that defaultData stores, counts as
        // empty.
        String mapKey = "null".equals(mapKeys[0])?"":mapKeys[0];
        String mapIosKey = "null".equals(mapKeys[1])?"":mapKeys[1];
        String mapAndroidKey = "null".equals(mapKeys[2])?"":mapKeys[2];
        String mapName = mapEntity.getMapName();
        String mapServiceKey = mapEntity.getMapServiceKey();
        String  securityJsCode = "";
        // mapServiceKey is stored as "serviceKey,securityJsCode": "s1,c1" gives the service key
        // "s1" and the code "c1". A value of only "," splits to an empty array and stays ",", so
        // the fallback below also tests for ",".
        if (mapServiceKey != null){
            String[] split = mapServiceKey.split(",");
            if (split.length > 0) mapServiceKey = split[0];
            if (split.length > 1) securityJsCode = split[1];
        }
        // Takes the first part of the System row's mapKey for the same map name. The loop does not
        // break, so the last matching System row wins.
        if (mapKey == null || mapKey.length() == 0){//为空则使用默认平台值来填充
            for (MapTableEntity systemMapEntity : systemMapEntities){
                if (mapName.equals(systemMapEntity.getMapName())){
                    String[] sysMapKeys = systemMapEntity.getMapKey().split(",");
                    if (!sysMapKeys[0].isEmpty() && !"null".equals(sysMapKeys[0])){
                        mapKey = sysMapKeys[0];
                    }
                }
            }
        }if (mapServiceKey == null || mapServiceKey.length() == 0 || mapServiceKey.equals(",")){//为空则使用默认平台值来填充
            for (MapTableEntity systemMapEntity : systemMapEntities){
                if (mapName.equals(systemMapEntity.getMapName()) && systemMapEntity.getMapServiceKey() != null && systemMapEntity.getMapServiceKey().length() > 0){
                    mapServiceKey = systemMapEntity.getMapServiceKey();
                }
            }
        }if (securityJsCode == null || securityJsCode.length() == 0 || securityJsCode.equals(",")){//为空则使用默认平台值来填充
            for (MapTableEntity systemMapEntity : systemMapEntities){
                if (mapName.equals(systemMapEntity.getMapName()) && systemMapEntity.getMapServiceKey() != null && systemMapEntity.getMapServiceKey().split(",").length > 1){
                    securityJsCode = systemMapEntity.getMapServiceKey().split(",")[1];
                }
            }
        }
        // A System value copied whole above, such as "s2,c2", becomes "s2", and "c2" is used only
        // if no security code was found yet.
        if (mapServiceKey != null){
            String[] split = mapServiceKey.split(",");//将securityJsCode 拆分出来
            if (split.length > 0) mapServiceKey = split[0];
            if (split.length > 1 && securityJsCode.length() == 0) securityJsCode = split[1];
            if (",".equals(mapServiceKey)) mapServiceKey = "";//极端情况将逗号清空
        }

        if ("gaodeMap".equals(mapName)){//只有保存高德地图 的安全密钥
            result.put("securityJsCode",securityJsCode);
        }
        // Drops the last three characters of the name, so "gaodeMap" gives the mapType "gaode".
        result.put("mapType",mapName.substring(0,mapName.length()-3));
        result.put("mapName",mapName);
        result.put("mapKey",mapKey);
        result.put("mapIosKey",mapIosKey);
        result.put("mapAndroidKey",mapAndroidKey);
        result.put("mapServiceKey",mapServiceKey);
        result.put("packageName",mapEntity.getPackageName());
        // Only the text before the first "_sort_" is reported, so "abc_sort_2" becomes "abc".
        if (mapIosKey != null && mapIosKey.split("_sort_").length > 1){
            result.put("mapIosKey",mapIosKey.split("_sort_")[0]);
        }if (mapAndroidKey != null && mapAndroidKey.split("_sort_").length > 1){
            result.put("mapAndroidKey",mapAndroidKey.split("_sort_")[0]);
        }
        return result;
    }

    /**
     * Returns null when the list or the target is null. Otherwise it skips unusable rows and
     * returns the first row, in list order, whose template entries carry target as "id" or
     * "userid", or whose mapName equals target.
     */
    private MapTableEntity getMapEntity(String target,List<MapTableEntity> mapEntities) {
        if (mapEntities != null && target != null){
            for (MapTableEntity mapEntity : mapEntities){
                if (mapEntity.getIsUsable() != null) continue;
                for (Map<String,String> entity : mapEntity.getTemplateList()){
                    if (target.equals(entity.get("id")) || target.equals(entity.get("userid"))){
                        return mapEntity;
                    }
                }
                if (target.equals(mapEntity.getMapName())){
                    return mapEntity;
                }
            }
        }else {
            return null;
        }
        return null;
    }

    /**
     * Returns the first row that has a "role" entry whose role includes userId. Employee ids are
     * compared as strings, and a non-numeric role id makes Long.valueOf throw
     * NumberFormatException.
     */
    private MapTableEntity getMapEntityByRole(List<MapTableEntity> mapEntities,String tenantKey,String userId){
        if (userId == null || userId.length() == 0){
            return null;
        }
        for (MapTableEntity mapEntity : mapEntities) {
            for (Map<String, String> entity : mapEntity.getTemplateList()) {
                if ("role".equals(entity.get("_entityType")) && entity.get("id") != null) {
                    List<Long> idList = hrmCommonEmployeeService.getEmpByRoleId(tenantKey, Long.valueOf(entity.get("id")));
                    for (Long aLong : idList) {
                        if (aLong.toString().equals(userId)) {
                            return mapEntity;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first row with a "group" entry whose id matches one of the user's groups. userId
     * has to be numeric for Long.valueOf.
     */
    private MapTableEntity getMapEntityByChannel(List<MapTableEntity> mapEntities,String tenantKey,String userId){
        if (userId == null || userId.length() == 0){
            return null;
        }
        List<HrmChannel> channelByEmployeeId = hrmCommonGroupService.getChannelByEmployeeId(Long.valueOf(userId), tenantKey);
        for (MapTableEntity mapEntity : mapEntities) {
            for (Map<String, String> entity : mapEntity.getTemplateList()) {
                if ("group".equals(entity.get("_entityType")) && entity.get("id") != null) {
                    for (HrmChannel hrmChannel : channelByEmployeeId) {
                        if (hrmChannel.getId().toString().equals(entity.get("id"))) {//根据用户id 查询其在什么群组中，对比找出设置的地图
                            return mapEntity;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first row with a "position" entry that the HRM service says the user holds. Both
     * userId and the entry id go through Long.valueOf.
     */
    private MapTableEntity getMapEntityByPosition(String userId, String tenantKey, List<MapTableEntity> mapEntities) {
        if (userId == null || userId.length() == 0){
            return null;
        }
        for (MapTableEntity mapEntity : mapEntities) {
            for (Map<String, String> entity : mapEntity.getTemplateList()) {
                if ("position".equals(entity.get("_entityType")) && entity.get("id") != null) {
                    if (hrmCommonPositionService.ifBelongsToPosition(Long.valueOf(userId), Long.valueOf(entity.get("id")),tenantKey)){//判断对象是否为选择的岗位
                        return mapEntity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds an unsaved row for mapName that targets everyone: one template entry with id "0", no
     * switching, an empty service key, and "null,null,null" as its keys. getUserTemplate turns
     * those keys into empty strings and fills the web key from System rows. isUsable is left
     * unset, which counts as usable.
     */
    public MapTableEntity defaultData(String mapName) {
        MapTableEntity mapTemplate = new MapTableEntity();
        mapTemplate.setMapName(mapName);
        //设置模板
        Map<String, String> defaultMap = new HashMap<>();
        defaultMap.put("level","allPeople");
        defaultMap.put("content","所有人");
        defaultMap.put("id","0");
        ArrayList<Map<String, String>> defaultList = new ArrayList<>();
        defaultList.add(defaultMap);
        mapTemplate.setTemplateObject(JSON.toJSONString(defaultList));
        mapTemplate.setIsSwitchover(0);
        mapTemplate.setMapServiceKey("");
        mapTemplate.setDefaultMap(0);
        mapTemplate.setMapKey("null,null,null");
        return mapTemplate;
    }

    private void setOperateLogs(MapSettingEntity mapSettingEntity,String tenantKey) {
        LoggerContext<ElogMap> loggerContext = ElogUtils.currentElogContext();
        loggerContext.setTenant_key(tenantKey);
        ElogMap eMap = new ElogMap();
        loggerContext.setTargetName("97299");
        Long userId = UserContext.getCurrentUser().getEmployeeId();
        // The subcompany name is found through the employee's department id, while the department
        // name is looked up directly by employee id.
        Long deptId = hrmCommonEmployeeService.getDepartment(UserContext.getCurrentUser().getTenantKey(), userId);
        String subcompanyName = hrmCommonOrganizationService.getOrgInfoByOrgId(deptId, UserContext.getCurrentUser().getTenantKey()).getSubcompanyName();
        String departmentName = hrmCommonOrganizationService.getOrgInfoByEmployeeId(userId, UserContext.getCurrentUser().getTenantKey()).getDepartmentName();
        // A null name leaves that field unset in the log entry.
        if (subcompanyName != null) {
            eMap.setSegment(subcompanyName);
        }
        if (departmentName != null) {
            eMap.setDepartment(departmentName);
        }
        loggerContext.setCustomInfo(eMap);
        // infoMethod reads the rows still stored, which is why saveTemplate calls this method
        // before clearTable.
        loggerContext.setOldValues(infoMethod(tenantKey));
        loggerContext.setNewValues(mapSettingEntity.toMapLogDetails());
    }

    /**
     * 地图设置界面信息
     */
    public MapLogDetails infoMethod(String tenantKey) {
        // Null user, map and package read every row of the tenant. toMapViewEntity is called for
        // its effect on the entity, and its return value is not used.
        MapSettingEntity mapSettingEntity = selectPrivateSetting(null, null, tenantKey,null);
        mapSettingEntity.toMapViewEntity();
        return mapSettingEntity.toMapLogDetails();
    }

    /**
     * Registered under "bcwMapSettingDetailList" to post-process log entries. For each entry it
     * localizes map names, switch words and "everyone" in the change lines, and turns the
     * mobile-key line into a detail table.
     */
    @ElogMethod("bcwMapSettingDetailList")
    public List<Map> mapDetailList(List<Map> dataList) {
        for (Map dataMap : dataList) {
            String mobileKeyList = "";
            List<String> valueschanges = (List<String>) dataMap.get("valueschanges");
            List<String> newValuesChanges = new ArrayList<>();
            if (valueschanges != null && valueschanges.size() > 0) {
                // Iterates over the original list, so the mobile-key line can be removed from it
                // directly. Processing stops at that line.
                for (Iterator<String> it = valueschanges.iterator(); it.hasNext(); ) {
                    String item = it.next();
                    // Map names are replaced only in lines that contain the localized label for
                    // available-map settings.
                    if (item.contains(reName("mapNameSetting"))) {//将地图名和切换　还有所有人等值做语言转换
                        item = item.replaceAll("baiduMap", reName("baiduMap"));
                        item = item.replaceAll("gaodeMap", reName("gaodeMap"));
                        item = item.replaceAll("tencentMap", reName("tencentMap"));
                        item = item.replaceAll("googleMap", reName("googleMap"));
                    }if (item.contains(reName("Switchover"))){
                        // "不允许" has to be replaced before "允许", because "允许" is part of it; in the
                        // other order the longer word would be split.
                        item = item.replaceAll("不允许", reName("不允许"));
                        item = item.replaceAll("允许", reName("允许"));
                    }
                    String allen = "All";
                    String allzh = "所有人";
                    // Both the English "All" and the Chinese word for everyone map to the same
                    // localized label.
                    if (item.contains(allen) || item.contains(allzh)){
                        item = item.replaceAll(allen, reName("All"));
                        item = item.replaceAll(allzh, reName("All"));
                    }
                    if (item.contains("【mobileKeyList】")){//key设置
                        mobileKeyList = item;
                        it.remove();
                        break;
                    }
                    newValuesChanges.add(item);
                }
            }
            // The detail table holds exactly one element, built from the removed mobile-key line.
            if (mobileKeyList.length() > 0) {
                List detail = new ArrayList<>();
                detail.add(setDetailData(mobileKeyList));
                dataMap.put("detail", detail);
            }
            // If no line was kept, the original list stays in place, already without the removed
            // mobile-key line.
            if (newValuesChanges.size() > 0) {
                dataMap.put("valueschanges", newValuesChanges);
            }
        }
        return dataList;
    }

    /**
     * Builds a table with five columns (operation, map type, terminal, package, key) and rows that
     * compare old and new mobile keys. Any failure, such as too few parts or bad JSON, is logged,
     * and the table is returned with the rows added so far.
     */
    public Map setDetailData(String mobileKeyList) {
        Map detail = new HashMap();
        List columnList = new ArrayList();
        Map operation = new HashMap();
        Map mapType = new HashMap();
        Map mobileType = new HashMap();
        Map mobilePackageName = new HashMap();
        Map mapKey = new HashMap();
        operation.put("title", SystemEnv.getHtmlLabelName(21390L, "操作"));
        operation.put("dataIndex", "operation");
        mapType.put("title", SystemEnv.getHtmlLabelName(153182L, "地图类型"));
        mapType.put("dataIndex", "mapType");
        mobileType.put("title", SystemEnv.getHtmlLabelName(153183L, "终端类型"));
        mobileType.put("dataIndex", "mobileType");
        mobilePackageName.put("title", SystemEnv.getHtmlLabelName(153184L, "APP包名"));
        mobilePackageName.put("dataIndex", "mobilePackageName");
        mapKey.put("title", SystemEnv.getHtmlLabelName(153185L, "地图key"));
        mapKey.put("dataIndex", "mapKey");
        columnList.add(operation);
        columnList.add(mapType);
        columnList.add(mobileType);
        columnList.add(mobilePackageName);
        columnList.add(mapKey);
        List<Map> detailList = new ArrayList<>();
        Map columns = new HashMap();
        columns.put("columns", columnList);
        detail.put("column", columns);
        detail.put("detailmap", detailList);
        detail.put("tablename", SystemEnv.getHtmlLabelName(153137L, "移动端地图key配置"));
        try {
            // The line is split on "_:_", with the old JSON at index 1 and the new JSON at index
            // 3: "a_:_[o]_:_b_:_[n]" gives "[o]" and "[n]". "&quot;" is decoded and backslashes
            // are removed before fastjson parses each part.
            String[] split = mobileKeyList.split("_:_");
            String oldStr = split[1];
            String newStr = split[3];
            newStr = newStr.replace("&quot;", "\"");
            oldStr = oldStr.replace("&quot;", "\"");
            oldStr = oldStr.replace("\\", "");
            newStr = newStr.replace("\\", "");
            List<MobileKeyEntity> oldList = JSON.parseArray(oldStr, MobileKeyEntity.class);
            List<MobileKeyEntity> newList = JSON.parseArray(newStr, MobileKeyEntity.class);
            // An entry is identified by mapName, keyType and packageName, and String.valueOf makes
            // null fields compare as "null". A changed key adds a "new" row followed by an "old"
            // row, a missing entry adds a delete row, and an unchanged key adds no row because
            // operationMap stays empty.
            for (MobileKeyEntity mobileKeyEntity : oldList) {
                Map operationMap = new HashMap();
                String mapName = String.valueOf(mobileKeyEntity.getMapName());
                String keyType = String.valueOf(mobileKeyEntity.getKeyType());
                String packageName = String.valueOf(mobileKeyEntity.getPackageName());
                String oldKey = String.valueOf(mobileKeyEntity.getKey());
                boolean isExist = false;
                for (MobileKeyEntity keyEntity : newList) {
                    String newMapName = String.valueOf(keyEntity.getMapName());
                    String newKeyType = String.valueOf(keyEntity.getKeyType());
                    String newPackageName = String.valueOf(keyEntity.getPackageName());
                    String newKey = String.valueOf(keyEntity.getKey());
                    if (mapName.equals(newMapName) && keyType.equals(newKeyType) && packageName.equals(newPackageName)) {
                        isExist = true;
                        if (!oldKey.equals(newKey)) {//存在且key 值不同 修改
                            Map newOperationMap = new HashMap();
                            newOperationMap.put("operation", SystemEnv.getHtmlLabelName(142274L, "修改(新)"));
                            newOperationMap.put("mapType", reName(newMapName));
                            newOperationMap.put("mobileType", reName(newKeyType));
                            newOperationMap.put("mobilePackageName", newPackageName);
                            newOperationMap.put("mapKey", newKey);
                            detailList.add(newOperationMap);

                            operationMap.put("operation", SystemEnv.getHtmlLabelName(141494L, "修改(旧)"));
                            operationMap.put("mapType", reName(mapName));
                            operationMap.put("mobileType", reName(keyType));
                            operationMap.put("mobilePackageName", packageName);
                            operationMap.put("mapKey", oldKey);
                        }
                        break;
                    }

                }
                if (!isExist) {//若旧值中存在但新值中不存在 则删除
                    operationMap.put("operation", SystemEnv.getHtmlLabelName(21778L, "删除"));
                    operationMap.put("mapType", reName(mapName));
                    operationMap.put("mobileType", reName(keyType));
                    operationMap.put("mobilePackageName", packageName);
                    operationMap.put("mapKey", oldKey);
                }
                if (operationMap.size() > 0) {
                    detailList.add(operationMap);
                }
            }
             // The second pass adds a row only for entries that appear in the new list and not in
             // the old one.
             for (MobileKeyEntity keyEntity : newList) {
                 Map operationMap = new HashMap();
                String newMapName = String.valueOf(keyEntity.getMapName());
                String newKeyType = String.valueOf(keyEntity.getKeyType());
                String newPackageName = String.valueOf(keyEntity.getPackageName());
                String newKey = String.valueOf(keyEntity.getKey());
                boolean isExist = false;
                for (MobileKeyEntity oldKeyEntity : oldList) {
                    String mapName = String.valueOf(oldKeyEntity.getMapName());
                    String keyType = String.valueOf(oldKeyEntity.getKeyType());
                    String packageName = String.valueOf(oldKeyEntity.getPackageName());
                    if (mapName.equals(newMapName) && keyType.equals(newKeyType) && packageName.equals(newPackageName)) {
                        isExist = true;
                        break;
                    }
                 }
                if (!isExist){//新值存在但旧值不存在 新增
                    operationMap.put("operation", SystemEnv.getHtmlLabelName(121159L, "新增"));
                    operationMap.put("mapType", reName(newMapName));
                    operationMap.put("mobileType", reName(newKeyType));
                    operationMap.put("mobilePackageName", newPackageName);
                    operationMap.put("mapKey", newKey);
                }
                 if (operationMap.size() > 0) {
                     detailList.add(operationMap);
                 }
            }
        } catch (Exception e) {
            log.error("操作日志内容转换失败：", e);
        }

        return detail;
    }

    /**
     * Maps known map, terminal and setting codes, and the two Chinese switch words, to localized
     * labels. Any other input is returned unchanged, and a null input makes the String switch
     * throw NullPointerException.
     */
    public String reName(String mapName){
        switch (mapName) {
            case "tencentMap":
                mapName = SystemEnv.getHtmlLabelName(93334L, "腾讯地图");
                break;
            case "gaodeMap":
                mapName = SystemEnv.getHtmlLabelName(138886L, "高德地图");
                break;
            case "googleMap":
                mapName = SystemEnv.getHtmlLabelName(93333L, "谷歌地图");
                break;
            case "baiduMap":
                mapName = SystemEnv.getHtmlLabelName(93332L, "百度地图");
                break;
            case "iosKey":
                mapName = SystemEnv.getHtmlLabelName(153188L, "IOS端");
                break;
            case "androidKey":
                mapName = SystemEnv.getHtmlLabelName(153194L, "Android端");
                break;
            case "mapNameSetting":
                mapName = SystemEnv.getHtmlLabelName(93316L, "可用地图设置");
                break;
            case "All":
                mapName = SystemEnv.getHtmlLabelName(2114L, "所有人");
                break;
            case "不允许":
                mapName = SystemEnv.getHtmlLabelName(70196L, "不允许");
                break;
            case "允许":
                mapName = SystemEnv.getHtmlLabelName(90927L, "允许");
                break;
            case "Switchover":
                mapName = SystemEnv.getHtmlLabelName(93318L, "允许用户切换地图");
                break;
        }
        return mapName;
    }
}
