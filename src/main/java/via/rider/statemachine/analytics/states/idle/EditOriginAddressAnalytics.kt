/*
 * Reports a "pu_address_bar_click" event of type Other for an EditOriginAddressState with any type
 * argument, and tags it with a fixed ride phase. Neither state argument affects the name, the type
 * or the parameter.
 */
package via.rider.statemachine.analytics.states.idle

import com.mparticle.MParticle
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.statemachine.State
import via.statemachine.analytics.StateAnalyticsLog
import via.statemachine.annotations.AutoStateAnalytics

@AutoStateAnalytics(states = [EditOriginAddressState::class])
class EditOriginAddressAnalytics : StateAnalyticsLog<EditOriginAddressState<*>>() {
    override fun addAnalyticsParams(newState: EditOriginAddressState<*>, previousState: State<*>) {
        // The ride phase is always the pickup-setting value, whatever the states hold.
        addParameter("ride_phase", "set_pu")
    }

    override fun getName(newState: EditOriginAddressState<*>, previousState: State<*>) =
        "pu_address_bar_click"

    /**
     * @return always [MParticle.EventType.Other]
     */
    override fun getType(): String = MParticle.EventType.Other.toString()
}
