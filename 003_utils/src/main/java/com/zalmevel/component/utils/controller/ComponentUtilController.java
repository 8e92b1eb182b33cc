/*
 * Exposes one cache administration endpoint under several module path patterns. The operate field
 * of the JSON body picks which CacheManager call runs, and its key and index fields are passed
 * through. getCache reads the entry as Object, clearCache calls clearCache, and
 * enableCache/disableCache store true or false under that key and index.
 */
package com.zalmevel.component.utils.controller;

import com.zalmevel.component.utils.cache.CacheManager;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/api/{module}/compUtil", "/api/{module}/{childmodule}/compUtil",
        "/api/{module}/{childmodule}/{thirdmodule}/compUtil",
        "/papi/{module}/compUtil", "/papi/{module}/{childmodule}/{thirdmodule}/compUtil",
        "/papi/{module}/{childmodule}/compUtil"})
public class ComponentUtilController {
    @Autowired
    private CacheManager cacheManager;


    @RequestMapping("/operateCache")
    public Object operateCache(@RequestBody Map<String, String> param) {
        // Absent body fields arrive as null and are passed to CacheManager unchanged.
        String key = param.get("key");
        String index = param.get("index");
        String operate = param.get("operate");
        if ("getCache".equals(operate)) {
            return cacheManager.getCache(key, index, Object.class);
        } else if ("clearCache".equals(operate)) {
            return cacheManager.clearCache(key, index);
        } else if ("enableCache".equals(operate)) {
            return cacheManager.putCache(key, index, true);
        } else if ("disableCache".equals(operate)) {
            return cacheManager.putCache(key, index, false);
        }
        // An unknown or missing operate value returns an empty string, not an error.
        return "";
    }

}
