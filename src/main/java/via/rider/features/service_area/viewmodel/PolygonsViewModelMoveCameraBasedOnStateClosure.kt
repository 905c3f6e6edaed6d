package via.rider.features.service_area.viewmodel

import via.rider.statemachine.viewaction.MapCameraUpdatePayload
import via.smvvm.NamedPayload
import via.smvvm.ViewAction

class PolygonsViewModelMoveCameraBasedOnStateClosure(private val viewModel: PolygonsViewModel) : (NamedPayload<MapCameraUpdatePayload>) -> Unit {
    override fun invoke(action: NamedPayload<MapCameraUpdatePayload>) {
        // Forwards the camera action to the view model as a view action of the same name and
        // payload.
        viewModel.performViewAction(ViewAction(action.name, action.payload))
    }

}
