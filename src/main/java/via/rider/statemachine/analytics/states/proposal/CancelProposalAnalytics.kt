/*
 * Defines the analytics event for a proposal cancelled by letting it lapse, sent as type Other and
 * bound only to the operational consent type.
 */
package via.rider.statemachine.analytics.states.proposal

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class CancelProposalAnalytics : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName(): String = "cancel proposal by allowing time to lapse"

    override fun getType(): String = MParticle.EventType.Other.toString()
}
