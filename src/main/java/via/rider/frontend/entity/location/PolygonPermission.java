/*
 * Holds the polygon id lists for one entry of PolygonSettings: allowed and excluded destination
 * polygons, and excluded origin polygons. They are filled once from JSON and read back through
 * getters with matching keys.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PolygonPermission {
    /**
     * The Java names drop "dest": the first two lists are the destination ones, kept apart from
     * the origin exclusion list. A missing key gives null, not an empty list.
     */
    private final List<Integer> mAllowedPolygonIds;
    private final List<Integer> mExcludedPolygonIds;
    private final List<Integer> mExcludedOriginPolygonIds;

    @JsonCreator
    public PolygonPermission(@JsonProperty("allowed_dest_polygon_ids") List<Integer> mAllowedPolygonIds,
                             @JsonProperty("excluded_dest_polygon_ids") List<Integer> mExcludedPolygonIds,
                             @JsonProperty("excluded_origin_polygon_ids") List<Integer> mExcludedOriginPolygonIds) {
        this.mAllowedPolygonIds = mAllowedPolygonIds;
        this.mExcludedPolygonIds = mExcludedPolygonIds;
        this.mExcludedOriginPolygonIds = mExcludedOriginPolygonIds;
    }

    @JsonProperty("allowed_dest_polygon_ids")
    public List<Integer> getAllowedPolygonIds() {
        return mAllowedPolygonIds;
    }

    @JsonProperty("excluded_origin_polygon_ids")
    public List<Integer> getExcludedOriginPolygonIds() {
        return mExcludedOriginPolygonIds;
    }

    @JsonProperty("excluded_dest_polygon_ids")
    public List<Integer> getExcludedPolygonIds() {
        return mExcludedPolygonIds;
    }
}
