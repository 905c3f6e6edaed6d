package via.rider.features.common.use_case

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.response.ServiceAreaResponse

class MergedPolygonStylesCollector(
    private val collector: FlowCollector<List<String>>
) : FlowCollector<ServiceAreaResponse> {
    /**
     * Relies on an earlier filter removing null mergedPolygons; duplicates keep first-seen order,
     * e.g. [a, null, a, b] becomes [a, b].
     */
    override suspend fun emit(value: ServiceAreaResponse) {
        // Emits the distinct non-null styles of the merged polygons
        collector.emit(value.mergedPolygons.mapNotNull { it.style }.distinct())
    }
}
