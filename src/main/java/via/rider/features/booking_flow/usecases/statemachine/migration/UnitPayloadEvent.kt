/*
 * A state machine event with no payload data, which reports Unit's Java class as its payload type.
 */
package via.rider.features.booking_flow.usecases.statemachine.migration

import via.statemachine.Event

class UnitPayloadEvent : Event<Unit>() {

    override fun getPayloadClassType(): Class<*>
        = Unit.javaClass
}
