/*
 * Describes the locations a rider may pick by hand, whether the service is active, and the header
 * and body of the error to show when it is not. It also says whether manual selection applies at
 * dropoff. Jackson fills the fields through the creator, and the getters expose them under the
 * same keys.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.LocationDetail;
import via.rider.infra.frontend.response.BaseResponse;

public class ManualSelectionWhitelistsResponse extends BaseResponse {
    private List<LocationDetail> mLocations;
    private boolean mIsServiceActive;
    private String mServiceInactiveErrorHeader;
    private String mServiceInactiveErrorBody;
    private boolean mShowManualSelectionAtDropoff;

    /**
     * The two flags are primitive booleans, so under Jackson's default settings a missing
     * is_service_active or show_manual_selection_at_dropoff key becomes false. A reply holding
     * only uuid and locations therefore reads as an inactive service with no dropoff selection.
     */
    @JsonCreator
    public ManualSelectionWhitelistsResponse(@JsonProperty("uuid") String uuid,
            @JsonProperty("locations") List<LocationDetail> locations,
            @JsonProperty("is_service_active") boolean isServiceActive,
            @JsonProperty("service_inactive_error_header") String serviceInactiveErrorHeader,
            @JsonProperty("service_inactive_error_body") String serviceInactiveErrorBody,
            @JsonProperty("show_manual_selection_at_dropoff") boolean showManualSelectionAtDropoff) {
        super(uuid);

        mLocations = locations;
        mIsServiceActive = isServiceActive;
        mServiceInactiveErrorHeader = serviceInactiveErrorHeader;
        mServiceInactiveErrorBody = serviceInactiveErrorBody;
        mShowManualSelectionAtDropoff = showManualSelectionAtDropoff;
    }

    /**
     * Null when the locations key is absent, which keeps a missing list distinct from an empty
     * one.
     */
    @JsonProperty("locations") public List<LocationDetail> getLocations() {
        return mLocations;
    }

    @JsonProperty("service_inactive_error_body") public String getServiceInactiveErrorBody() {
        return mServiceInactiveErrorBody;
    }

    @JsonProperty("service_inactive_error_header") public String getServiceInactiveErrorHeader() {
        return mServiceInactiveErrorHeader;
    }

    @JsonProperty("is_service_active") public boolean isServiceActive() {
        return mIsServiceActive;
    }

    @JsonProperty("show_manual_selection_at_dropoff") public boolean isShowManualSelectionAtDropoff() {
        return mShowManualSelectionAtDropoff;
    }
}
