/*
 * Feeds OkHttp HttpUrl values to UrlQueryParser.parseQueryParameters and checks the map it
 * returns: one entry per distinct name, the first value when a name repeats, and an empty map, not
 * null, when the link has no query.
 */
package via.rider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;

import okhttp3.HttpUrl;

/**
 * Deep-link query parameters are read into a map, keeping the first of repeated values.
 */
public class UrlQueryParserTest {

    @Test
    public void readsEachParameterKeepingTheFirstRepeatedValue() {
        HashMap<String, Object> params = UrlQueryParser.parseQueryParameters(
                HttpUrl.parse("https://links.example.test/open?page=history_page&promo=SPRING&promo=FALL"));

        assertEquals("history_page", params.get("page"));
        assertEquals("SPRING", params.get("promo"));
        // Two entries: promo appears twice in the URL but is stored once.
        assertEquals(2, params.size());
    }

    @Test
    public void linkWithoutQueryGivesNoParameters() {
        assertTrue(UrlQueryParser.parseQueryParameters(HttpUrl.parse("https://links.example.test/open")).isEmpty());
    }
}
