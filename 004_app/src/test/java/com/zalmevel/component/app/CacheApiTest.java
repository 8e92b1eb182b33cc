/*
 * Exercises the cache layer inside a full Spring Boot context through the autowired CacheManager
 * and the fluent CacheBean API. It covers bare keys, keys with an index, loaders on a miss,
 * per-sign on/off switches and pipelined multi-key reads with handlers. All tests share one cache,
 * so each test uses its own key names, and entries such as user:1 or team stay behind after the
 * test that wrote them.
 */
package com.zalmevel.component.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.component.utils.base.TypeReference;
import com.zalmevel.component.utils.cache.CacheBean;
import com.zalmevel.component.utils.cache.CacheKeyProvider;
import com.zalmevel.component.utils.cache.CacheManager;
import com.zalmevel.component.utils.cache.CachePipeResult;
import com.zalmevel.component.utils.cache.handler.MapConvertHandler;
import com.zalmevel.component.utils.cache.handler.PipeKeyResultHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class CacheApiTest {

    @Autowired
    CacheManager cacheManager;

    /**
     * Minimal cached value whose id serves as the unique key for the handlers and for
     * MapConvertHandler.
     */
    static class User {
        final String id;

        User(String id) {
            this.id = id;
        }
    }

    /**
     * Bulk loader for the pipelines: it creates one new User per requested id, keyed by that id,
     * and duplicate ids collapse into one entry.
     */
    private static Map<String, User> users(List<String> ids) {
        Map<String, User> users = new HashMap<>();
        ids.forEach(id -> users.put(id, new User(id)));
        return users;
    }

    @Test
    void putGetAndClearByKeyAndByKeyWithIndex() {
        // A key with an index is a separate entry from the bare key, so cache:a holds two values
        // at once.
        assertTrue(cacheManager.putCache("cache:a", "plain"));
        assertTrue(cacheManager.putCache("cache:a", "1", "indexed"));
        assertEquals("plain", cacheManager.getCache("cache:a", String.class));
        assertEquals("indexed", cacheManager.getCache("cache:a", "1", new TypeReference<String>() {}));

        // Clearing an index leaves the bare key in place. clearCache answers true only when
        // something was removed, so the second clear of cache:a returns false.
        assertTrue(cacheManager.clearCache("cache:a", "1"));
        assertNull(cacheManager.getCache("cache:a", "1", String.class));
        assertEquals("plain", cacheManager.getCache("cache:a", new TypeReference<String>() {}));
        assertTrue(cacheManager.clearCache("cache:a"));
        assertFalse(cacheManager.clearCache("cache:a"));
        // A CacheBean takes either one index or a list of indexes, never both.
        assertThrows(UnsupportedOperationException.class,
                () -> CacheBean.key("cache:a").index("1").indexes(Collections.singletonList("1")));
    }

    @Test
    void getCacheOrGetWritesBackWhatTheSupplierGivesButNotNull() {
        AtomicInteger calls = new AtomicInteger();
        // On a miss the supplier runs and its value is stored. The CacheBean read of the same key
        // and index then finds it, the second supplier never runs, and calls stays at 1.
        assertEquals("loaded", cacheManager.getCacheOrGet("cache:b", "1", () -> {
            calls.incrementAndGet();
            return "loaded";
        }));
        assertEquals("loaded", CacheBean.key("cache:b").index("1").getCacheOrGet(() -> "other"));
        assertEquals(1, calls.get());

        // A null from the supplier is not stored, so both passes miss and call the supplier again,
        // giving 1 + 2 = 3 calls.
        for (int i = 0; i < 2; i++) {
            assertNull(CacheBean.key("cache:c").getCacheOrGet(() -> {
                calls.incrementAndGet();
                return null;
            }));
        }
        assertEquals(3, calls.get());
        // An exception from the supplier comes back as null instead of reaching the caller.
        assertNull(cacheManager.getCacheOrGet("cache:c", "1", () -> {
            throw new IllegalStateException();
        }));
    }

    @Test
    void disabledSignSkipsTheCacheForThatSignOnly() {
        cacheManager.putCache("cache:d", "v");
        // A sign's switch is itself a cache entry under Cache::Sign::enable, with the sign as its
        // index. Setting it to false turns off reads for that sign only, both single and
        // pipelined. The finally block removes the switch so that other tests see the cache
        // enabled.
        cacheManager.putCache("Cache::Sign::enable", CacheKeyProvider.CUSTOM_BROWSER_CACHE, false);
        try {
            assertNull(CacheBean.key("cache:d").enableCacheSign(CacheKeyProvider.CUSTOM_BROWSER_CACHE).getCache());
            assertEquals("v", CacheBean.key("cache:d").enableCacheSign("OTHER_SIGN").getCache());
            assertEquals(Collections.emptyList(), CacheBean.keys(Collections.singletonList("cache:d"))
                    .enableCacheSign(CacheKeyProvider.CUSTOM_BROWSER_CACHE).getCacheByPipeLine(String.class));
        } finally {
            cacheManager.clearCache("Cache::Sign::enable", CacheKeyProvider.CUSTOM_BROWSER_CACHE);
        }
        assertEquals("v", CacheBean.key("cache:d").enableCacheSign(CacheKeyProvider.CUSTOM_BROWSER_CACHE).getCache());

        // With the enableCacheNew switch off, the cached value still comes back, but the pipe's
        // CacheBean reports enableCacheNewSign false while enableCacheSign stays true.
        cacheManager.putCache("Cache::Sign::enableCacheNew", CacheKeyProvider.CUSTOM_BROWSER_CACHE, false);
        CachePipeResult<String> pipe = CacheBean.<String>keys(Collections.singletonList("cache:d"))
                .enableCacheNewSign(CacheKeyProvider.CUSTOM_BROWSER_CACHE).getCacheByPipeLine(new TypeReference<String>() {});
        assertEquals(Collections.singletonList("v"), pipe.getResult());
        assertFalse(pipe.getCacheBean().isEnableCacheNewSign());
        assertTrue(pipe.getCacheBean().isEnableCacheSign());
        cacheManager.clearCache("Cache::Sign::enableCacheNew", CacheKeyProvider.CUSTOM_BROWSER_CACHE);
    }

    @Test
    void keysPipelineFillsTheMissingKeysAndCachesThem() {
        // Because user:1 is already cached, the loader is asked only for 2. Since this handler
        // sets setEnableCacheNew(true), the loaded user is also written back under user:2.
        cacheManager.putCache("user:1", new User("1"));
        List<String> asked = new ArrayList<>();
        PipeKeyResultHandler<User> handler = new PipeKeyResultHandler<User>().setPrefix("user:")
                .setGetUniqueKeys(user -> user.id).setEnableCacheNew(true)
                .setPipeGetFunction(ids -> {
                    asked.addAll(ids);
                    return users(ids);
                });
        CachePipeResult<User> result = CacheBean.<User>keys("user:", Arrays.asList("1", "2"))
                .getCacheByPipeLine(new TypeReference<User>() {}).handle(handler);
        assertEquals(Collections.singletonList("2"), asked);
        // The list holds three entries, yet only ids 1 and 2 appear once it is mapped by id.
        assertEquals(3, result.getResult().size());
        assertEquals(new TreeSet<>(Arrays.asList("1", "2")), result.handle(new MapConvertHandler<>(user -> user.id)).keySet());
        assertEquals("2", cacheManager.getCache("user:2", User.class).id);

        // Here each key comes from a function of the id rather than from a prefix; both users are
        // cached by this point.
        Map<String, User> byId = CacheBean.<User>keys(Arrays.asList("1", "2"), id -> "user:" + id)
                .getCacheByPipeLine(new TypeReference<User>() {}).handle(new MapConvertHandler<>(user -> user.id));
        assertEquals(Arrays.asList("1", "2"), new ArrayList<>(new TreeSet<>(byId.keySet())));

        // setGetFunction loads one id at a time. Without setEnableCacheNew, users 7 and 8 are
        // returned but not cached.
        PipeKeyResultHandler<User> oneByOne = new PipeKeyResultHandler<User>().setPrefix("user:")
                .setGetUniqueKeys(user -> user.id).setGetFunction(User::new);
        List<User> single = CacheBean.<User>keys("user:", Arrays.asList("7", "8"))
                .getCacheByPipeLine(new TypeReference<User>() {}).handle(oneByOne).getResult();
        assertEquals(2, single.size());
        assertNull(cacheManager.getCache("user:7", User.class));
    }

    @Test
    void indexesPipelineSuppliesWhatIsNotCachedAndMapsById() {
        Function<User, String> id = user -> user.id;
        // Nothing is cached under team yet, so supplyDataWithoutCache loads both ids, caches them
        // under their indexes, and toMap keys them with the id function.
        Map<String, User> first = CacheBean.<User>key("team").indexes(Arrays.asList("1", "2"))
                .getCacheByPipeLine(new TypeReference<User>() {}).supplyDataWithoutCache(id, CacheApiTest::users).toMap();
        assertEquals(2, first.size());

        List<String> asked = new ArrayList<>();
        // Both indexes are cached now, so the supplier is never called and may even return null.
        CachePipeResult<User> again = CacheBean.<User>key("team").indexes(Arrays.asList("1", "2"))
                .getCacheByPipeLine(new TypeReference<User>() {}).supplyDataWithoutCache(id, ids -> {
                    asked.addAll(ids);
                    return null;
                });
        assertEquals(Collections.emptyList(), asked);
        assertEquals(first.keySet(), again.toMap().keySet());
        // Asking for ids 1, 2 and 3 yields all three in the map.
        assertEquals(3, CacheBean.<User>key("team").indexes(Arrays.asList("1", "2", "3"))
                .getCacheByPipeLine(new TypeReference<User>() {}).supplyDataWithoutCache(id, CacheApiTest::users).toMap().size());
        assertEquals(2, cacheManager.getByPipeline("team", Arrays.asList("1", "2"), User.class).size());
        // The list function is applied to what was read; here it keeps only the first element.
        assertEquals(1, cacheManager.<User>getByPipeline("team", Arrays.asList("1", "2"),
                list -> list.subList(0, 1)).size());
        // An empty result with no id function set cannot build a map.
        assertThrows(UnsupportedOperationException.class, () -> new CachePipeResult<User>().toMap());
    }
}
