/*
 * Compares two drawer screens only by whether each one is a trip-details screen.
 */
package via.rider.viewmodel

import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.trip_details.ui.TripDetailsDrawerScreen

internal object BookingMarkersViewModelClosure1x2 : Function2<DrawerScreen, DrawerScreen, Boolean> {
    /**
     * The result is true when both or neither are TripDetailsDrawerScreen. Switching into or out
     * of trip details gives false.
     */
    override fun invoke(old: DrawerScreen, new: DrawerScreen): Boolean =
        (old is TripDetailsDrawerScreen && new is TripDetailsDrawerScreen)
            || (old !is TripDetailsDrawerScreen && new !is TripDetailsDrawerScreen)
}
