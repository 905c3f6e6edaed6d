/*
 * Collects the TripDetailsViewModel's request-state results and writes each one to its debug
 * logger, keeping no state and changing nothing.
 */
package via.rider.activities.multileg

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.trip_details.model.TripRouteUIModel

/**
 * Logs every request state emitted by the TripDetailsViewModel.
 */
object RequestStateLogger : FlowCollector<UiResult<TripRouteUIModel>> {

    override suspend fun emit(value: UiResult<TripRouteUIModel>) {
        TripDetailsViewModel.logger.debug("RequestState Emitted: $value")
    }
}
