package via.rider.features.subservices

import via.rider.features.subservices.analytics.SubServicePickerBarExpanded
import via.rider.features.subservices.models.SubServiceModel
import via.rider.statemachine.payload.InZoneStatus

/**
 * Describes the logic to dispatch an analytics event when the sub service picker bar is expanded.
 */
internal class SubServiceExpandedTracker(
    private val viewModel: SubServicesViewModel,
    private val selectedService: SubServiceModel,
    private val inZoneStatus: InZoneStatus?,
) : suspend (Boolean) -> Unit {
    /**
     * @param expanded whether the sub service picker bar is currently expanded.
     */
    override suspend fun invoke(expanded: Boolean) {
        // Only an expansion is logged; collapsing sends nothing, so each repeated true value from
        // the flow is logged again.
        if (expanded) {
            // The event carries the selection and zone status captured when this tracker was
            // built, not their values at emission time.
            viewModel
                .riderAnalyticsTracker
                .trackAnalyticsLog(
                    SubServicePickerBarExpanded(selectedService, inZoneStatus),
                )
        }
    }
}
