/*
 * Assembles the BookRide event of transaction type, declared with the operational consent type.
 * Its init adds, in order, the shared proposal map, the accept-proposal map, the session booking
 * request count, an optional proposed pickup timestamp and three flags, all as strings.
 */
package via.rider.features.proposal.analytics

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.statemachine.analytics.events.proposal.CommonAcceptProposalAnalyticsData
import via.rider.statemachine.analytics.events.proposal.ProposalAnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The constructor is internal, so only code in the same module can create this event.
 */
class BookRideAnalyticsEvent internal constructor(
    commonProposalAnalyticsData: ProposalAnalyticsEvent,
    commonAcceptProposalAnalyticsData: CommonAcceptProposalAnalyticsData,
    bookingRequestCountForSession: Int,
    proposedPickupTimestamp: Double?,
    isRecurring: Boolean,
    isIntermodal: Boolean,
    isPrebooking: Boolean,
) : ConsentAwareAnalyticsLog(consentTypes = setOf(ConsentType.OPERATIONAL)) {
    override fun getName() = "BookRide"

    override fun getType() = MParticle.EventType.Transaction.toString()

    init {
        commonProposalAnalyticsData.toMap().forEach { (key, value) ->
            addParameter(key, value)
        }

        commonAcceptProposalAnalyticsData.toAnalyticsMap().forEach { (key, value) ->
            addParameter(key, value)
        }

        // The count is sent as decimal text, for example 3 becomes "3".
        addParameter(
            "request_counter", bookingRequestCountForSession.toString()
        )

        // With no proposed pickup time the key is left out entirely rather than sent empty.
        proposedPickupTimestamp?.let {
            addParameter("proposed_pickup_timestamp", it.toString())
        }

        // Each flag becomes the text "true" or "false".
        addParameter("is_recurring", isRecurring.toString())
        addParameter("is_intermodal", isIntermodal.toString())
        addParameter("is_prebooking", isPrebooking.toString())
    }
}
