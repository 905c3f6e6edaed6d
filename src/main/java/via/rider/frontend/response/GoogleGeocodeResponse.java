/*
 * Holds the status and geocoded results read from a geocoding response and turns them into an
 * AddressEntity for a point the app supplies. getAddressEntity asks GeocodeFinder for the best
 * result for that point. When one is found, it builds the address text with a builder that
 * AddressBuilderFactory picks from that result's components. Otherwise it falls back to the first
 * result's formatted address, and to empty strings when there are no results.
 */
package via.rider.frontend.response;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import via.rider.frontend.entity.google.GeocodeResult;
import via.rider.frontend.entity.google.Geometry;
import via.rider.frontend.entity.google.Status;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.frontend.response.BaseResponse;
import via.rider.infra.utils.ListUtils;
import via.rider.model.AddressEntity;
import via.rider.util.address.builder.AddressBuilderFactory;
import via.rider.util.address.builder.AddressComponents;
import via.rider.util.address.finder.GeocodeFinder;

/**
 * Response object after an API calls Google Api geocoding the location.
 *
 */
public class GoogleGeocodeResponse extends BaseResponse {

    private final Status mStatus;
    private final List<GeocodeResult> mGeocodedAddresses;

    /**
     * {@link GoogleGeocodeResponse} constructor.
     *
     * @param requestId         uniquely identify a request
     * @param status            status of the request
     * @param geocodedAddresses the geocoded addresses we have
     */
    @JsonCreator
    public GoogleGeocodeResponse(
        @JsonProperty("uuid") String requestId,
        @JsonProperty("status") Status status,
        @JsonProperty("results") List<GeocodeResult> geocodedAddresses) {

        super(requestId);
        mStatus = status;
        mGeocodedAddresses = geocodedAddresses;
    }

    /**
     * Prefers the first name and falls back to the level-2 name when the first is null or empty.
     * For example, ("", "North") gives "North", while ("West", "North") gives "West".
     */
    @JsonIgnore
    private String getAdministrativeAreaName(String administrativeAreaName,
                                             String administrativeAreaLevel2Name) {
        return TextUtils.isEmpty(administrativeAreaName) ? administrativeAreaLevel2Name :
            administrativeAreaName;
    }

    /**
     * @param latLng the app's latlng
     * @return the best google geocoded address
     */
    @Nullable
    private GeocodeResult getFirstValidAddress(LatLng latLng) {
        // Without results there is nothing to rank, so this returns null and lets the caller take
        // its fallback path.
        if (mGeocodedAddresses != null) {
            return GeocodeFinder.findBestAddress(mGeocodedAddresses, latLng);
        }
        return null;
    }

    /**
     * @param clickedLatLng the app's latlng
     * @return the AddressEntity this response represents
     */
    public AddressEntity getAddressEntity(ViaLatLng clickedLatLng) {
        // The lookup only runs when there are results; the list check happens before the
        // coordinate is converted.
        if (!ListUtils.isEmpty(getGeocodedAddressList())) {
            GeocodeResult firstValidAddress = getFirstValidAddress(clickedLatLng.getGoogleStyleLatLng());
            // A null here means the finder picked no result, so the raw first entry is used
            // instead.
            if (firstValidAddress != null) {
                Geometry.GoogleLocationType locationType = firstValidAddress.getGeometry().getLocationType();
                AddressComponents addressComponents = new AddressComponents(firstValidAddress);
                // The builder's text becomes the display address, and the full formatted address
                // is kept beside it.
                String address = AddressBuilderFactory.createBuilder(addressComponents).build(addressComponents);
                return new AddressEntity(address, firstValidAddress.getFormattedAddress(),
                        addressComponents, locationType, firstValidAddress.getShortName());
            } else {
                GeocodeResult geocodeResult = getGeocodedAddressList().get(0);
                return new AddressEntity(geocodeResult.getFormattedAddress(), geocodeResult.getShortName());
            }
        } else {
            // With no results, callers still get an entity, holding two empty strings instead of
            // null.
            return new AddressEntity("", "");
        }
    }

    /**
     * @return the geocoded addresses we have
     */
    @JsonProperty("results")
    public List<GeocodeResult> getGeocodedAddressList() {
        return mGeocodedAddresses;
    }

    /**
     * @return the google api call status
     */
    @Nullable
    @JsonProperty("status")
    public Status getStatus() {
        return mStatus;
    }
}
