/*
 * Pushes each updated polygon UI model into the view model's UI state flow, replacing the previous
 * value.
 */
package via.rider.features.service_area.viewmodel

import via.rider.uimodel.PolygonUIModel

class PolygonsViewModelInvalidatePolygonBlockerClosure1x1x1x1(private val viewModel: PolygonsViewModel) : (PolygonUIModel) -> Unit {
    override fun invoke(updatedModel: PolygonUIModel) {
        viewModel.uiModelState.value = updatedModel
    }

}
