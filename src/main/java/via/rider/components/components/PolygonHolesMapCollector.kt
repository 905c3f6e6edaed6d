/*
 * Converts each polygon UI model into PolygonHoles and emits the result downstream, logging before
 * each conversion. Every hole's points go through toLatLng, with hole order and point order kept.
 * The converted holes and the model's polylines are then passed to createAreaModel on a new
 * BaseMapController built for each value.
 */
package via.rider.components.components

import kotlinx.coroutines.flow.FlowCollector
import via.rider.controllers.controllers.BaseMapController
import via.rider.controllers.controllers.createAreaModel
import via.rider.features.service_area.toLatLng
import via.rider.model.PolygonHoles
import via.rider.uimodel.PolygonUIModel

class PolygonHolesMapCollector(private val downstream: FlowCollector<PolygonHoles>) :
    FlowCollector<PolygonUIModel> {
    override suspend fun emit(value: PolygonUIModel) {
        CustomMapView.logger.info("invalidate holes; mapping the UI model into holes")
        downstream.emit(
            BaseMapController().createAreaModel(
                value.holes.map { it.map { point -> point.toLatLng() } },
                value.polylines,
            ),
        )
    }
}
