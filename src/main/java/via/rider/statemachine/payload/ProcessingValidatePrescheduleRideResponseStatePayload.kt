/*
 * Carries the proposal state together with an optional ValidatePrescheduledRideResponse into the
 * step that handles that response. The second constructor copies the proposal state, then stores
 * the response in an inherited property.
 */
package via.rider.statemachine.payload

import via.rider.frontend.response.ValidatePrescheduledRideResponse

open class ProcessingValidatePrescheduleRideResponseStatePayload : PrescheduleStatePayload {

    public override fun clone(): Any {
        return super.clone()
    }

    constructor() : super()

    constructor(proposalStatePayload: ProposalStatePayload,
                validatePrescheduledRideResponse: ValidatePrescheduledRideResponse?) :
            super(proposalStatePayload) {
        this.validatePrescheduledRideResponse = validatePrescheduledRideResponse
    }
}
