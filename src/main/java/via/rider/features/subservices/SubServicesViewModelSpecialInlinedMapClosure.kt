package via.rider.features.subservices

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.statemachine.payload.InZoneStatus
import via.rider.uimodel.PolygonUIModel

/**
 * Flow of the in zone status taken from the polygon UI model.
 */
class SubServicesViewModelSpecialInlinedMapClosure(
    private val source: Flow<PolygonUIModel?>,
) : Flow<InZoneStatus?> {
    /**
     * Each collection starts a fresh collection of the source; nothing is cached or shared.
     */
    override suspend fun collect(collector: FlowCollector<InZoneStatus?>) {
        // Values are mapped one for one, so the emission count and order match the source.
        source.collect(InZoneStatusCollector(collector))
    }
}
