/*
 * Terminal collector that logs each received destination selection as a drop-off analytics event,
 * with emit delegating straight to logDestinationReady.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.FlowCollector
import via.rider.analytics.logs.trip.SetDropoffLog
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

internal object DestinationReadyAnalyticsCollector : FlowCollector<UserLocationSelection> {
    override suspend fun emit(value: UserLocationSelection) {
        logDestinationReady(value)
    }

    /**
     * Can be called directly as well as through emit.
     */
    suspend fun logDestinationReady(dropoffWrapper: UserLocationSelection) {
        SetDropoffLog(dropoffWrapper).track()
    }
}
