/*
 * Fills the analytics event for the book-return click on the prescheduled ride confirmation. It
 * writes straight into the parameters map. It adds the recurring series id and the id of the first
 * ride in the series, each only when present. The payload is read as a
 * PrescheduledRecurringRideResponse to reach the series' ride list.
 */
package via.rider.statemachine.analytics.events.prescheduling

import com.mparticle.MParticle
import via.rider.frontend.response.PrescheduledRecurringRideResponse
import via.rider.statemachine.events.proposal.preschedule.ClickBookReturnEvent
import via.statemachine.State
import via.statemachine.analytics.EventAnalyticsLog
import via.statemachine.annotations.AutoEventAnalytics

@AutoEventAnalytics(events = [ClickBookReturnEvent::class])
class ClickBookReturnAnalyticsLog: EventAnalyticsLog<ClickBookReturnEvent>() {
    override fun addAnalyticsParams(previousState: State<*>, event: ClickBookReturnEvent) {
        parameters["source"] = "prescheduled_ride_confirmation"

        // Skipped when the series or its id is null; the id goes through toLong and back to a
        // string.
        event.payload.prescheduledRecurringSeries?.id?.let {
            val seriesId = it.toLong()
            parameters["prescheduled_recurring_series_id"] = seriesId.toString()
        }

        (event.payload as PrescheduledRecurringRideResponse).let {
            val prescheduledRecurringSeriesRides = it.prescheduledRecurringSeriesRides

            // An empty or null ride list adds nothing; only element 0 is read, so later rides
            // never affect the request id.
            if(!prescheduledRecurringSeriesRides.isNullOrEmpty()) {
                // A null first element or null id also leaves preschedule_request_id out.
                prescheduledRecurringSeriesRides[0]?.id?.let {
                    val requestId = it.toLong()
                    parameters["preschedule_request_id"] = requestId.toString()
                }
            }
        }
    }

    override fun getType() = MParticle.EventType.Other.toString()

    override fun getName(previousState: State<*>, event: ClickBookReturnEvent): String {
        return "prescheduled_ride_book_return_click"
    }
}
