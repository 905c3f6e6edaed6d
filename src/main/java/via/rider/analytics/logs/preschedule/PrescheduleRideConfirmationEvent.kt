/*
 * Builds the event for a prescheduled ride confirmation from an origin and the server response. It
 * requires only ANALYTICS consent and reports the mParticle Other event type. Response fields that
 * are absent are left out of the parameters rather than stored as null.
 */
package via.rider.analytics.logs.preschedule

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.response.PrescheduledRecurringRideResponse
import via.sdk.consentmanager.ConsentType

class PrescheduleRideConfirmationEvent(
    origin: PrescheduleRideConfirmationOrigin,
    response: PrescheduledRecurringRideResponse,
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String = "prescheduled_ride_confirmation_impression"
    override fun getType(): String = MParticle.EventType.Other.toString()

    init {
        parameters.apply {
            put("origin", origin.value)
            // Each timestamp is turned into a whole number with toLong before being stored as
            // text.
            response.pickupStartTimestamp?.let { put("pickup_start_time", it.toLong().toString()) }
            response.pickupEndTimestamp?.let { put("pickup_end_time", it.toLong().toString()) }
            response.dropoffStartTimestamp?.let { put("dropoff_start_time", it.toLong().toString()) }
            response.dropoffEndTimestamp?.let { put("dropoff_end_time", it.toLong().toString()) }
            response.prescheduledRecurringSeries?.id?.let { put("preschedule_request_id", it.toLong().toString()) }
            response.title?.let { put("confirmation_title", it) }
            response.confirmationType?.let { put("confirmation_type", it.name) }
            response.prescheduledRecurringSeries?.status?.let { put("confirmation_status", it) }
            // Yes only when the response has non-empty book-return button text; null or empty
            // gives No.
            put("allow_rider_app_book_return", if (response.bookReturnButtonText.isNullOrEmpty()) "No" else "Yes")
            // The series id is stored again under this key, with the same value as
            // preschedule_request_id.
            response.prescheduledRecurringSeries?.id?.let { put("prescheduled_recurring_series_id", it.toLong().toString()) }
        }
    }
}
