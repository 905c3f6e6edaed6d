/*
 * Adds a nullable map-state stream to the zoom contract, plus a camera contract that reports zoom
 * level and LatLngBounds.
 */
package via.rider.viewmodel

import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.flow.Flow
import via.rider.features.map.MapElementsModels

interface MapViewModelApi: ZoomViewModelApi {
    fun observeMapState(): Flow<MapElementsModels?>

    interface MapCameraState {
        fun zoomLevel(): Float
        fun getBounds(): LatLngBounds
    }
}
