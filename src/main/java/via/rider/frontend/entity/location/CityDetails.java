/*
 * Holds a city's id, name, center and two corner points named min and max, read from JSON through
 * the annotated constructor. The getters write the same keys back, and there are no setters.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CityDetails {

    /**
     * The id is a boxed Long, so a missing city_id gives null rather than 0.
     */
    private Long mCityId;
    private String mCityName;
    private ViaLatLng mCityCenter;
    private ViaLatLng mCityMinPt;
    private ViaLatLng mCityMaxPt;

    /**
     * The parameters share the field names, so the this. prefix is what sends each value to its
     * field; dropping it would assign each parameter to itself.
     */
    @JsonCreator
    public CityDetails(@JsonProperty("city_id") Long mCityId,
                       @JsonProperty("city_name") String mCityName,
                       @JsonProperty("city_center") ViaLatLng mCityCenter,
                       @JsonProperty("city_min_pt") ViaLatLng mCityMinPt,
                       @JsonProperty("city_max_pt") ViaLatLng mCityMaxPt) {
        this.mCityId = mCityId;
        this.mCityName = mCityName;
        this.mCityCenter = mCityCenter;
        this.mCityMinPt = mCityMinPt;
        this.mCityMaxPt = mCityMaxPt;
    }

    @JsonProperty("city_center")
    public ViaLatLng getCityCenter() {
        return mCityCenter;
    }

    @JsonProperty("city_id")
    public Long getCityId() {
        return mCityId;
    }

    @JsonProperty("city_max_pt")
    public ViaLatLng getCityMaxPt() {
        return mCityMaxPt;
    }

    @JsonProperty("city_min_pt")
    public ViaLatLng getCityMinPt() {
        return mCityMinPt;
    }

    @JsonProperty("city_name")
    public String getCityName() {
        return mCityName;
    }
}
