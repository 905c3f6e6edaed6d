/*
 * Function object that wraps a named camera-update payload in a view action, keeping its name and
 * payload unchanged, and hands it to the view model.
 */
package via.rider.features.service_area.viewmodel

import via.rider.statemachine.viewaction.MapCameraUpdatePayload
import via.smvvm.NamedPayload
import via.smvvm.ViewAction

class PolygonsViewModelMoveCameraBasedOnStateClosure2(private val viewModel: PolygonsViewModel) : (NamedPayload<MapCameraUpdatePayload>) -> Unit {
    override fun invoke(action: NamedPayload<MapCameraUpdatePayload>) {
        viewModel.performViewAction(ViewAction(action.name, action.payload))
    }

}
