/*
 * Preschedule-step payload that extends ProposalStatePayload and implements HasAlertDialogPayload.
 * It adds a readiness flag and the validation response, which Jackson maps under the explicit
 * property name validatePrescheduledRideResponse.
 */
package via.rider.statemachine.payload

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.response.ValidatePrescheduledRideResponse
import via.smvvm.payload.HasAlertDialogPayload

open class PrescheduleStatePayload : ProposalStatePayload, HasAlertDialogPayload {

    /**
     * Starts false with either constructor.
     */
    var isReadyForProposal = false

    @JsonProperty("validatePrescheduledRideResponse")
    var validatePrescheduledRideResponse: ValidatePrescheduledRideResponse? = null

    constructor() : super()

    /**
     * Copies state through the ProposalStatePayload constructor. Property initializers run after
     * the super call, so the flag stays false and the response stays null.
     */
    constructor(proposalStatePayload: ProposalStatePayload) : super(proposalStatePayload)

    // Chainable setter returning this payload
    fun setValidatePrescheduledRideResponse(validatePrescheduledRideResponse: ValidatePrescheduledRideResponse): PrescheduleStatePayload {
        this.validatePrescheduledRideResponse = validatePrescheduledRideResponse
        return this
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

}
