/*
 * Clears ride drawings from the map in one of two ways. A full reset removes all markers, resets
 * the ride visualization, hides the in-ride view and refreshes the van route repository. A
 * van-only reset does just the refresh.
 */
package via.rider.features.trip_details.usecase

import via.rider.controllers.InRideViewController
import via.rider.controllers.googlemap.GoogleMapController
import via.rider.controllers.googlemap.RideVisualizationController
import via.rider.features.van_route.VanRouteRepository

class MapResetUseCase(
    private val googleMapController: GoogleMapController,
    private val rideVisualizationController: RideVisualizationController,
    private val inRideController: InRideViewController,
    private val vanRouteRepository: VanRouteRepository,
) {
    fun clearAll() {
        clearRoute()
    }

    /**
     * clearAll is the same as calling this with false. Passing true leaves markers, the
     * visualization and the in-ride view untouched.
     */
    fun clearRoute(clearVanRouteOnly: Boolean = false) {
        if (clearVanRouteOnly) {
            vanRouteRepository.refresh()
        } else {
            googleMapController.clearAllMarkers()
            rideVisualizationController.reset(true)
            this.inRideController.hideView()
            vanRouteRepository.refresh()
        }
    }
}
