/*
 * Builds the prescheduler impression event, sent under OPERATIONAL consent as an mParticle
 * Navigation event. It records the origin, the booking mode offered and, when known, the open
 * source.
 */
package via.rider.analytics.logs.trip

import androidx.compose.runtime.internal.StabilityInferred
import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.statemachine.analytics.states.prescheduling.SchedulerOpenAnalyticsSource
import via.sdk.consentmanager.ConsentType

@StabilityInferred(parameters = 1)
class SchedulerImpressionAnalyticsLog(
    origin: String?,
    timetableAnalytics: SchedulerImpressionAnalyticsLog.TimetableAnalytics?,
    source: SchedulerOpenAnalyticsSource?
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {
    init {
        val contentMap: HashMap<String, String?> = object : HashMap<String, String?>() {
            init {
                put("origin", origin)
                // Reads the shared timeslots repository when the log is created: the value is
                // "combined" if a today-now booking type is present, otherwise "prebook".
                put(
                    "prebook_options",
                    if (PreschedulingTimeslotsRepository.getInstance().containsTodayNowBookingType()) "combined" else "prebook",
                )
                // The source key is added only for a non-null source, so it is left out of the
                // event rather than sent as null.
                source?.let { put("source", it.value) }
            }
        }
        parameters.putAll(contentMap)
    }

    override fun getName(): String = "prescheduler_impression"

    override fun getType(): String = MParticle.EventType.Navigation.toString()

    @StabilityInferred(parameters = 1)
    class TimetableAnalytics
}
