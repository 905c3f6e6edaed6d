/*
 * Carries the chosen ride schedule and timeslot method into the prescheduled-ride validation
 * request step. The proposal-based constructor sets the loader mode to LOADER_SKELETON, while the
 * no-argument constructor leaves both fields null.
 */
package via.rider.statemachine.payload

import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.model.BookingFlowStepsLoaderMode

class RequestingValidatePrescheduledRideStatePayload : PrescheduleStatePayload {

    var selectedTimeslotMethod: String? = null

    var rideSchedule: RideSchedule? = null

    public override fun clone(): Any {
        return super.clone()
    }

    constructor() : super()

    constructor(proposalStatePayload: ProposalStatePayload,
        rideSchedule: RideSchedule?,
        selectedTimeslotMethod: String?) : super(proposalStatePayload) {
        this.selectedTimeslotMethod = selectedTimeslotMethod
        this.rideSchedule = rideSchedule
        this.bookingFlowStepsLoaderMode = BookingFlowStepsLoaderMode.LOADER_SKELETON
    }

}
