/*
 * Animates the map camera with each emitted update, passing null updates on unchanged.
 */
package via.rider.activities

import com.google.android.gms.maps.CameraUpdate
import kotlinx.coroutines.flow.FlowCollector
import via.rider.components.components.CustomMapView

internal class ZoomCameraCollector(
    private val view: CustomMapView
) : FlowCollector<CameraUpdate?> {
    override suspend fun emit(value: CameraUpdate?) {
        view.animateCamera(value)
    }
}
