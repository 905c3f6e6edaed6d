/*
 * Turns a flow of polygon UI models into a flow of PolygonHoles. Collecting it wraps the caller's
 * collector in PolygonHolesMapCollector, so each input produces one output.
 */
package via.rider.components.components

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.model.PolygonHoles
import via.rider.uimodel.PolygonUIModel

class CustomMapViewInvalidatePolygonHolesWhenNeededInvokeSuspendInlinedMapClosure1x1(private val upstream: Flow<PolygonUIModel>) : Flow<PolygonHoles> {
    override suspend fun collect(collector: FlowCollector<PolygonHoles>) {
        upstream.collect(
            PolygonHolesMapCollector(
                downstream = collector,
            ),
        )
    }
}
