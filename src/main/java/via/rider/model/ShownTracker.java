/*
 * Records when each region id was last marked shown and reports it as recent for ten minutes
 * afterwards; clear forgets every region.
 */
package via.rider.model;

import java.util.HashMap;
import java.util.Map;

public class ShownTracker {

    private Map<String, Long> timestamps = new HashMap<>();

    public void markShown(String regionId) {
        timestamps.put(regionId, System.currentTimeMillis());
    }

    public void clear() {
        timestamps.clear();
    }

    public boolean isRecentlyShown(String regionId) {
        // A region marked 9 minutes ago counts as recent, but one marked exactly 600000 ms ago
        // does not.
        return timestamps.containsKey(regionId)
                && System.currentTimeMillis() - timestamps.get(regionId) < 10 * 60 * 1000L; // 10 minutes
    }
}
