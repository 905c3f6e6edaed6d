package via.rider.features.subservices

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.subservices.models.SubServiceModel

/**
 * Describes the logic to extract whether the sub service selector should be visible: there must be at least
 * two sub services and the selector must be enabled.
 */
class SubServiceCountCollector(
    private val downstream: FlowCollector<Boolean>,
    private val viewModel: SubServicesViewModel,
) : FlowCollector<List<SubServiceModel>?> {
    override suspend fun emit(value: List<SubServiceModel>?) {
        // A null list counts as zero, which hides the selector just like one entry does.
        val subServiceCount = value?.size ?: 0
        // The enabled flag is read again for each list, so toggling it alone emits nothing until
        // the list changes.
        downstream.emit(subServiceCount >= 2 && viewModel.isSubServiceSelectorEnabled.value)
    }
}
