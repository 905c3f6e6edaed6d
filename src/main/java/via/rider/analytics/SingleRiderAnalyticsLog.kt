/*
 * Base for events that need analytics consent; each instance holds the shared log manager unless
 * another is passed.
 */
package via.rider.analytics

import via.sdk.consentmanager.ConsentType

abstract class SingleRiderAnalyticsLog(
    private val singleRiderAnalyticsLogManager: SingleRiderAnalyticsLogManager = SingleRiderAnalyticsLogManager.getInstance()
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {
}
