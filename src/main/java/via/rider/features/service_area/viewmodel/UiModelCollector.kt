/*
 * Hands each collected service area to the view model's update method and suspends until it
 * returns, before the next value is taken.
 */
package via.rider.features.service_area.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.service_area.model.ServiceArea

class UiModelCollector(private val viewModel: PolygonsViewModel) : FlowCollector<ServiceArea> {
    override suspend fun emit(model: ServiceArea) {
        handleUiModel(model)
    }

    private suspend fun handleUiModel(model: ServiceArea) {
        viewModel.updateServiceArea(model)
    }

}
