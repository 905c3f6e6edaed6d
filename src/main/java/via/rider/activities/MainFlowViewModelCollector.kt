/*
 * Enables the shared POI marker use case only while the main-flow view model is a PoiViewModel or
 * IdleViewModel, logging each emitted value first.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.poi.repository.GetPoiMarkerModelsUseCase
import via.rider.features.poi.viewmodel.PoiViewModel
import via.rider.viewmodel.IdleViewModel
import via.rider.viewmodel.MapViewModelApi

/**
 * Toggles POI marker retrieval usage based on the active view model type.
 */
internal object MainFlowViewModelCollector : FlowCollector<MapViewModelApi?> {

    override suspend fun emit(value: MapViewModelApi?) {
        onMainFlowViewModel(value)
    }

    suspend fun onMainFlowViewModel(viewModel: MapViewModelApi?) {
        MapActivity.LOG.debug("mainFlowViewModel: $viewModel")
        // A null view model fails both is-checks, so POI markers are disabled, as they are for any
        // other view model type.
        val poiEnabled = viewModel is PoiViewModel || viewModel is IdleViewModel
        // The flag lives on a shared instance, so it holds until the next emission sets it again.
        GetPoiMarkerModelsUseCase.instance.enabled = poiEnabled
    }
}
