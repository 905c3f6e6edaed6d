/*
 * Starts the preschedule flow from a copy of the proposal state, with the caller choosing the
 * booking-flow loader mode. The no-argument constructor leaves the inherited mode as it is.
 */
package via.rider.statemachine.payload

import via.rider.model.BookingFlowStepsLoaderMode

class StartPrescheduleFlowStatePayload : PrescheduleStatePayload {

    public override fun clone(): Any {
        return super.clone()
    }

    constructor() : super()

    constructor(
        proposalStatePayload: ProposalStatePayload,
        bookingFlowStepsLoaderMode: BookingFlowStepsLoaderMode
    ) : super(proposalStatePayload) {
        this.bookingFlowStepsLoaderMode = bookingFlowStepsLoaderMode
    }


}
