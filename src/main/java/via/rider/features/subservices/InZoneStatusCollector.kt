package via.rider.features.subservices

import kotlinx.coroutines.flow.FlowCollector
import via.rider.statemachine.payload.InZoneStatus
import via.rider.uimodel.PolygonUIModel

/**
 * Describes the logic to extract the [InZoneStatus] from a PolygonUIModel.
 */
class InZoneStatusCollector(
    private val downstream: FlowCollector<InZoneStatus?>,
) : FlowCollector<PolygonUIModel?> {
    /**
     * A null polygon and a polygon without a status both emit null, so downstream cannot tell them
     * apart.
     */
    override suspend fun emit(value: PolygonUIModel?) {
        downstream.emit(value?.inZoneStatus)
    }
}
