/*
 * Maps a flow of sub service lists to selector visibility: true only for two or more entries with
 * the selector enabled, and null counts as empty.
 */
package via.rider.features.subservices

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.subservices.models.SubServiceModel

/**
 * Flow of service selection visibility.
 */
class SubServicesViewModelSpecialInlinedMapClosure2(
    private val source: Flow<List<SubServiceModel>?>,
    private val viewModel: SubServicesViewModel,
) : Flow<Boolean> {
    /**
     * Each collect re-collects source, and the enabled flag is read once per list, so changing it
     * alone emits nothing.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source
            .collect(SubServiceCountCollector(collector, viewModel))
    }
}
