/*
 * JSON request body that edits a prescheduled recurring series ride. An edit_all flag applies the
 * edit across the series, and a list of ride sub-services can be given. Identity, city and client
 * details go to BaseRequest2. The sub-services are exposed by overriding the superclass
 * getSubServices, not through a getter of its own.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;

public class RecurringRideEditRequest extends BaseRequest2 {
    private PrescheduledRecurringSeriesRide mPrescheduledRecurringSeriesRide;
    /**
     * A Boolean object, so edit_all may be null as well as true or false.
     */
    private Boolean mEditAll;
    private List<String> mRideSubServices;

    @JsonCreator
   public RecurringRideEditRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                       @JsonProperty("city_id") Long cityId,
                       @JsonProperty("prescheduled_recurring_series_ride") PrescheduledRecurringSeriesRide prescheduledRecurringSeriesRide,
                       @JsonProperty("edit_all") Boolean editAll, List<String> rideSubServices,
                       @JsonProperty("client_details") ClientInfo clientInfo){
        super(whoAmI, cityId, clientInfo);
        mPrescheduledRecurringSeriesRide = prescheduledRecurringSeriesRide;
        mEditAll = editAll;
        mRideSubServices = rideSubServices;
    }


    @JsonProperty("edit_all")
    public Boolean getEditAll() {
        return mEditAll;
    }

    @JsonProperty("prescheduled_recurring_series_ride")
    public PrescheduledRecurringSeriesRide getPrescheduledRecurringSeriesRide() {
        return mPrescheduledRecurringSeriesRide;
    }

    /**
     * Returns the list given to the constructor, stored by reference, in place of what
     * BaseRequest2's getSubServices would return.
     */
    @Override
    public List<String> getSubServices() {
        return mRideSubServices;
    }
}
