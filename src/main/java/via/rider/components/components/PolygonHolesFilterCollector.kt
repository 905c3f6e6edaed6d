/*
 * Passes a polygon UI model downstream only when it is visible and has at least one polygon; all
 * other models are silently dropped.
 */
package via.rider.components.components

import kotlinx.coroutines.flow.FlowCollector
import via.rider.uimodel.PolygonUIModel

class PolygonHolesFilterCollector(private val downstream: FlowCollector<PolygonUIModel>) :
    FlowCollector<PolygonUIModel> {
    override suspend fun emit(value: PolygonUIModel) {
        if (value.isVisible && value.polygons.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
