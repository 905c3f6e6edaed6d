/*
 * Request body for a recurring series that builds its supported-features list. It starts from a
 * fixed set of defaults and appends the caller's own features. All other values go unchanged to
 * RecurringSeriesRequest, and the combined list is then set on the superclass.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesDetails;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;

public class SupportedFeaturesRideRequest extends RecurringSeriesRequest {

    @JsonCreator
    public SupportedFeaturesRideRequest(WhoAmI whoAmI, Long cityId,
                                        PrescheduledRecurringSeriesRideDetails detail,
                                        PrescheduledRecurringSeriesDetails details,
                                        Long fromDate, Long toDate, ClientInfo clientInfo,
                                        String timestamp, String supportedOffers, List<String> supportedFeatures) {
        super(whoAmI, cityId, detail, details, fromDate, toDate, clientInfo, timestamp, supportedOffers);

        // The eleven defaults are copied into an ArrayList because the list from Arrays.asList has
        // a fixed size. Calling addAll on it directly would throw UnsupportedOperationException.
        List<String> defaultFeatureList = new ArrayList<>(Arrays.asList( new String[] {"MULTIPLE_PROPOSALS",
                "UNAVAILABLE_PROVIDERS", "PUBLIC_TRANSPORT",
                "PUBLIC_TRANSPORT_BUY_TICKET", "PREBOOKING_RIDE_SUPPLIER", "PREBOOKING_INTER_MODAL", "GENERIC_PROPOSALS",
                "INTERMODAL_SECOND_LEG","NOW_LATER","AUTONOMOUS_VEHICLE","THIRD_PARTY"}));
        // Caller features are appended after the defaults, and duplicates are not removed. A null
        // supportedFeatures makes ArrayList.addAll throw NullPointerException, so callers must
        // pass a list, which may be empty.
        defaultFeatureList.addAll(supportedFeatures);

        // This runs after the superclass constructor, so the combined list replaces whatever
        // supported features the superclass held.
        setSupportedFeatures(defaultFeatureList);
    }
}
