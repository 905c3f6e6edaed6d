/*
 * Builds an accessibility analytics event whose type and source parameters are fixed constants set
 * at construction.
 */
package via.rider.analytics.logs.accessibility

import via.rider.analytics.ConsentAwareAnalyticsLog

class AccessibilityEnabledAnalyticsLog : ConsentAwareAnalyticsLog() {

    init {
        parameters["type"] = "voiceover"
        parameters["source"] = "app_launch"
    }

    override fun getName(): String = "accessibility_enabled"
}
