/*
 * Read-side endpoints for the debug data. getLog returns the entries ComponentLogUtil stored for a
 * trace id. getCacheStatus reports, for each index found under the Cache::Sign::enable key, its
 * enable and enableCacheNew flags.
 */
package com.zalmevel.component.utils.log;

import cn.hutool.core.collection.CollectionUtil;

import com.google.common.collect.Maps;
import com.zalmevel.common.cache.base.BaseCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("componentLogUtilController")
@RequestMapping("/api/{module}/comp/util")
public class ComponentUtilController {

    @Autowired
    BaseCache baseCache;

    @RequestMapping("/getLog")
    public Object getLog(@RequestParam String traceId, @RequestParam Integer num) {
        List<Object> objects = new ArrayList<>();
        // Inclusive of num because numbering starts at 0: passing the last
        // component-debug-output-number value returns every line.
        for (int i = 0; i <= num; i++) {
            objects.add(baseCache.get("BCW", traceId, String.valueOf(i)));
        }
        return objects;
    }

    @RequestMapping("/getCacheStatus")
    public Object getCacheStatus() {
        // Indexes are listed only from the enable key, so an index that has only an enableCacheNew
        // flag is not reported.
        Set<String> indexes = baseCache.getAllIndex("BCW", "Cache::Sign::enable");
        if (CollectionUtil.isNotEmpty(indexes)) {
            Map<String, Object> map = new HashMap<>();
            for (String index : indexes) {
                // Each map value is whatever getByPipeline returns for the one-element index list.
                map.put(index + "_enableCache", baseCache.getByPipeline("BCW", "Cache::Sign::enable", Collections.singletonList(index)));
                map.put(index + "_enableCacheNew", baseCache.getByPipeline("BCW", "Cache::Sign::enableCacheNew", Collections.singletonList(index)));
            }
            return map;
        }
        // A null or empty index set yields an empty map, not null.
        return Maps.newHashMap();
    }
}
