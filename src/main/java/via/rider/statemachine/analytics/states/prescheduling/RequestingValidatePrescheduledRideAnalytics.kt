/*
 * Builds the "set_prescheduled_ride" event for RequestingValidatePrescheduledRideState from the
 * payload's ride schedule and timeslot details held by PreschedulingTimeslotsRepository. The
 * schedule's start and end times become a timestamp in Unix seconds, a pickup window in minutes
 * and an ASAP flag.
 */
package via.rider.statemachine.analytics.states.prescheduling

import via.rider.infra.utils.ObjectUtils
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.statemachine.State
import via.statemachine.analytics.StateAnalyticsLog
import via.statemachine.annotations.AutoStateAnalytics

@AutoStateAnalytics(states = [RequestingValidatePrescheduledRideState::class])
class RequestingValidatePrescheduledRideAnalytics : StateAnalyticsLog<RequestingValidatePrescheduledRideState>() {

    override fun addAnalyticsParams(newState: RequestingValidatePrescheduledRideState, previousState: State<*>) {
        // If the payload or its ride schedule is null, no parameters are added at all.
        newState.payload?.rideSchedule?.let { rideSchedule ->

            val timeStamp = rideSchedule.startTime?.let { (it.time / 1000).toString() } ?: "0"
            // A ride is ASAP unless its start time, in seconds, is positive
            val isAsap: String = rideSchedule.startTime?.let { startTimeDate ->
                if (startTimeDate.time / 1000 > 0) {
                    "No"
                } else {
                    "Yes"
                }
            } ?: "Yes"

            // The prebook type is added only when the selected method is neither null nor blank.
            PreschedulingTimeslotsRepository.getInstance().selectedTimeslotMethod?.takeIf { it.isNotBlank() }?.let {
                addParameter("prebook_type", it)
            }
            addParameter("origin", "book_ride")
            addParameter("selected_time", timeStamp)
            addParameter("repeat_method", ObjectUtils.resolveOrNull {
                rideSchedule.recurringSeriesType?.value
            })
            // The window is end minus start in whole minutes, so two times 900,000 ms apart give
            // "15". Without a start time the parameter is left out, and without an end time it is
            // "0".
            rideSchedule.startTime?.let { startTime ->
                addParameter("selected_pickup_time_window", rideSchedule.endTime?.let { endTime ->
                    ((endTime.time - startTime.time) / 60_000).toString()
                } ?: "0")
            }
            // The value is "combined" when the repository contains the today-now booking type, and
            // "prebook" otherwise.
            val preBookOptions = if (PreschedulingTimeslotsRepository.getInstance().containsTodayNowBookingType()) {
                "combined"
            } else {
                "prebook"
            }
            addParameter("prebook_options", preBookOptions)
            addParameter("is_asap", isAsap)
        }


    }

    override fun getName(newState: RequestingValidatePrescheduledRideState, previousState: State<*>) =
            "set_prescheduled_ride"

    override fun getType(): String = "Other"
}
