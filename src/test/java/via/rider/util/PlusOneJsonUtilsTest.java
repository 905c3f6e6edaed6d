/*
 * Builds PlusOneType values with a helper and checks the two JSON strings PlusOneJsonUtils makes
 * from a list of them: an object mapping each title to its count, and an array of objects with an
 * id and a current passenger count. The strings are parsed back with org.json, so key order and
 * spacing don't matter.
 */
package via.rider.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.rider.frontend.entity.rider.PlusOneType;

/**
 * The passenger types a rider picked are reported to analytics as JSON: counts by title, or an
 * array of id and count.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusOneJsonUtilsTest {

    /**
     * Only id, count and title vary between calls; the other constructor arguments stay fixed, and
     * no assertion reads them.
     */
    private static PlusOneType type(long id, int count, String title) {
        return new PlusOneType(id, count, 5, 0, null, title, null, false);
    }

    @Test
    public void countsAreKeyedByTitleAndNothingIsReportedForNoTypes() throws Exception {
        JSONObject counts = new JSONObject(PlusOneJsonUtils.toPassengerCountsJson(
                Arrays.asList(type(1, 2, "Adult"), type(2, 1, "Child"))));

        assertEquals(2, counts.getInt("Adult"));
        assertEquals(1, counts.getInt("Child"));
        // An empty list gives an empty string, not "{}".
        assertEquals("", PlusOneJsonUtils.toPassengerCountsJson(Collections.emptyList()));
    }

    @Test
    public void arrayCarriesTheIdAsAString() throws Exception {
        JSONObject item = new JSONArray(PlusOneJsonUtils.toPassengerCountsJsonArray(
                Collections.singletonList(type(7, 3, "Adult")))).getJSONObject(0);

        // The value is compared with the String "7", so a numeric id in the JSON would fail: the
        // id must be written as text.
        assertEquals("7", item.get("id"));
        assertEquals(3, item.getInt("current_passengers_count"));
    }
}
