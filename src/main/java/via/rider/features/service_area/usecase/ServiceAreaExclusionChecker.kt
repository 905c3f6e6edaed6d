package via.rider.features.service_area.usecase

import com.google.android.gms.maps.model.LatLng
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.util.MapGeoUtils

/**
 * UseCase that checks if a location is within the service area excluding specific ride suppliers.
 * 
 * This UseCase verifies that a location is within any service polygon but NOT within polygons
 * that allow the given outside ride suppliers.
 */
class ServiceAreaExclusionChecker(
    private val polygonsUpdateDelegate: PolygonsViewModelState
) : (LatLng?) -> Boolean {
    /**
     * Check if a location is within service area but not within specific excluded suppliers.
     * 
     * @param location The location to check.
     * @return True if the location is within any service polygon but not within polygons
     *         that accept the excluded suppliers, false otherwise.
     */
    override fun invoke(location: LatLng?): Boolean =
        isInServiceAreaExcluding(
            location,
            RideSupplier.FLEX,
            RideSupplier.VIA,
            RideSupplier.VIA_EXPRESS,
            RideSupplier.VIA_PRIVATE,
            RideSupplier.AUTONOMOUS_VEHICLE
        )
    
    fun isInServiceAreaExcluding(
        location: LatLng?,
        vararg outsideSupplier: RideSupplier
    ): Boolean {
        // Check if location is in ANY service polygon
        val polygons = polygonsUpdateDelegate.polygons
        // An empty polygon list returns false at once, without calling the containment helper.
        val isInServiceArea = polygons.isNotEmpty() && MapGeoUtils.containsLocationForSuppliers(location, polygons)
        
        // A location outside every service polygon is false here, not treated as an excluded area.
        if (!isInServiceArea) {
            return false
        }
        
        // Check if location is NOT in polygons allowing the outside suppliers
        val isInNormalServiceArea = !MapGeoUtils.containsLocationForSuppliers(location, polygons, *outsideSupplier)

        // True means inside some service polygon but inside none that allows the given suppliers;
        // a location in such a polygon returns false.
        return isInNormalServiceArea
    }
}
