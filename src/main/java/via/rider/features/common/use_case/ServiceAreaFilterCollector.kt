/*
 * Passes a service area response to the wrapped collector only when its merged polygons are not
 * null, and drops the rest without signalling.
 */
package via.rider.features.common.use_case

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.response.ServiceAreaResponse

class ServiceAreaFilterCollector(
    private val collector: FlowCollector<ServiceAreaResponse>
) : FlowCollector<ServiceAreaResponse> {
    override suspend fun emit(value: ServiceAreaResponse) {
        if (value.mergedPolygons != null) {
            collector.emit(value)
        }
    }
}
