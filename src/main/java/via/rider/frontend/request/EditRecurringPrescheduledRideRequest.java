/*
 * Builds and sends the call that edits a recurring prescheduled ride series. The constructor packs
 * the rider identity, location, updated series ride, forward flag, optional argument and client
 * info into one body, and getCall then builds the endpoint call that carries that body.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.frontend.request.body.RecurringRideEditRequest;
import via.rider.frontend.response.PrescheduledRecurringRideResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST to edit a recurring prescheduled ride
 * Getting ${@link PrescheduledRecurringRideResponse} as response
 */

public class EditRecurringPrescheduledRideRequest
    extends RiderBaseRequest<PrescheduledRecurringRideResponse, RecurringRideEditRequest> {

    public EditRecurringPrescheduledRideRequest(final WhoAmI whoAmI,
                                                final Long locationId,
                                                final PrescheduledRecurringSeriesRide update,
                                                final Boolean forward,
                                                @Nullable final String args,
                                                final ClientInfo clientInfo,
                                                final ResponseListener<PrescheduledRecurringRideResponse> listener,
                                                final ErrorListener error) {
        // A null args becomes an empty list and a non-null one becomes a one-item list, so "a"
        // gives ["a"]; the null check is needed because SingleItemList builds its list with
        // List.of, which throws on a null element.
        super(new RecurringRideEditRequest(
            whoAmI,
            locationId,
            update,
            forward,
            args != null ? SingleItemList.singletonList(args) : Collections.emptyList(),
            clientInfo), listener, error);
    }

    @NonNull
    @Override
    protected Call<PrescheduledRecurringRideResponse> getCall() {
        return getViaApi().editRecurringPreScheduledRide(getRequestBody());
    }
}
