/*
 * JSON request body that reports a batch of location observations. It also sends the related
 * proposal id, the battery level and whether the app is in the background. Unlike the sibling
 * bodies, it does not extend a base request, so it carries no caller identity or client details.
 * Every instance also announces a fixed list of supported features.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;

import via.rider.frontend.entity.location.LocationObservation;

public class LocationUpdateRequest {
    /**
     * Integer rather than int, so a missing battery level stays null.
     */
    private final Integer batteryLevel;
    private List<LocationObservation> locationData;
    private Long proposalId;
    private boolean isBackground;
    private List<String> supportedFeatures;

    @JsonCreator
    public LocationUpdateRequest(@JsonProperty("location_data") List<LocationObservation> locationData,
                                 @JsonProperty("proposal_id") Long proposalId,
                                 @JsonProperty("client_battery_level") Integer batteryLevel,
                                 @JsonProperty("is_background") boolean isBackground) {
        this.locationData = locationData;
        this.proposalId = proposalId;
        this.batteryLevel = batteryLevel;
        this.isBackground = isBackground;
        // The same two feature names are set on every instance, whatever was passed in.
        // Arrays.asList returns a fixed-size list, so adding to it later would throw.
        supportedFeatures = Arrays.asList("INTER_MODAL", "PENDING_FOR_ASSIGNMENT");
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("supported_features")
    private List<String> getSupportedFeatures() {
        return this.supportedFeatures;
    }

    @JsonProperty("client_battery_level")
    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    @JsonProperty("location_data")
    public List<LocationObservation> getLocationData() {
        return locationData;
    }

    @JsonProperty("proposal_id")
    public Long getProposalId() {
        return proposalId;
    }

    @JsonProperty("is_background")
    public boolean isBackground() {
        return isBackground;
    }
}
