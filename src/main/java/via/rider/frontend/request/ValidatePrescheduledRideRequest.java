/*
 * Validates a prescheduled recurring series. The constructor packs identity, location, ride
 * details, series details, pickup and dropoff times, client info, time zone, travel type and a
 * list of supported features into a SupportedFeaturesRideRequest, and getCall sends it to the
 * validateRecurringPreScheduledRide endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import java.util.List;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesDetails;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;
import via.rider.frontend.request.body.SupportedFeaturesRideRequest;
import via.rider.frontend.response.ValidatePrescheduledRideResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST for validate prescheduled recurring series.
 * The request body is ${@link SupportedFeaturesRideRequest}.
 * The response is ${@link ValidatePrescheduledRideResponse}
 */
public class ValidatePrescheduledRideRequest extends RiderBaseRequest<ValidatePrescheduledRideResponse, SupportedFeaturesRideRequest>{

  /**
   * supportedFeatures is the last parameter, after both listeners, and goes last in the body,
   * after travelType; pickUpTime and dropOffTime are both Long, so swapping them would compile and
   * send the times reversed.
   */
  public ValidatePrescheduledRideRequest(final WhoAmI whoAmI,
                                         final Long locationId,
                                         final PrescheduledRecurringSeriesRideDetails prescheduledRideDetails,
                                         final PrescheduledRecurringSeriesDetails recurringSeriesDetails,
                                         final Long pickUpTime,
                                         final Long dropOffTime,
                                         final ClientInfo clientInfo,
                                         final String timeZone,
                                         final String travelType,
                                         final ResponseListener<ValidatePrescheduledRideResponse> responseListener,
                                         final ErrorListener errorListener,
                                         final List<String> supportedFeatures) {
    // The time zone and travel type are strings passed side by side, so a swap of those would also
    // compile unnoticed.
    super(new SupportedFeaturesRideRequest(whoAmI, locationId, prescheduledRideDetails, recurringSeriesDetails, pickUpTime, dropOffTime,
                                           clientInfo, timeZone, travelType, supportedFeatures), responseListener, errorListener);
  }

  @Override
  @NonNull
  protected Call<ValidatePrescheduledRideResponse> getCall() {
    return getViaApi().validateRecurringPreScheduledRide(getRequestBody());
  }
}
