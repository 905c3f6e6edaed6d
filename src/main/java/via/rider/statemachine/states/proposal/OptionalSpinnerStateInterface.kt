package via.rider.statemachine.states.proposal

import via.statemachine.StateInterface

/**
 * States that may show a spinner instead of their content.
 */
interface OptionalSpinnerStateInterface<Payload> : StateInterface<Payload> {
    /**
     * @return true when the state shows the spinner
     */
    val isSpinnerMode: Boolean
}
