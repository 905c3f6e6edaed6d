package via.rider.features.service_area.viewmodel

import via.smvvm.ViewAction

class PolygonsViewModelMoveCameraBasedOnStateClosure(private val viewModel: PolygonsViewModel) : (ViewAction) -> Unit {
    override fun invoke(action: ViewAction) {
        // Forwards the camera action unchanged to the view model.
        viewModel.performViewAction(action)
    }

}
