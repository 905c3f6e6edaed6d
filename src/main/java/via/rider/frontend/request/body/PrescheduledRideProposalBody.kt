/*
 * Request body for a prescheduled ride proposal that adds a proposal UUID, a ride id and an
 * account context to the recurring-series fields passed up to RecurringSeriesRequest.
 * bookingFeatureToggles is not stored and is read only in init, where it decides the
 * supported-feature list. The properties carry only getter annotations, so Jackson uses them when
 * writing this body.
 */
package via.rider.frontend.request.body

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.payment.AccountContext
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesDetails
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails
import via.rider.repository.BookingFeatureToggles

class PrescheduledRideProposalBody(
    whosAsking: WhoAmI?,
    cityId: Long?,
    @get:JsonProperty("proposal_uuid") val proposalUUID: String?,
    @get:JsonProperty("prescheduled_ride_id") val prescheduledRideId: Long?,
    prescheduledRecurringSeriesRideDetails: PrescheduledRecurringSeriesRideDetails?,
    prescheduledRecurringSeriesDetails: PrescheduledRecurringSeriesDetails?,
    endTs: Long?,
    seriesExpirationTs: Long?,
    clientDetails: ClientInfo?,
    pickupNotes: String?,
    dropoffNotes: String?,
    @get:JsonProperty("account_context")val accountContext: AccountContext,
    bookingFeatureToggles: BookingFeatureToggles,

    ) : RecurringSeriesRequest (
    whosAsking,
    cityId,
    prescheduledRecurringSeriesRideDetails,
    prescheduledRecurringSeriesDetails,
    endTs,
    seriesExpirationTs,
    clientDetails,
    pickupNotes,
    dropoffNotes
) {
    init {
        // THIRD_PARTY is always listed, so with the toggle off the list is ["THIRD_PARTY"].
        val supportedFeatures : ArrayList<String> = arrayListOf("THIRD_PARTY")
        // With the toggle on, the list becomes ["THIRD_PARTY", "RECURRING_INTERMODAL"], in that
        // order.
        if (bookingFeatureToggles.enableRecurringInIntegratedTransit) {
            supportedFeatures.add("RECURRING_INTERMODAL")
        }
        setSupportedFeatures(supportedFeatures)
    }
}
