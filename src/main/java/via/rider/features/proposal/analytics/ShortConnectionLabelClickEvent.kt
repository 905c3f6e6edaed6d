/*
 * Analytics event named short_connection_label_click with no parameters, tagged only with the
 * ANALYTICS consent type; unlike the proposal click event, it does not override getType.
 */
package via.rider.features.proposal.analytics

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

@StabilityInferred(parameters = 1)
class ShortConnectionLabelClickEvent: ConsentAwareAnalyticsLog(
    consentTypes = setOf(ConsentType.ANALYTICS)
) {

    override fun getName() = "short_connection_label_click"
}
