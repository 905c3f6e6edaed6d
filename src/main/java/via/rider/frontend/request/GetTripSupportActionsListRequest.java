/*
 * Requests the trip support actions for a rider ride, given its series id and a support action
 * mode number. The body is a RiderRideStatusRequest, and getCall passes it to the
 * getTripSupportActionsList endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.RiderRideStatusRequest;
import via.rider.frontend.response.TripSupportActionsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST to get list of trip support actions.
 * The request body is ${@link RiderRideStatusRequest}
 * The response is ${@link TripSupportActionsResponse}
 */
public class GetTripSupportActionsListRequest extends
    RiderBaseRequest<TripSupportActionsResponse, RiderRideStatusRequest> {

  /**
   * seriesId is a primitive long and supportActionMode a primitive int, so neither can be null; a
   * boxed null from a caller would throw on unboxing at the call site.
   */
  public GetTripSupportActionsListRequest(final WhoAmI whoAmI,
                                          final Long locationId,
                                          final ClientInfo clientInfo,
                                          final String riderRideId,
                                          final long seriesId,
                                          final int supportActionMode,
                                          final ResponseListener<TripSupportActionsResponse> responseListener,
                                          final ErrorListener errorListener) {
    // As in the other ride bodies, client info comes before the location id here.
    super(new RiderRideStatusRequest(whoAmI, clientInfo, locationId, riderRideId, seriesId, supportActionMode), responseListener,
        errorListener);
  }

  @Override
  @NonNull
  protected Call<TripSupportActionsResponse> getCall() {
    return getViaApi().getTripSupportActionsList(getRequestBody());
  }
}
