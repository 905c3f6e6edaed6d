/*
 * Books a recurring prescheduled ride series from an earlier proposal. The constructor gathers the
 * proposal key and id, two ride-detail objects, optional payment and nonce ids, pickup and
 * drop-off notes, account context and booking feature toggles into one
 * PrescheduledRideProposalBody. getCall then posts that body to
 * ViaApi.bookRecurringPreScheduledRide. No validation or defaulting happens here, so every value
 * reaches the body exactly as passed.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.AccountContext;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesDetails;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;
import via.rider.frontend.request.body.PrescheduledRideProposalBody;
import via.rider.frontend.response.PrescheduledRecurringRideResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.repository.BookingFeatureToggles;

public class BookRecurringPrescheduledRideRequest extends RiderBaseRequest<PrescheduledRecurringRideResponse, PrescheduledRideProposalBody> {

    public BookRecurringPrescheduledRideRequest(WhoAmI whoAmI, Long riderId, BookingFeatureToggles toggles,
                                                String proposalKey,
                                                Long proposalId, PrescheduledRecurringSeriesRideDetails rideA,
                                                PrescheduledRecurringSeriesDetails rideB, @Nullable Long paymentId, @Nullable Long nonceId, ClientInfo clientInfo,
                                                String pickUpNote, String dropOffNote, AccountContext accountContext,
                                                ResponseListener<PrescheduledRecurringRideResponse> listener, ErrorListener errorListener) {
        // The argument order differs from the constructor's: toggles moves from third place to
        // last. rideA is a series-ride detail and rideB a series detail, so keep this mapping
        // aligned with the PrescheduledRideProposalBody constructor when fields change. paymentId
        // and nonceId are the only parameters marked nullable, and both are forwarded as they are.
        super(new PrescheduledRideProposalBody(whoAmI, riderId, proposalKey, proposalId, rideA, rideB, paymentId, nonceId, clientInfo, pickUpNote, dropOffNote,
                accountContext, toggles), listener,errorListener);
    }

    @NonNull
    @Override
    protected Call<PrescheduledRecurringRideResponse> getCall() {
        return getViaApi().bookRecurringPreScheduledRide(getRequestBody());
    }
}
