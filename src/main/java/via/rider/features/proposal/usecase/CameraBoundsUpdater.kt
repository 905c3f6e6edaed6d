/*
 * Computes a map camera move that frames an origin and a destination with extra room around them.
 * The two points are boxed, and the box is widened by fractions of its own span. The widened box
 * is then given to the map with no pixel padding.
 */
package via.rider.features.proposal.usecase

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class CameraBoundsUpdater {
    fun buildCameraUpdate(
        origin: LatLng,
        destination: LatLng,
        paddingHorizontalRatio: Float = 0.45f,
        paddingVerticalRatio: Float = 0.1f
    ): CameraUpdate {

        val boundsBuilder = LatLngBounds.Builder()
        boundsBuilder.include(origin)
        boundsBuilder.include(destination)
        val bounds = boundsBuilder.build()

        // If origin equals destination, both spans are zero and no margin is added.
        val latDiff = bounds.northeast.latitude - bounds.southwest.latitude
        val lonDiff = bounds.northeast.longitude - bounds.southwest.longitude

        // The north edge gets 2.5 times the south margin. Example: a latitude span of 0.02 with
        // ratio 0.1 adds 0.002 below and 0.005 above; a longitude span of 0.04 with ratio 0.45
        // adds 0.018 on each side.
        val minLat = bounds.southwest.latitude - (latDiff * paddingVerticalRatio)
        val minLon = bounds.southwest.longitude - (lonDiff * paddingHorizontalRatio)
        val maxLat = bounds.northeast.latitude + (latDiff * paddingVerticalRatio * 2.5f)
        val maxLon = bounds.northeast.longitude + (lonDiff * paddingHorizontalRatio)

        val extendedBoundsBuilder = LatLngBounds.Builder()
        extendedBoundsBuilder.include(LatLng(minLat, minLon))
        extendedBoundsBuilder.include(LatLng(maxLat, maxLon))
        val extendedBounds = extendedBoundsBuilder.build()

        // The margins are already inside the bounds, so the pixel padding is 0.
        return CameraUpdateFactory.newLatLngBounds(extendedBounds, 0)
    }

    companion object
}
