/*
 * Extends the proposal state with an optional web verification state for the CPF verification
 * step. It also takes on the alert-dialog payload contract through HasAlertDialogPayload.
 */
package via.rider.statemachine.payload

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.entity.InfraWebVerificationState
import via.smvvm.payload.HasAlertDialogPayload

open class ProposalCpfVerificationStatePayload : ProposalStatePayload, HasAlertDialogPayload {

    public override fun clone(): Any {
        return super.clone()
    }

    @JsonProperty("webViewState")
    var webViewState: InfraWebVerificationState? = null

    constructor() : super()

    constructor(proposalStatePayload: ProposalStatePayload) : super(proposalStatePayload)

    /**
     * Returns this same instance, so the call can be chained or passed straight on as the payload.
     */
    fun setWebVerificationState(infraWebViewState: InfraWebVerificationState): ProposalCpfVerificationStatePayload {
        this.webViewState = infraWebViewState
        return this
    }

}
