/*
 * Holds one point of interest: identity, coordinates, display text, colors, a link, tap actions,
 * walking time, accessibility details and map flags. A short constructor fills identity, type
 * configuration and location, and a full one fills nearly every other field. Several fields have
 * no setter, so their values are fixed once the object is built. equals compares every field,
 * while hashCode hashes only uuid, title and address, so equal objects still get equal hashes.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Ignore;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

import via.rider.features.poi.entity.PlaceTypeConfiguration;
import via.rider.frontend.entity.google.Location;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.location.poi.PoiType;
import via.rider.frontend.entity.location.poi.StationAccessibilityStatus;

@Deprecated
public class PoiEntity {

    //region Class Data
    @NonNull
    private String uuid;

    private String title;
    private double latitude;
    private double longitude;
    private String address;
    private String hubType;
    private String description;

    /**
     * Only the full constructor sets this field, and it has no setter.
     */
    @Deprecated
    private PoiType mPoiType;
    private PlaceTypeConfiguration poiTypeConfiguration;
    /**
     * isOnMap, isTextOnMap and isManuallySelected have no setters, so only the full constructor
     * can make them true. isFavorite can also change through setFavorite.
     */
    private boolean isFavorite;
    private boolean isOnMap;
    private boolean isTextOnMap;
    private boolean isManuallySelected;

    private String mainColor;
    private String secondaryColor;

    private String linkTitle;
    private String linkUrl;

    /**
     * Set only by the full constructor, otherwise it stays 0.
     */
    private long walkingTimeToWlp;

    /**
     * Both tap actions are set only by the full constructor and have no setters.
     */
    private String actionOnDropoffTap;
    private String actionOnPickupTap;

    private StationAccessibilityStatus accessibilityStatus;
    private String accessibilityDescription;
    private String accessibilityURL;

    private String externalId;
    /**
     * Boxed, so it can be null. Only the convenience constructor assigns it, and objects from the
     * full or no-argument constructor keep null.
     */
    private Boolean showPublicTransportDrawer;

    //endregion

    //region Constructors
    /**
     * Empty constructor for Room usage
     */
    public PoiEntity() {}

    /**
     * Convenience constructor
     *
     * @param uuid Poi uuid
     * @param title Title of the PoI
     * @param poiTypeConfiguration PoI type & configuration
     * @param latLng LatLng
     * @param showPublicTransportDrawer Whether to show public transport option or not
     * @param externalId external id for station
     */
    public PoiEntity(String uuid,
                     String title,
                     PlaceTypeConfiguration poiTypeConfiguration,
                     ViaLatLng latLng,
                     Boolean showPublicTransportDrawer,
                     String externalId){
        // Fields not assigned here keep Java defaults: null for address, hubType, description,
        // mPoiType, colors, link and accessibility fields, false for the four flags and 0 for
        // walkingTimeToWlp.
        this.uuid = uuid;
        this.title = title;
        this.poiTypeConfiguration = poiTypeConfiguration;
        // latLng must be non-null, and only its two coordinates are copied, not the object itself.
        this.latitude = latLng.getLat();
        this.longitude = latLng.getLng();
        this.externalId = externalId;
        this.showPublicTransportDrawer = showPublicTransportDrawer;
    }

    @Ignore
    public PoiEntity(String title,
                     double latitude,
                     double longitude,
                     String address,
                     String hubType,
                     String description,
                     PoiType poiType,
                     String uuid,
                     PlaceTypeConfiguration poiTypeConfiguration,
                     boolean isFavorite,
                     boolean isOnMap,
                     boolean isTextOnMap,
                     boolean isManuallySelected,
                     String linkTitle,
                     String linkUrl,
                     String mainColor,
                     String secondaryColor,
                     String actionOnDropoffTap,
                     String actionOnPickupTap,
                     long walkingTimeToWlp,
                     StationAccessibilityStatus accessibilityStatus,
                     String accessibilityDescription,
                     String accessibilityURL,
                     String externalId) {
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.hubType = hubType;
        this.description = description;
        this.mPoiType = poiType;
        this.poiTypeConfiguration = poiTypeConfiguration;
        this.uuid = uuid;
        this.isFavorite = isFavorite;
        this.isOnMap = isOnMap;
        this.isTextOnMap = isTextOnMap;
        this.isManuallySelected = isManuallySelected;
        this.mainColor = mainColor;
        this.secondaryColor = secondaryColor;
        this.linkTitle = linkTitle;
        this.linkUrl = linkUrl;
        this.walkingTimeToWlp = walkingTimeToWlp;
        this.actionOnDropoffTap = actionOnDropoffTap;
        this.actionOnPickupTap = actionOnPickupTap;
        this.accessibilityStatus = accessibilityStatus;
        this.accessibilityDescription = accessibilityDescription;
        this.accessibilityURL = accessibilityURL;
        this.externalId = externalId;
    }
    //endregion

    @Override
    @Ignore
    public boolean equals(Object other) {
        // The identity check returns early. instanceof rejects null and unrelated types but
        // accepts subclasses.
        if (this == other) return true;
        if (!(other instanceof PoiEntity)) return false;
        PoiEntity secondEntity = (PoiEntity) other;

        if (!Objects.equals(this.title, secondEntity.title)) return false;
        if (!Objects.equals(this.address, secondEntity.address)) return false;
        if (!Objects.equals(this.hubType, secondEntity.hubType)) return false;
        // Coordinates use exact primitive comparison, so two objects whose coordinates differ only
        // in the last bit are unequal.
        if (this.latitude != secondEntity.latitude) return false;
        if (this.longitude != secondEntity.longitude) return false;
        if (!Objects.equals(this.description, secondEntity.description)) return false;
        // uuid is dereferenced on this object, so it must be non-null here. A null uuid on the
        // other object simply compares unequal.
        if (!this.uuid.equals(secondEntity.uuid)) return false;
        if (this.isOnMap != secondEntity.isOnMap) return false;
        if (this.isTextOnMap != secondEntity.isTextOnMap) return false;
        if (this.isFavorite != secondEntity.isFavorite) return false;
        if (this.isManuallySelected != secondEntity.isManuallySelected) return false;
        if (!Objects.equals(this.mainColor, secondEntity.mainColor)) return false;
        if (!Objects.equals(this.secondaryColor, secondEntity.secondaryColor)) return false;
        if (!Objects.equals(this.linkTitle, secondEntity.linkTitle)) return false;
        if (!Objects.equals(this.linkUrl, secondEntity.linkUrl)) return false;
        if (this.walkingTimeToWlp != secondEntity.walkingTimeToWlp) return false;
        // Both tap actions are compared.
        if (!Objects.equals(this.actionOnDropoffTap, secondEntity.actionOnDropoffTap)) return false;
        if (!Objects.equals(this.actionOnPickupTap, secondEntity.actionOnPickupTap)) return false;
        if (!Objects.equals(this.accessibilityStatus, secondEntity.accessibilityStatus)) return false;
        if (!Objects.equals(this.accessibilityDescription, secondEntity.accessibilityDescription)) return false;
        if (!Objects.equals(this.accessibilityURL, secondEntity.accessibilityURL)) return false;
        // Objects.equals treats null and Boolean.FALSE as different. An object from the full
        // constructor (null) therefore never equals one from the convenience constructor given
        // false, even when every other field matches.
        if (!Objects.equals(this.showPublicTransportDrawer, secondEntity.showPublicTransportDrawer)) return false;
        if (!Objects.equals(this.poiTypeConfiguration, secondEntity.poiTypeConfiguration)) return false;
        if (!Objects.equals(this.externalId, secondEntity.externalId)) return false;

        // Compared by identity with != rather than equals.
        if (this.mPoiType != secondEntity.mPoiType) return false;

        return true;

    }

    @Override
    @Ignore
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, which keeps equal objects on equal
        // hashes. Fields added to equals need not be added here, but uuid, title and address must
        // stay in equals. Objects.hash accepts null values.
        return Objects.hash(uuid, title, address);
    }

    //region Accessors
    public String getAccessibilityDescription() {
        return accessibilityDescription;
    }

    public StationAccessibilityStatus getAccessibilityStatus() {
        return accessibilityStatus;
    }

    public String getAccessibilityURL() {
        return accessibilityURL;
    }

    public String getActionOnDropoffTap() {
        return actionOnDropoffTap;
    }

    public String getActionOnPickupTap() {
        return actionOnPickupTap;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getHubType() {
        return hubType;
    }

    @Ignore
    public LatLng getLatLng(){
        // Builds a new LatLng on each call, so changing it does not affect this object.
        return new LatLng(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Ignore
    public Location getLocation(){
        // Uses the same coordinates as getLatLng, wrapped in the Location type instead.
        return new Location(latitude, longitude);
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMainColor() {
        return mainColor;
    }

    @Deprecated
    public PoiType getPoiType() {
        // Null unless the full constructor supplied a PoiType.
        return mPoiType;
    }

    public PlaceTypeConfiguration getPoiTypeConfiguration() {
        return poiTypeConfiguration;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public Boolean getShowPublicTransportDrawer() {
        // May return null, and unboxing it into a boolean would throw NullPointerException.
        return showPublicTransportDrawer;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public long getWalkingTimeToWlp() {
        // Zero unless the full constructor supplied a value.
        return walkingTimeToWlp;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isManuallySelected() {
        return isManuallySelected;
    }

    public boolean isOnMap() {
        return isOnMap;
    }

    public boolean isTextOnMap() {
        return isTextOnMap;
    }

    //endregion

    //region Modifiers
    public void setAccessibilityDescription(String accessibilityDescription) {
        this.accessibilityDescription = accessibilityDescription;
    }

    public void setAccessibilityStatus(StationAccessibilityStatus accessibilityStatus) {
        this.accessibilityStatus = accessibilityStatus;
    }

    public void setAccessibilityURL(String accessibilityURL) {
        this.accessibilityURL = accessibilityURL;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setHubType(String hubType) {
        this.hubType = hubType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public void setPoiTypeConfiguration(PlaceTypeConfiguration poiTypeConfiguration) {
        this.poiTypeConfiguration = poiTypeConfiguration;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        // equals dereferences uuid, so it must not be set to null.
        this.uuid = uuid;
    }
    //endregion
}
