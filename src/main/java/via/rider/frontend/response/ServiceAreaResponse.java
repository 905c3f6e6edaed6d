/*
 * Carries the service-area geometry: three separate ServicePolygon2 lists read from the polygons,
 * merged_polygons and polygons_list keys, one PolygonSettings object, and an optional map of
 * PolylineStyle values keyed by string. The JsonCreator constructor assigns each argument as
 * given, with no copying, merging or checks. Each getter returns that same reference under the
 * same JSON key, so writing the object out produces the key layout it was read from. Any list is
 * null when its key is absent.
 */
package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import via.rider.frontend.entity.location.PolylineStyle;
import via.rider.frontend.entity.location.PolygonSettings;
import via.rider.frontend.entity.location.ServicePolygon2;
import via.rider.infra.frontend.response.BaseResponse;

public class ServiceAreaResponse extends BaseResponse {

    /**
     * Read from the polygons key, not polygons_list; the two lists are kept apart and never
     * combined here.
     */
    private List<ServicePolygon2> mServicePolygons;

    private List<ServicePolygon2> mMergedPolygons;

    private List<ServicePolygon2> mPolygonList;

    private PolygonSettings mPolygonGlobalSettings;

    /**
     * Final and the only value fixed at construction; it is null whenever style_info is missing
     * from the JSON.
     */
    @Nullable
    private final Map<String, PolylineStyle> mStyleInfo;

    @JsonProperty("style_info")
    @Nullable
    public Map<String, PolylineStyle> getStyleInfo() {
        return mStyleInfo;
    }

    @JsonCreator
    public ServiceAreaResponse(
            @JsonProperty("uuid") final String uuid,
            @JsonProperty("polygons") List<ServicePolygon2> servicePolygons,
            @JsonProperty("merged_polygons") List<ServicePolygon2> mergedPolygons,
            @JsonProperty("polygons_list") List<ServicePolygon2> polygonList,
            @JsonProperty("polygon_global_settings") PolygonSettings polygonSettings,
            @Nullable @JsonProperty("style_info") final Map<String, PolylineStyle> styleInfo) {
        super(uuid);
        mServicePolygons = servicePolygons;
        mMergedPolygons = mergedPolygons;
        mPolygonList = polygonList;
        mPolygonGlobalSettings = polygonSettings;
        mStyleInfo = styleInfo;
    }

    @JsonProperty("merged_polygons")
    public List<ServicePolygon2> getMergedPolygons() {
        return mMergedPolygons;
    }

    /**
     * Callers should expect null here whenever polygon_global_settings was absent, since the
     * constructor applies no default.
     */
    @Nullable
    @JsonProperty("polygon_global_settings")
    public PolygonSettings getPolygonGlobalSettings() {
        return mPolygonGlobalSettings;
    }

    @JsonProperty("polygons_list")
    public List<ServicePolygon2> getPolygonList() {
        return mPolygonList;
    }

    @JsonProperty("polygons")
    public List<ServicePolygon2> getServicePolygons() {
        return mServicePolygons;
    }
}
