/*
 * Holds one service area polygon read from JSON. The creator constructor binds each key to a
 * field, and the getters carry the same @JsonProperty keys, so the object writes back out under
 * those names. Identity rests on the numeric id alone, because equals and hashCode look only at
 * mId. The Google Maps LatLng list is not a constructor parameter and its getter is excluded with
 * @JsonIgnore, so it stays null until setGoogleTypLatLng is called.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import via.rider.frontend.entity.ride.RideSupplier;

public class ServicePolygon2 {

    /**
     * This is the only input to equals and hashCode. Because setId can change it, changing it
     * while the object is a HashSet member or HashMap key would leave it filed under its old hash.
     */
    private int mId;
    private boolean mIsManualWhitelistSelection;
    private boolean mShowWalkingMap;
    /**
     * Holds the vertices from bounding_latlngs, stored by reference exactly as passed in, so later
     * changes to the caller's list show through getLatLngList.
     */
    private List<ViaLatLng> mLatLngList;
    private String mLabel;
    private RideSupplier mRideSupplier;
    /**
     * Held as a long although the constructor receives city_id as an int, which widens on
     * assignment; getCityId writes it back out as a long.
     */
    private long mCityId;
    private boolean mIsAirport;
    private boolean mOverlay;
    private List<LatLng> mGoogleTypLatLng;
    private String mStyle;
    private List<String> mSubServices;

    /**
     * Jackson fills every field except mGoogleTypLatLng from here. Under Jackson's defaults, an
     * absent primitive key such as is_airport or id arrives as false or 0 rather than failing.
     */
    @JsonCreator
    public ServicePolygon2(@JsonProperty("id") int mId,
                           @JsonProperty("manual_whitelist_selection") boolean mIsManualWhitelistSelection,
                           @JsonProperty("show_walking_map") boolean mShowWalkingMap,
                           @JsonProperty("bounding_latlngs") List<ViaLatLng> mLatLngList,
                           @JsonProperty("label") String mLabel,
                           @JsonProperty("city_id") int cityId,
                           @JsonProperty("ride_supplier") RideSupplier rideSupplier,
                           @JsonProperty("is_airport") boolean isAirportArea,
                           @JsonProperty("overlay") boolean overlay,
                           @JsonProperty("style") String style,
                           @JsonProperty("subservices") List<String> subServices) {
        this.mId = mId;
        this.mIsManualWhitelistSelection = mIsManualWhitelistSelection;
        this.mShowWalkingMap = mShowWalkingMap;
        this.mLatLngList = mLatLngList;
        this.mLabel = mLabel;
        this.mCityId = cityId;
        this.mRideSupplier = rideSupplier;
        this.mIsAirport = isAirportArea;
        this.mOverlay = overlay;
        this.mStyle = style;
        this.mSubServices = subServices;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false, and it also lets a subclass
        // with the same id compare equal.
        if (!(o instanceof ServicePolygon2)) {
            return false;
        }

        ServicePolygon2 other = (ServicePolygon2) o;
        // Only ids are compared, so two polygons with id 7 but different labels or vertices count
        // as equal.
        return this.mId ==
                other.mId;
    }

    @Override
    public int hashCode() {
        // Returning the id itself keeps hashCode consistent with equals, since equal ids give
        // equal hashes.
        return mId;
    }

    @JsonProperty("city_id")
    public long getCityId() {
        return mCityId;
    }

    @JsonIgnore
    public List<LatLng> getGoogleTypLatLngList() {
        return mGoogleTypLatLng;
    }

    @JsonProperty("id")
    public int getId() {
        return mId;
    }

    @JsonProperty("label")
    public String getLabel() {
        return mLabel;
    }

    @JsonProperty("bounding_latlngs")
    public List<ViaLatLng> getLatLngList() {
        return mLatLngList;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return mRideSupplier;
    }

    @JsonProperty("style")
    public String getStyle() {
        return mStyle;
    }

    @JsonProperty("subservices")
    public List<String> getSubServices() {
        return mSubServices;
    }

    @JsonProperty("is_airport")
    public boolean isAirport() {
        return mIsAirport;
    }

    @JsonProperty("manual_whitelist_selection")
    public boolean isManualWhitelistSelection() {
        return mIsManualWhitelistSelection;
    }

    @JsonProperty("overlay")
    public boolean isOverlay() {
        return mOverlay;
    }

    public void setGoogleTypLatLng(List<LatLng> googleTypLatLng) {
        this.mGoogleTypLatLng = googleTypLatLng;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setIsManualWhitelistSelection(boolean isManualWhitelistSelection) {
        this.mIsManualWhitelistSelection = isManualWhitelistSelection;
    }

    @JsonProperty("overlay")
    public void setOverlay(boolean isOverlay) {
        this.mOverlay = isOverlay;
    }

    public void setStyle(String style) {
        this.mStyle = style;
    }

    public void setSubServices(List<String> subServices) {
        this.mSubServices = subServices;
    }

    @JsonProperty("show_walking_map")
    public boolean showWalkingMap() {
        return mShowWalkingMap;
    }

    @NotNull
    @Override
    public String toString() {
        // Lists print through their own toString and only the label is quoted; the prefix is the
        // literal ServicePolygonResponse, not the class name.
        return "ServicePolygonResponse{" +
                "mId=" + mId +
                ", mIsManualWhitelistSelection=" + mIsManualWhitelistSelection +
                ", mShowWalkingMap=" + mShowWalkingMap +
                ", mLatLngList=" + mLatLngList +
                ", mLabel='" + mLabel + '\'' +
                ", mRideSupplier=" + mRideSupplier +
                ", mCityId=" + mCityId +
                ", mIsAirport=" + mIsAirport +
                ", mOverlay=" + mOverlay +
                ", mGoogleTypLatLng=" + mGoogleTypLatLng +
                ", mStyle=" + mStyle +
                ", mSubservices= " + mSubServices +
                "}";
    }
}
