/*
 * Marks the origin timetable POI state as a set-on-map state, but keeps the parent's
 * addresses-view behaviour.
 */
package via.rider.statemachine.states.idle.poi

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.SetOnMapInterface

class OriginOnMapPoiPublicTransportWithTimetableSelectedState : OriginPoiPublicTransportWithTimetableSelectedState(), SetOnMapInterface<IdleStatePayload> {

    /**
     * Kotlin requires an explicit choice because both the superclass and SetOnMapInterface supply
     * this member; choosing the class side yields ANIMATE_GONE.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = super<OriginPoiPublicTransportWithTimetableSelectedState>.getAddressesViewVisibility()
}
