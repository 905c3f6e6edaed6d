/*
 * Terminal collector for origin selections; each emitted value is logged as a pickup analytics
 * event through logOriginReady, which can also be called directly.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.FlowCollector
import via.rider.analytics.logs.trip.SetPickupLog
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

internal object OriginReadyAnalyticsCollector : FlowCollector<UserLocationSelection> {
    override suspend fun emit(value: UserLocationSelection) {
        logOriginReady(value)
    }

    suspend fun logOriginReady(pickupWrapper: UserLocationSelection) {
        SetPickupLog(pickupWrapper).track()
    }
}
