/*
 * Holds the current map coordinate, possibly null, as a read-only StateFlow that observers collect
 * and setLatLng updates.
 */
package via.rider.features.map.main

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import via.rider.frontend.entity.location.ViaLatLng

class LatLngStateHolder {
    /**
     * Starts as null until a coordinate is set.
     */
    private val mutableLatLng = MutableStateFlow<ViaLatLng?>(null)
    val latLng: StateFlow<ViaLatLng?> = mutableLatLng.asStateFlow()

    fun setLatLng(latLng: ViaLatLng?) {
        mutableLatLng.value = latLng
    }
}
