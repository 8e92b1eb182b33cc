/*
 * Drives the map settings service end to end inside a Spring Boot context. Each test signs in by
 * putting tenant t1 and an employee id into TenantRpcContext, then saves a settings screen as JSON
 * with saveTemplate. It reads the result back as stored rows, as the screen's view, as per-user
 * map config and as operation-log details. Rows and the sign-in persist between tests, so after
 * each test the rows of t1, t3 and System are cleared and the tenant and employee are reset.
 */
package com.zalmevel.component.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalmevel.common.elog.dto.LoggerContext;
import com.zalmevel.common.elog.util.ElogUtils;
import com.zalmevel.component.map.biz.api.BaseMapSetting;
import com.zalmevel.component.map.biz.dao.MapSettingDao;
import com.zalmevel.component.map.biz.entry.ElogMap;
import com.zalmevel.component.map.biz.entry.MapLogDetails;
import com.zalmevel.component.map.biz.entry.MapSettingEntity;
import com.zalmevel.component.map.biz.entry.MapTableEntity;
import com.zalmevel.component.map.biz.entry.MapViewEntity;
import com.zalmevel.component.map.biz.entry.MobileKeyEntity;
import com.zalmevel.component.map.biz.impl.MapSettingImpl;
import com.zalmevel.framework.properties.WeaverProperties;
import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.util.ReflectionTestUtils;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class MapSettingJobsTest {

    /**
     * The settings screen's post: gaode for everyone with mobile keys of one package, baidu for user 1001.
     */
    private static final String SCREEN = "{'switchover':true,'maps':['baiduMap','gaodeMap','gaodeMap'],"
            + "'template':{'gaodeMap':[{'id':'0','content':'所有人'}],'baiduMap':[{'id':'1001','content':'张三'}]},"
            + "'gaodeMapKey':{'mapKey':'gk','mapServiceKey':'gs','securityJsCode':'gc'},"
            + "'baiduMapKey':{'mapKey':'bk','mapServiceKey':'bs'},'tencentMapKey':{},'googleMapKey':{},"
            + "'mobileKeyList':[{'mapName':'gaodeMap','keyType':'androidKey','packageName':'com.demo','key':'gand'},"
            + "{'mapName':'gaodeMap','keyType':'iosKey','packageName':'com.demo','key':'gios'}]}";

    @Autowired
    BaseMapSetting mapSetting;

    @Autowired
    MapSettingDao mapSettingDao;

    @Autowired
    WeaverProperties weaverProperties;

    @Autowired
    ObjectMapper objectMapper;

    @BeforeEach
    void signIn() {
        signIn("1001");
    }

    @AfterEach
    void clear() {
        // System rows are read to fill empty keys, so they are cleared as well.
        Arrays.asList("t1", "t3", "System").forEach(mapSetting::clearTable);
        TenantRpcContext.setTargetTenantKey(null);
        TenantRpcContext.setTargetEmployeeId(null);
    }

    /**
     * getMapConfig with no arguments answers for the tenant and employee set here, so switching
     * employees mid-test changes its result.
     */
    private static void signIn(String employeeId) {
        TenantRpcContext.setTargetTenantKey("t1");
        TenantRpcContext.setTargetEmployeeId(employeeId);
    }

    private MapSettingEntity setting(String view) throws Exception {
        // Wraps the fragment as the mapTemplate field and swaps every single quote for a double
        // quote, so test values must not contain a single quote.
        return objectMapper.readValue(("{'mapTemplate':" + view + "}").replace('\'', '"'), MapSettingEntity.class);
    }

    private Map<String, Object> defaultMap(Map<String, Object> config) {
        // Unchecked cast that returns null when no default map was chosen.
        return (Map<String, Object>) config.get("defaultMap");
    }

    @Test
    void saveTemplateReplacesTheRowsAndFillsTheElogContext() throws Exception {
        // The first save gives the second one rows to replace and old values to log. Afterwards
        // the tenant holds only SCREEN's four rows.
        assertTrue(mapSetting.saveTemplate(setting("{'maps':['tencentMap'],'tencentMapKey':{'mapKey':'tk'}}"), "t1"));
        assertTrue(mapSetting.saveTemplate(setting(SCREEN), "t1"));

        // currentElogContext returns the log context filled by the last saveTemplate: the tenant,
        // operator details in ElogMap, and old and new values as MapLogDetails strings.
        LoggerContext<ElogMap> elog = ElogUtils.currentElogContext();
        assertEquals("t1", elog.getTenant_key());
        assertEquals("97299", elog.getTargetName());
        assertEquals("北京分部", elog.getCustomInfo().getSegment());
        assertEquals("研发部", elog.getCustomInfo().getDepartment());
        assertEquals("[tencentMap]", ((MapLogDetails) elog.getOldValues()).getMaps());
        MapLogDetails newValues = (MapLogDetails) elog.getNewValues();
        // SCREEN lists baiduMap before a doubled gaodeMap, but the stored list is gaodeMap,
        // baiduMap, each once.
        assertEquals("[gaodeMap, baiduMap]", newValues.getMaps());
        assertEquals("允许", newValues.getIsSwitchover());
        assertEquals("[张三]", newValues.getBaiduMap());
        assertFalse(newValues.getMobileKeyList().contains("_sort_"));
        assertEquals(4, mapSetting.selectPrivateSetting(null, null, "t1").getMapEntityList().size());
    }

    @Test
    void savedSettingComesBackAsTheScreensViewAndAsLogDetails() throws Exception {
        mapSetting.saveTemplate(setting(SCREEN), "t1");

        // toMapViewEntity rebuilds the screen's shape from the rows: the deduplicated map list,
        // per-map templates and keys, and mobile keys in posted order.
        MapViewEntity view = mapSetting.selectPrivateSetting(null, null, "t1").toMapViewEntity();
        assertEquals(Arrays.asList("gaodeMap", "baiduMap"), view.getMaps());
        assertTrue(view.isSwitchover());
        assertEquals("张三", view.getTemplate().get("baiduMap").get(0).get("content"));
        assertEquals("gc", view.getGaodeMapKey().get("securityJsCode"));
        assertEquals("gs", view.getGaodeMapKey().get("mapServiceKey"));
        assertEquals(Arrays.asList("gand", "gios"),
                view.getMobileKeyList().stream().map(MobileKeyEntity::getKey).collect(Collectors.toList()));

        // infoMethod builds the same log details directly from what is stored for the tenant.
        MapLogDetails details = ((MapSettingImpl) mapSetting).infoMethod("t1");
        assertEquals("gk", details.getGaodeMapKey());
        assertEquals("bs", details.getBaiduMapServiceKey());
        assertEquals("[所有人]", details.getGaodeMap());
        // Filtered reads: by map name returns the single baiduMap row, by package the single
        // com.demo row, and an unmatched first argument returns none.
        assertEquals(1, mapSetting.selectSystemTemplate(null, "baiduMap", "t1").getMapEntityList().size());
        assertEquals(1, mapSetting.selectPrivateSetting(null, null, "t1", "com.demo").getMapEntityList().size());
        assertEquals(0, mapSetting.selectPrivateSetting("9999", null, "t1").getMapEntityList().size());
    }

    @Test
    void mapConfigOfTheCurrentUserAndOfAPackage() throws Exception {
        mapSetting.saveTemplate(setting(SCREEN), "t1");

        // Employee 1001 is named in baiduMap's template, which beats gaodeMap's id 0 entry, so the
        // default is baidu. switchover makes isSwitchable true, and with no package given every
        // mobile key is an empty string.
        Map<String, Object> config = mapSetting.getMapConfig();
        assertEquals("bk", defaultMap(config).get("mapKey"));
        assertEquals("baidu", defaultMap(config).get("mapType"));
        assertEquals(true, config.get("isSwitchable"));
        List<Map<String, Object>> switchable = (List<Map<String, Object>>) config.get("switchableMaps");
        assertEquals(2, switchable.size());
        switchable.forEach(map -> assertEquals("", map.get("mapIosKey")));

        // Employee 1004 matches only the id 0 entry, so the default is gaodeMap. Asking for
        // package com.demo fills both mobile keys from SCREEN's list.
        signIn("1004");
        Map<String, Object> gaode = defaultMap(mapSetting.getMapConfig("com.demo"));
        assertEquals("gaodeMap", gaode.get("mapName"));
        assertEquals("gios", gaode.get("mapIosKey"));
        assertEquals("gand", gaode.get("mapAndroidKey"));
        assertEquals("gc", gaode.get("securityJsCode"));
        assertEquals("", defaultMap(mapSetting.getMapConfig("t1", "1004")).get("mapIosKey"));
        assertEquals("", defaultMap(mapSetting.getMapConfig()).get("mapAndroidKey"));
    }

    @Test
    void eachPrecedenceStepBeatsTheNextOne() throws Exception {
        // Template entries run from the strongest to the weakest: the signed-in employee's id,
        // '11', '1', then role, group and position entities, id 0, and last an entry with no id.
        // Each pass gives step i to baiduMap and step i+1 to tencentMap, with gaodeMap listed
        // first but unassigned, and baiduMap must win every time.
        List<String> steps = Arrays.asList("{'id':'1001'}", "{'id':'11'}", "{'id':'1'}",
                "{'_entityType':'role','id':'501'}", "{'_entityType':'group','id':'601'}",
                "{'_entityType':'position','id':'701'}", "{'id':'0'}", "{}");
        for (int i = 0; i + 1 < steps.size(); i++) {
            mapSetting.saveTemplate(setting("{'maps':['gaodeMap','baiduMap','tencentMap'],'template':{'baiduMap':["
                    + steps.get(i) + "],'tencentMap':[" + steps.get(i + 1) + "]},'gaodeMapKey':{},'baiduMapKey':{},"
                    + "'tencentMapKey':{},'googleMapKey':{}}"), "t1");
            assertEquals("baiduMap", defaultMap(mapSetting.getMapConfig()).get("mapName"), steps.get(i));
        }
        // With no templates, the first listed map is not simply taken: googleMap loses to both
        // tencentMap and baiduMap, and an empty maps list gives no default map at all.
        mapSetting.saveTemplate(setting("{'maps':['googleMap','tencentMap'],'googleMapKey':{},'tencentMapKey':{}}"), "t1");
        assertEquals("tencentMap", defaultMap(mapSetting.getMapConfig()).get("mapName"));
        mapSetting.saveTemplate(setting("{'maps':['googleMap','baiduMap'],'googleMapKey':{},'baiduMapKey':{}}"), "t1");
        assertEquals("baiduMap", defaultMap(mapSetting.getMapConfig()).get("mapName"));
        mapSetting.saveTemplate(setting("{'maps':[],'gaodeMapKey':{}}"), "t1");
        assertNull(defaultMap(mapSetting.getMapConfig()));
    }

    @Test
    void mobileKeysFollowThePackageAsked() throws Exception {
        // Two iOS keys are saved for different packages. The second is stored with a _sort_ suffix
        // that reads drop, so com.b gets kb. An unknown package gets an empty iOS key while the
        // web mapKey is unaffected.
        mapSetting.saveTemplate(setting("{'maps':['gaodeMap'],'gaodeMapKey':{'mapKey':'gk'},'mobileKeyList':["
                + "{'mapName':'gaodeMap','keyType':'iosKey','packageName':'com.a','key':'ka'},"
                + "{'mapName':'gaodeMap','keyType':'iosKey','packageName':'com.b','key':'kb_sort_9'}]}"), "t1");
        assertEquals("kb", defaultMap(mapSetting.getMapConfig("com.b")).get("mapIosKey"));
        assertEquals("ka", defaultMap(mapSetting.getMapConfig("com.a")).get("mapIosKey"));
        assertEquals("", defaultMap(mapSetting.getMapConfig("com.c")).get("mapIosKey"));
        assertEquals("gk", defaultMap(mapSetting.getMapConfig("com.c")).get("mapKey"));

        // This row is written straight through the DAO for t3, with mapKey as a comma-joined
        // string whose last part is empty. Reads take the first part as the map key and the second
        // as the first mobile key.
        MapTableEntity emptyAndroidKey = new MapTableEntity();
        emptyAndroidKey.setId("1");
        emptyAndroidKey.setMapKey("gk3,gios3,");
        emptyAndroidKey.setMapName("gaodeMap");
        emptyAndroidKey.setTemplateObject("[]");
        emptyAndroidKey.setTenantKey("t3");
        mapSettingDao.saveTemplate(emptyAndroidKey);
        assertEquals("gk3", defaultMap(mapSetting.getMapConfig("t3", "1001")).get("mapKey"));
        assertEquals("gios3", mapSetting.selectPrivateSetting(null, null, "t3").toMapViewEntity().getMobileKeyList().get(0).getKey());
    }

    @Test
    void emptyKeysAreFilledFromSystemAndPublicDeployDefaultsToGaode() throws Exception {
        // t1 saves gaodeMap with empty keys, and getMapConfig fills mapKey, mapServiceKey and
        // securityJsCode from the System tenant's gaodeMap row.
        mapSetting.saveTemplate(setting("{'maps':['gaodeMap'],'gaodeMapKey':{'mapKey':'sysgk','mapServiceKey':'syss',"
                + "'securityJsCode':'sysc'}}"), "System");
        mapSetting.saveTemplate(setting("{'maps':['gaodeMap'],'gaodeMapKey':{'mapKey':'','mapServiceKey':''}}"), "t1");
        Map<String, Object> filled = defaultMap(mapSetting.getMapConfig());
        assertEquals("sysgk", filled.get("mapKey"));
        assertEquals("syss", filled.get("mapServiceKey"));
        assertEquals("sysc", filled.get("securityJsCode"));

        // t3 has no rows, so under the private deploy there is no default map.
        assertNull(defaultMap(mapSetting.getMapConfig("t3", "1001")));
        // deploy is changed by reflection on the shared WeaverProperties bean and set back to
        // private in finally. Under public, a tenant with no rows gets a single, non-switchable
        // gaodeMap carrying the System key.
        ReflectionTestUtils.setField(weaverProperties, "deploy", "public");
        try {
            Map<String, Object> config = mapSetting.getMapConfig("t3", "1001");
            assertEquals("gaodeMap", defaultMap(config).get("mapName"));
            assertEquals("sysgk", defaultMap(config).get("mapKey"));
            assertEquals(false, config.get("isSwitchable"));
            assertEquals(1, ((List) config.get("switchableMaps")).size());
        } finally {
            ReflectionTestUtils.setField(weaverProperties, "deploy", "private");
        }
    }

    @Test
    void clearTableRemovesOnlyTheTenantsRows() throws Exception {
        mapSetting.saveTemplate(setting(SCREEN), "t1");
        mapSetting.saveTemplate(setting(SCREEN), "t3");
        // Only t1's rows go; t3 keeps its four.
        mapSetting.clearTable("t1");
        assertEquals(0, mapSetting.selectPrivateSetting(null, null, "t1").getMapEntityList().size());
        assertEquals(4, mapSetting.selectPrivateSetting(null, null, "t3").getMapEntityList().size());
    }

    @Test
    void logLinesAreTranslatedAndMobileKeyChangesBecomeADetailTable() throws Exception {
        mapSetting.saveTemplate(setting(SCREEN), "t1");
        // The second save changes the iOS key gios to gios2 and replaces the gaodeMap Android
        // entry with a baiduMap iOS entry, bios.
        mapSetting.saveTemplate(setting(SCREEN.replace("'gios'", "'gios2'").replace(
                "{'mapName':'gaodeMap','keyType':'androidKey','packageName':'com.demo','key':'gand'}",
                "{'mapName':'baiduMap','keyType':'iosKey','packageName':'com.demo','key':'bios'}")), "t1");
        LoggerContext<ElogMap> elog = ElogUtils.currentElogContext();
        // Builds the mobile key log line from the context's old and new values, in the same
        // 【mobileKeyList】：old → new form the other lines use.
        String mobileLine = "【mobileKeyList】：" + ((MapLogDetails) elog.getOldValues()).getMobileKeyList()
                + " → " + ((MapLogDetails) elog.getNewValues()).getMobileKeyList();
        Map<String, Object> data = new HashMap<>();
        data.put("valueschanges", new ArrayList<>(Arrays.asList("可用地图设置：baiduMap → gaodeMap,All", mobileLine)));

        // mapDetailList rewrites the first line with display names and moves the mobile key line
        // out of valueschanges into a five-column detail table. The table has rows for the removed
        // gand, for the changed gios → gios2 as a new and an old row, and for the added bios.
        List<Map> result = ((MapSettingImpl) mapSetting).mapDetailList(new ArrayList<>(Arrays.asList(data)));
        assertEquals(Arrays.asList("可用地图设置：百度地图 → 高德地图,所有人"), result.get(0).get("valueschanges"));
        Map detail = (Map) ((List) result.get(0).get("detail")).get(0);
        List<Map> rows = (List<Map>) detail.get("detailmap");
        assertEquals(Arrays.asList("删除", "修改(新)", "修改(旧)", "新增"),
                rows.stream().map(row -> row.get("operation")).collect(Collectors.toList()));
        assertEquals(Arrays.asList("gand", "gios2", "gios", "bios"),
                rows.stream().map(row -> row.get("mapKey")).collect(Collectors.toList()));
        assertEquals("IOS端", rows.get(1).get("mobileType"));
        assertEquals(5, ((List) ((Map) detail.get("column")).get("columns")).size());
    }
}
