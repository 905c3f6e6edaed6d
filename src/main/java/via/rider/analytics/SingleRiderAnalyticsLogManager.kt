/*
 * Holds an ordered set of entries; getInstance returns the instance that
 * AnalyticsProvider.getLogger gives rather than creating a new one.
 */
package via.rider.analytics

import via.rider.features.analytics.AnalyticsProvider

class SingleRiderAnalyticsLogManager {

    private val entries: MutableSet<Any> = LinkedHashSet()

    companion object {
        @JvmStatic
        fun getInstance(): SingleRiderAnalyticsLogManager {
            return AnalyticsProvider.getLogger()
        }
    }
}
