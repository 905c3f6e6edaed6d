/*
 * Reports a "do_address_bar_click" event of type Other when the state machine reaches an
 * EditDestinationAddressState with any type argument. The event name and type do not depend on the
 * new state or the previous state.
 */
package via.rider.statemachine.analytics.states.idle

import com.mparticle.MParticle
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.statemachine.State
import via.statemachine.analytics.StateAnalyticsLog
import via.statemachine.annotations.AutoStateAnalytics

@AutoStateAnalytics(states = [EditDestinationAddressState::class])
class EditDestinationAddressAnalytics :
    StateAnalyticsLog<EditDestinationAddressState<*>>() {
    /**
     * Adds no parameters, so the event carries only its name and type.
     */
    override fun addAnalyticsParams(
        newState: EditDestinationAddressState<*>,
        previousState: State<*>
    ) {
    }

    override fun getName(newState: EditDestinationAddressState<*>, previousState: State<*>) =
        "do_address_bar_click"

    /**
     * @return always [MParticle.EventType.Other]
     */
    override fun getType(): String = MParticle.EventType.Other.toString()
}
