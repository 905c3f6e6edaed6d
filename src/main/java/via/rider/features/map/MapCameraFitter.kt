/*
 * Frames a set of map points by handing the point list and padding straight to the camera
 * controller.
 */
package via.rider.features.map

import com.google.android.gms.maps.model.LatLng
import via.rider.controllers.googlemap.MapCameraController

class MapCameraFitter(
    private val mapCameraController: MapCameraController
) {
    fun fitBounds(latLngList: List<LatLng>, padding: Int) {
        mapCameraController.zoomToPoints(latLngList, padding)
    }
}
