/*
 * Wraps an upstream flow of service area responses so that collecting it passes on only those
 * whose merged polygons are non-null, using ServiceAreaFilterCollector.
 */
package via.rider.features.common.use_case

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.response.ServiceAreaResponse

class ListenForInitialMapActivityBrowseEventUseCaseExecuteInvokeSuspendInlinedFilterClosure1x4(
    private val upstream: Flow<ServiceAreaResponse>
) : Flow<ServiceAreaResponse> {
    override suspend fun collect(collector: FlowCollector<ServiceAreaResponse>) {
        upstream.collect(ServiceAreaFilterCollector(collector))
    }
}
