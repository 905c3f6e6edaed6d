package via.rider.features.service_area.viewmodel

import via.smvvm.ViewAction

class PolygonsViewModelMoveCameraBasedOnStateClosure2(private val viewModel: PolygonsViewModel) : (ViewAction) -> Unit {
    override fun invoke(action: ViewAction) {
        // Same forwarding as the first camera closure, kept as a separate callable type.
        viewModel.performViewAction(action)
    }

}
