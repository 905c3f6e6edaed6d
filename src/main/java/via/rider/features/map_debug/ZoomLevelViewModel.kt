/*
 * Holds the map zoom level as a StateFlow starting at 0, plus a debug flag read once when the view
 * model is created.
 */
package via.rider.features.map_debug

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.settings.di.ManagerEntryPoint

class ZoomLevelViewModel : ViewModel() {
    private val _zoomLevel = MutableStateFlow(0F)
    val zoomLevel: StateFlow<Float> = _zoomLevel

    /**
     * Read only at construction, so later setting changes need a new instance.
     */
    val debugEnabled = ManagerEntryPoint.getManagerFor().isMapDebugEnabled()

    fun updateZoomLevel(zoomLevel: Float) {
        _zoomLevel.value = zoomLevel
    }
}
