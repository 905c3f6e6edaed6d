/*
 * Turns a ride capping state flow into a Boolean flow that is true while the banner is visible.
 */
package via.rider.components.components

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.ride_capping.model.RideCappingStateBase

class SubServicesButtonStateMapFlow(
    private val flow: Flow<RideCappingStateBase>,
) : Flow<Boolean> {
    /**
     * Each collect call subscribes to the source again and wraps the downstream collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return flow.collect(SubServicesButtonStateMapCollector(collector))
    }
}
