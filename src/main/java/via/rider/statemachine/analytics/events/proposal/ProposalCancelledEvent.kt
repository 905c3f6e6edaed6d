/*
 * Defines the "proposal cancelled" analytics event, typed as an mParticle Transaction and gated on
 * operational consent.
 */
package via.rider.statemachine.analytics.events.proposal

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class ProposalCancelledEvent : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {
    override fun getName(): String = "proposal cancelled"

    override fun getType(): String = MParticle.EventType.Transaction.toString()
}
