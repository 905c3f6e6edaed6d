/*
 * Wraps a map view as a function that hands each camera update to it.
 */
package via.rider.activities

import com.google.android.gms.maps.CameraUpdate
import via.rider.components.components.CustomMapView

internal class MapActivityGetCollectDelegatesClosure6(
    private val receiver: CustomMapView,
) : (CameraUpdate) -> kotlin.Unit {
    override fun invoke(cameraUpdate: CameraUpdate) {
        // The update goes unchanged to this one animation method.
        receiver.animateCameraWithoutEmitStateMachineMovementEvent(cameraUpdate)
    }
}
