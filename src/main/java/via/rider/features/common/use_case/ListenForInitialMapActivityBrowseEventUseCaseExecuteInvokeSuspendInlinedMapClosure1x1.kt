/*
 * Turns an upstream flow of service area responses into a flow of style lists. Each list holds the
 * distinct non-null styles of one response's merged polygons.
 */
package via.rider.features.common.use_case

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.response.ServiceAreaResponse

class ListenForInitialMapActivityBrowseEventUseCaseExecuteInvokeSuspendInlinedMapClosure1x1(
    private val upstream: Flow<ServiceAreaResponse>
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(MergedPolygonStylesCollector(collector))
    }
}
