/*
 * Origin POI marker state that takes on the public-transport timetable interface and hides the
 * addresses view.
 */
package via.rider.statemachine.states.idle.poi

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface

open class OriginPoiPublicTransportWithTimetableSelectedState : OriginPoiMarkerSelectedState(), IdlePublicTransportationTimetableInterface<IdleStatePayload> {

    /**
     * OriginOnMapPoiPublicTransportWithTimetableSelectedState delegates here, so changing this
     * value changes both states.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_GONE
}
