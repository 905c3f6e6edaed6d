package via.rider.components.components

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.ride_capping.model.RideCappingBannerStateVisible
import via.rider.features.ride_capping.model.RideCappingStateBase

// Forwards whether each ride capping state is the visible banner state.
class SubServicesButtonStateMapCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<RideCappingStateBase> {
    /**
     * Every upstream state yields exactly one Boolean, so repeated non-visible states arrive as
     * repeated false values downstream.
     */
    override suspend fun emit(value: RideCappingStateBase) {
        collector.emit(value is RideCappingBannerStateVisible)
    }
}
