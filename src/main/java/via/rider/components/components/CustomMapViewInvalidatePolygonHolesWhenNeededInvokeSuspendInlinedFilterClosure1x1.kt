/*
 * Wraps an upstream flow of polygon UI models so that collecting it passes each value through
 * PolygonHolesFilterCollector, which forwards only visible models that have polygons.
 */
package via.rider.components.components

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.uimodel.PolygonUIModel

class CustomMapViewInvalidatePolygonHolesWhenNeededInvokeSuspendInlinedFilterClosure1x1(private val upstream: Flow<PolygonUIModel>) :
    Flow<PolygonUIModel> {
    override suspend fun collect(collector: FlowCollector<PolygonUIModel>) {
        upstream.collect(
            PolygonHolesFilterCollector(
                downstream = collector,
            ),
        )
    }
}
