/*
 * Runs the app on a random port and drives its endpoints through TestRestTemplate. One group seeds
 * values with CacheManager and then reads, clears, disables and enables them through the
 * operateCache endpoint, checking the effect with CacheBean reads. Another group reads the sign
 * flags from getCacheStatus. The debug tests call the demo endpoints with and without the
 * component-debug header and check trace id, numbered output headers and the log read back by
 * trace id. clearSigns removes the sign entries for both cache types after each test, so every
 * test starts with no flags.
 */
package com.zalmevel.component.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.component.utils.cache.CacheBean;
import com.zalmevel.component.utils.cache.CacheKeyProvider;
import com.zalmevel.component.utils.cache.CacheManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class UtilsWebJobsTest {

    /**
     * Key under which enable/disable flags are stored, with the cache type name as the index.
     */
    private static final String SIGN_KEY = "Cache::Sign::enable";

    @Autowired
    TestRestTemplate rest;

    @Autowired
    CacheManager cacheManager;

    @AfterEach
    void clearSigns() {
        // Clearing both indexes keeps the empty-map check in cacheStatusListsTheSignFlags true in
        // any test order.
        cacheManager.clearCache(SIGN_KEY, CacheKeyProvider.CUSTOM_BROWSER_CACHE);
        cacheManager.clearCache(SIGN_KEY, "FORM_CACHE");
    }

    /**
     * Posts operate, key and index as a JSON body and returns the response body as a String, or
     * null when the response has no body.
     */
    private String operate(String operate, String key, String index) {
        Map<String, String> body = new HashMap<>();
        body.put("operate", operate);
        body.put("key", key);
        body.put("index", index);
        return rest.postForObject("/api/bcw/compUtil/operateCache", body, String.class);
    }

    @Test
    void operateCacheGetsClearsAndSwitchesASign() {
        cacheManager.putCache("web:key", "idx", "value");
        // A value stored under key "web:key" and index "idx" is read back through the endpoint.
        assertEquals("value", operate("getCache", "web:key", "idx"));
        assertEquals("true", operate("clearCache", "web:key", "idx"));
        // After the clear, getCache answers with no body, so operate returns null.
        assertNull(operate("getCache", "web:key", "idx"));

        cacheManager.putCache("signed", "cached");
        // After disabling CUSTOM_BROWSER_CACHE, a read that enables that sign gets null even
        // though the value exists, while a read without the sign still gets "cached".
        assertEquals("true", operate("disableCache", SIGN_KEY, CacheKeyProvider.CUSTOM_BROWSER_CACHE));
        assertNull(CacheBean.key("signed").enableCacheSign(CacheKeyProvider.CUSTOM_BROWSER_CACHE).getCache());
        assertEquals("cached", CacheBean.key("signed").getCache());

        // Enabling the same sign again makes the signed read return the stored value.
        operate("enableCache", SIGN_KEY, CacheKeyProvider.CUSTOM_BROWSER_CACHE);
        assertEquals("cached", CacheBean.key("signed").enableCacheSign(CacheKeyProvider.CUSTOM_BROWSER_CACHE).getCache());
    }

    @Test
    void cacheStatusListsTheSignFlags() {
        // With no sign entries, the status endpoint returns an empty map.
        assertEquals(Collections.emptyMap(), rest.getForObject("/api/bcw/comp/util/getCacheStatus", Map.class));
        operate("disableCache", SIGN_KEY, CacheKeyProvider.CUSTOM_BROWSER_CACHE);
        operate("enableCache", SIGN_KEY, "FORM_CACHE");
        Map status = rest.getForObject("/api/bcw/comp/util/getCacheStatus", Map.class);
        // Each status key is the index followed by "_enableCache", with its flag inside a
        // one-element list; the "_enableCacheNew" entry is a list holding null.
        assertEquals(Collections.singletonList(false), status.get("CUSTOM_BROWSER_CACHE_enableCache"));
        assertEquals(Collections.singletonList(true), status.get("FORM_CACHE_enableCache"));
        assertEquals(Collections.singletonList(null), status.get("CUSTOM_BROWSER_CACHE_enableCacheNew"));
    }

    @Test
    void debugLogIsKeptUnderTheTraceIdAndReadBack() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("component-debug", "true");
        // Two msg values and the debug header set to "true".
        ResponseEntity<String> response = rest.exchange("/api/demo/debug/log?msg=first&msg=second", HttpMethod.GET,
                new HttpEntity<>(headers), String.class);
        // The trace id from this header is used below to fetch the log for this request.
        String traceId = response.getHeaders().getFirst("component-debug-traceId");
        assertNotNull(traceId);
        assertEquals("1", response.getHeaders().getFirst("component-debug-output-number"));
        // With the trace id and num=1, the log endpoint is expected to return both messages in
        // request order.
        List log = rest.getForObject("/api/bcw/comp/util/getLog?traceId=" + traceId + "&num=1", List.class);
        assertEquals(Arrays.asList("first", "second"), log);

        // Without the debug header, the response carries no trace id header.
        ResponseEntity<String> quiet = rest.getForEntity("/api/demo/debug/log?msg=first", String.class);
        assertFalse(quiet.getHeaders().containsKey("component-debug-traceId"));
    }

    @Test
    void recordWritesNumberedHeadersOnlyWhenDebugIsAsked() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("component-debug", "true");
        ResponseEntity<Boolean> response = rest.exchange("/api/demo/debug/record?msg=a&msg=b", HttpMethod.GET,
                new HttpEntity<>(headers), Boolean.class);
        // Each msg becomes its own header, numbered from 1, and the number header holds the count,
        // 2.
        assertEquals("a", response.getHeaders().getFirst("component-debug-output-1"));
        assertEquals("b", response.getHeaders().getFirst("component-debug-output-2"));
        assertEquals("2", response.getHeaders().getFirst("component-debug-output-number"));
        // The /api/demo endpoint answers false here, while the /api/app call below answers true.
        assertFalse(response.getBody());

        // The header value is now upper case, and the request goes to the /api/app path; no
        // numbered output header is expected there.
        headers.set("component-debug", "TRUE");
        ResponseEntity<Boolean> app = rest.exchange("/api/app/demo/debug/record?msg=a", HttpMethod.GET,
                new HttpEntity<>(headers), Boolean.class);
        assertTrue(app.getBody());
        assertFalse(app.getHeaders().containsKey("component-debug-output-1"));
    }
}
