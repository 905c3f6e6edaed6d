/*
 * Origin POI marker state that also takes on the public-transport line-details interface and hides
 * the addresses view.
 */
package via.rider.statemachine.states.idle.poi

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.IdlePublicTransportationLineDetailsInterface

open class OriginPoiPublicTransportWithLineDetailsSelectedState : OriginPoiMarkerSelectedState(), IdlePublicTransportationLineDetailsInterface<IdleStatePayload> {

    /**
     * This fixed value replaces anything the marker state or the line-details interface would
     * supply.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_GONE
}
