/*
 * Declares the van route operations callers use: state checks, refreshing, updates from a
 * heartbeat or bearing, and flows of map elements and van position.
 */
package via.rider.features.van_route

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.map.MapElementsModels
import via.rider.model.Bearing

interface VanRouteRepository {
    fun isActive(): Boolean

    fun hasVanLocation(): Boolean

    fun refresh()

    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun updateRouteIfNeeded(rideState: HeartbeatInfo)

    fun updateBearing(bearing: Bearing?)

    fun getMapElements(): Flow<MapElementsModels?>

    /** Returns [StateFlow] of van [LatLng] */
    fun getVanLatLng(): StateFlow<LatLng?>
}
