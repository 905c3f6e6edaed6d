/*
 * A cold flow wrapper: nothing runs until collect is called, and each collection subscribes to
 * upstream again, routing markers through PoiViewModelPoiDetailsCollector.
 */
package via.rider.features.poi.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.map.models.PoiMarker
import via.rider.repository.entities.PoiEntity

/** Deferred flow that maps selected poi flow to its details result. */
class PoiViewModelSpecialInlinedMapClosure2(
    private val upstream: Flow<PoiMarker?>,
    private val viewModel: PoiViewModel
) : Flow<Result<PoiEntity?>?> {
    override suspend fun collect(collector: FlowCollector<Result<PoiEntity?>?>) {
        // This suspends for as long as upstream keeps emitting and returns only when upstream
        // completes.
        upstream.collect(PoiViewModelPoiDetailsCollector(collector, viewModel))
    }
}
