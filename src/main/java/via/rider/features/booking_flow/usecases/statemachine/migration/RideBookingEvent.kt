/*
 * A state machine event that carries a RideBookingPayload and reports that class as its payload
 * type.
 */
package via.rider.features.booking_flow.usecases.statemachine.migration

import via.statemachine.Event

class RideBookingEvent: Event<RideBookingPayload>() {

    override fun getPayloadClassType(): Class<*>
        = RideBookingPayload::class.java
}
