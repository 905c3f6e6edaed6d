package via.rider.repository.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The repository cache serves a stored value while it is young and loads it again once it is
 * older than the cache's age limit.
 */
public class SimpleCacheTest {

    @Test
    public void loadsOnceAndServesTheCachedValueWhileFresh() {
        SimpleCache<String, String> cache = new SimpleCache<>(Long.MAX_VALUE, new HashMap<>());
        AtomicInteger loads = new AtomicInteger();

        assertEquals("v1", cache.get("city", () -> "v" + loads.incrementAndGet()));
        assertEquals("v1", cache.get("city", () -> "v" + loads.incrementAndGet()));
        assertEquals(1, loads.get());
    }

    @Test
    public void expiredEntryIsDroppedAndLoadedAgain() {
        // A negative age limit makes every stored entry count as expired.
        Map<String, String> preloaded = new HashMap<>();
        preloaded.put("city", "old");
        SimpleCache<String, String> cache = new SimpleCache<>(-1L, preloaded);

        assertNull(cache.get("city"));
        assertEquals("new", cache.get("city", () -> "new"));
    }

    @Test
    public void removedEntryIsLoadedAgain() {
        SimpleCache<String, String> cache = new SimpleCache<>(Long.MAX_VALUE, new HashMap<>());
        cache.put("city", "stored");
        cache.remove("city");

        assertEquals("loaded", cache.get("city", () -> "loaded"));
    }
}
