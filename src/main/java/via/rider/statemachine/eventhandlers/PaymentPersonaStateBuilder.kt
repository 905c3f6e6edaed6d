/*
 * Turns toolbar payment and persona events into a rebuilt copy of the current state. Each public
 * handler writes into the shared PayloadProvider's core payload. On error it clears the payment
 * view and sets an alert; otherwise it sets a new PaymentViewPayload. It then asks the state
 * machine to build a state of the same class as the held state, carrying that same payload object.
 * The screen recorded in the payment view comes from the held state's type, so one builder
 * instance reports the same screen for every event it handles.
 */
package via.rider.statemachine.eventhandlers

import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.AccessFromScreenEnum.Proposal
import via.rider.analytics.enums.AccessFromScreenEnum.SetDropoff
import via.rider.analytics.enums.AccessFromScreenEnum.SetPickup
import via.rider.interfaces.PayloadProvider
import via.rider.statemachine.events.toolbar.ChangePersonaErrorEvent
import via.rider.statemachine.events.toolbar.ChangePersonaRequestSent
import via.rider.statemachine.events.toolbar.PaymentMethodClickedEvent
import via.rider.statemachine.events.toolbar.PersonaChangeResponseEvent
import via.rider.statemachine.events.toolbar.ProfileSwitcherClickedEvent
import via.rider.statemachine.payload.PaymentViewPayload
import via.rider.statemachine.payload.PaymentViewPayload.PaymentViewAction.CHANGE_PROFILES
import via.rider.statemachine.payload.PaymentViewPayload.PaymentViewAction.OPEN_PAYMENT
import via.rider.statemachine.payload.PaymentViewPayload.PersonaChangeStatus.PENDING
import via.rider.statemachine.payload.PaymentViewPayload.PersonaChangeStatus.SENT
import via.rider.statemachine.payload.PaymentViewPayload.PersonaChangeStatus.SUCCESS
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.proposal.ProposalState
import via.smvvm.payload.AlertDialogPayload
import via.statemachine.State
import via.statemachine.StateMachine

class PaymentPersonaStateBuilder(
    private val stateMachine: StateMachine,
    private val state: State<*>,
    private val payload: PayloadProvider
) {


    /**
     * Maps the held state's type to an analytics screen: SetOriginState gives SetPickup,
     * SetDestinationState gives SetDropoff and ProposalState gives Proposal. Any other state gives
     * null, and that null is passed straight into PaymentViewPayload.
     */
    private fun resolveAccessFromScreen(state: State<*>): AccessFromScreenEnum? {
        return when (state) {
            is SetOriginState -> SetPickup
            is SetDestinationState -> SetDropoff
            is ProposalState -> Proposal
            else -> null
        }
    }

    /**
     * Clears the payment view so it is not built into the new state next to the error. The event's
     * message is then shown in an alert dialog, and the state class stays unchanged.
     */
    fun onChangePersonaError(event: ChangePersonaErrorEvent): State<*> {
        payload.corePayload.paymentViewPayload = null
        payload.corePayload.alertDialogPayload =
            AlertDialogPayload
                .Builder()
                .setMessage(event.payload.message)
                .build()
        return stateMachine.buildState(
            State.Builder(state.javaClass).setPayload(payload)
        )
    }

    /**
     * The CHANGE_PROFILES status moves PENDING (switcher clicked), then SENT (request sent), then
     * SUCCESS (response received). Each of these handlers ignores its event argument, which may be
     * null.
     */
    fun onChangePersonaRequestSent(event: ChangePersonaRequestSent?): State<*> {
        payload.corePayload.paymentViewPayload =
            PaymentViewPayload(resolveAccessFromScreen(state), CHANGE_PROFILES, SENT)
        return stateMachine.buildState(
            State.Builder(state.javaClass).setPayload(payload)
        )
    }

    /**
     * OPEN_PAYMENT carries no persona change, so the status argument is null.
     */
    fun onPaymentMethodClicked(event: PaymentMethodClickedEvent?): State<*> {
        payload.corePayload.paymentViewPayload =
            PaymentViewPayload(resolveAccessFromScreen(state), OPEN_PAYMENT, null)
        return (stateMachine.buildState(
            State.Builder(state.javaClass).setPayload(payload)
        ))
    }

    fun onPersonaChangeResponse(event: PersonaChangeResponseEvent?): State<*> {
        payload.corePayload.paymentViewPayload =
            PaymentViewPayload(resolveAccessFromScreen(state), CHANGE_PROFILES, SUCCESS)
        return stateMachine.buildState(
            State.Builder(state.javaClass).setPayload(payload)
        )
    }

    fun onProfileSwitcherClicked(event: ProfileSwitcherClickedEvent?): State<*> {
        payload.corePayload.paymentViewPayload =
            PaymentViewPayload(resolveAccessFromScreen(state), CHANGE_PROFILES, PENDING)
        return stateMachine.buildState(
            State.Builder(state.javaClass).setPayload(payload)
        )
    }
}
