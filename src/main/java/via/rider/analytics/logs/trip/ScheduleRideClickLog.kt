/*
 * Records a schedule-ride click under operational consent, carrying only the analytics name of the
 * source screen.
 */
package via.rider.analytics.logs.trip

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.model.ScreenAnalytics
import via.sdk.consentmanager.ConsentType

class ScheduleRideClickLog(source: ScreenAnalytics) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {
    override fun getName(): String = "schedule_ride_click"

    init {
        this.parameters["source"] = source.analyticsName
    }
}
