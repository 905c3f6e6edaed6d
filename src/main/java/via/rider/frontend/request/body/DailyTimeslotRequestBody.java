/*
 * Request body for a daily timeslot query, with origin, destination, a timeslot method and a
 * sub-service list on top of the base identity fields. The short constructor looks up the
 * sub-services through SubServiceEntryPoint and hands them to the full constructor. The full
 * constructor also marks the request as supporting the CUSTOM_DAILY feature. getSubServices is
 * overridden so the base class sees the list passed in here.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

import via.rider.features.subservices.module.SubServiceEntryPoint;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;

public class DailyTimeslotRequestBody extends BaseRequest2 {
    /**
     * Origin and timeslot method are omitted from the JSON when null. Destination has no such
     * rule.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("origin_geopoint")
    private ViaLatLng mOrigin;
    @JsonProperty("destination_geopoint")
    private ViaLatLng mDestination;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("timeslot_method")
    private String mTimeslotMethod;
    private List<String> mSubService;

    public DailyTimeslotRequestBody(WhoAmI whoAmI,
                               Long cityId,
                               ClientInfo clientInfo,
                               ViaLatLng origin,
                               ViaLatLng destination,
                               String timeslotMethod) {
        // Sub-services are resolved once, here, so the list reflects the state at the moment the
        // body is built, not the moment it is sent.
        this(whoAmI, cityId, clientInfo, origin, destination, timeslotMethod,
                SubServiceEntryPoint.get().getSubServiceUseCase().resolveSubServices());
    }

    @JsonCreator
    public DailyTimeslotRequestBody(
            @JsonProperty("whos_asking") WhoAmI whoAmI,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("client_details") ClientInfo clientInfo,
            @JsonProperty("origin_geopoint") ViaLatLng origin,
            @JsonProperty("destination_geopoint") ViaLatLng destination,
            @JsonProperty("timeslot_method") String timeslotMethod,
            List<String> mSubService) {
        super(whoAmI, cityId, clientInfo);
        mOrigin = origin;
        mDestination = destination;
        mTimeslotMethod = timeslotMethod;
        this.mSubService = mSubService;
        // This runs after the base constructor, so every body built through either constructor
        // advertises CUSTOM_DAILY. The list passed is a fixed single-element one.
        setSupportedFeatures(Collections.singletonList("CUSTOM_DAILY"));
    }

    @JsonProperty("destination_geopoint")
    public ViaLatLng getDestination() {
        return mDestination;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("origin_geopoint")
    public ViaLatLng getOrigin() {
        return mOrigin;
    }

    @Override
    public List<String> getSubServices() {
        return mSubService;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("timeslot_method")
    public String getTimeslotMethod() {
        return mTimeslotMethod;
    }
}
