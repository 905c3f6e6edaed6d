/*
 * A collector stage that turns each incoming marker into a details lookup through the view model
 * and passes the result downstream, one value per marker.
 */
package via.rider.features.poi.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.map.models.PoiMarker
import via.rider.repository.entities.PoiEntity

/** Emits getPoiDetails(uuid) for markers with a uuid, null otherwise. */
class PoiViewModelPoiDetailsCollector(
    private val downstream: FlowCollector<Result<PoiEntity?>?>,
    private val viewModel: PoiViewModel,
) : FlowCollector<PoiMarker?> {
    override suspend fun emit(value: PoiMarker?) {
        value?.uuid
        // A null marker or a null uuid skips the lookup and emits null, not a Result.
        downstream.emit(value?.uuid?.let { viewModel.getPoiDetails(it) })
    }
}
