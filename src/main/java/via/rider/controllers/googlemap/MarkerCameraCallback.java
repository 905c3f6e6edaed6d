/*
 * Finishes the camera animation started by a marker click: on finish it posts the marker title as
 * the change reason, CHANGE_FINISHED and the marker, then suppresses the next MapEventListener
 * camera report; on cancel it posts only CHANGE_FINISHED.
 */
package via.rider.controllers.googlemap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import via.rider.eventbus.event.CameraStateEvent;

class MarkerCameraCallback implements GoogleMap.CancelableCallback {
    final MapCameraController controller;
    final Marker marker;

    MarkerCameraCallback(MapCameraController mapCameraController, Marker marker) {
        controller = mapCameraController;
        this.marker = marker;
    }

    @Override
    public void onCancel() {
        this.controller.postEvent(CameraStateEvent.CHANGE_FINISHED);
    }

    @Override
    public void onFinish() {
        MapCameraController.notifyCameraChange(this.controller, false, this.marker.getTitle());
        this.controller.postEvent(CameraStateEvent.CHANGE_FINISHED);
        this.controller.postEvent(this.marker);
        // Set last, so the next camera idle or cancel event is not reported to the
        // MapEventListener.
        MapCameraController.setSuppressCameraUpdates(this.controller, true);
    }
}
