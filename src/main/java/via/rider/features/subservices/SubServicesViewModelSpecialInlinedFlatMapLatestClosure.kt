package via.rider.features.subservices

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlin.Pair
import via.rider.features.subservices.models.SubServiceModel
import via.rider.statemachine.payload.InZone
import via.rider.statemachine.payload.InZoneStatus

/**
 * Emits whether the sub service button is expanded: inside the zone it follows the label visibility,
 * otherwise it is always expanded. Each expanded value is tracked for analytics.
 */
class SubServicesViewModelSpecialInlinedFlatMapLatestClosure(
    private val viewModel: SubServicesViewModel,
) : suspend (FlowCollector<Boolean>, Pair<InZoneStatus?, SubServiceModel>) -> Unit {
    /**
     * @param collector the downstream flow collector receiving the expanded state.
     */
    override suspend fun invoke(
        collector: FlowCollector<Boolean>,
        selection: Pair<InZoneStatus?, SubServiceModel>,
    ) {
        // A null status is treated like any non-InZone status by the when below.
        val (status, model) = selection

        // Only the label visibility flow can change over time; outside the zone a single true is
        // emitted, so the button stays expanded.
        collector.emitAll(
            when (status) {
                // Every value passes through the tracker before reaching the collector, so
                // analytics fire even for repeated values.
                InZone -> viewModel.getSubServiceLabelVisibleFlow()
                else -> flowOf(true)
            }.onEach(SubServiceExpandedTracker(viewModel = viewModel, selectedService = model, inZoneStatus = status)),
        )
    }
}
