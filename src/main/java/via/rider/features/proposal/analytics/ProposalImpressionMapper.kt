/*
 * Turns a proposal into AnalyticsProposalData, then buildImpression makes a
 * ProposalImpressionEvent from such data. Only the prescheduled proposals list state fills in the
 * position, section, currency and container; any other non-null state keeps the defaults of
 * position 0, empty section, currency and uuid, and no container. A non-empty request id passed in
 * replaces the uuid. The injected RideStartTimeValidator decides the prebooking flag, and the
 * drop-off ETA variant is read from A/B testing at build time.
 */
package via.rider.features.proposal.analytics

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import java.util.Currency
import java.util.Locale
import via.rider.common.analytics.RideStartTimeValidator
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.proposal.model.LegLabel
import via.rider.features.proposal.model.ProposalId
import via.rider.features.proposal.model.ProposalListSection
import via.rider.features.proposal.model.ProposalsBySectionMap
import via.rider.features.proposal.model.SectionType
import via.rider.frontend.entity.ride.ProposalType
import via.rider.frontend.entity.ride.RideProposal
import via.rider.frontend.entity.ride.RideProposalContainer
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.ride.recurring.isIntermodal
import via.rider.repository.entrypoints.di.ABTestingRepositoryEntrypoint
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState

@StabilityInferred(parameters = 1)
class ProposalImpressionMapper(
    private val isRideConsideredForNowUseCase: RideStartTimeValidator
) {
    /**
     * Wraps a raw proposal in an IMMEDIATE container with defaults: an empty proposalType is
     * overwritten with scheduled_rides on the passed proposal itself, the supplier falls back to
     * VIA, and an empty call-to-action text becomes null.
     */
    private fun createContainer(
        proposal: RideProposal
    ): RideProposalContainer = with(proposal) {
        proposalType = if (!TextUtils.isEmpty(proposalType)) proposalType else PROPOSAL_TYPE_RIDES
        val rideSupplier = if (this.rideSupplier != null) this.rideSupplier else RideSupplier.VIA
        val callToActionButtonText = if (!TextUtils.isEmpty(
                this.callToActionButtonText
            )
        ) this.callToActionButtonText else null

        RideProposalContainer(
            ProposalType.IMMEDIATE,
            this,
            rideSupplier,
            null,
            false,
            null,
            null,
            false,
            rideCategoryLabel,
            null,
            doEtaInfo,
            false,
            this.isShowPublicTransportWfr,
            callToActionButtonText,
            this.canShowRoute()
        )
    }

    /**
     * Third-party sections are labelled external_provider whatever their title; the !! holds in
     * buildAnalyticsData, which calls this only after checking that the title is non-null.
     */
    private fun getSectionLabel(section: ProposalListSection) =
        if (section.type == SectionType.ThirdParty) "external_provider" else section.title!!

    fun buildAnalyticsData(
        proposalId: ProposalId,
        alternativeDeparturesTitle: String?,
        sectionsProposals: ProposalsBySectionMap,
        state: ProposalState<*>?,
        labels: Set<LegLabel>?,
        proposalRequestId: String?,
        rideSchedule: RideSchedule?
    ): AnalyticsProposalData? {
        // A null state gives no data, so no impression can follow.
        if(state == null)
            return null

        var position = 0
        var sectionLabel = ""
        var positionProposalInSection = 0
        var currencyCode = ""
        var uuid = ""
        var container: RideProposalContainer? = null
        if(state is PrescheduleProposalsListState) {
            // Throws ClassCastException if the payload is not a PrescheduleStatePayload; a missing
            // validation response returns null.
            val payload = state.payload as PrescheduleStatePayload
            val response = payload.validatePrescheduledRideResponse ?: return null
            // The container comes from a match on UUID, while the position below comes from a
            // match on proposalId, so the two are separate lookups.
            val proposal = response.proposals?.firstOrNull { it.proposalUUID== proposalId.proposalUuid}

            uuid = response.uuid
            // The currency is always USD, taken from Locale.US rather than from the response.
            currencyCode = Currency.getInstance(Locale.US).currencyCode
            // Null proposals return null; an id absent from the list gives position -1.
            position = (response.proposals ?: return null).indexOfFirst { it.proposalId == proposalId.proposalId }
            container = proposal?.let { createContainer(it) }
            // first titled section holding the proposal, with the proposal's index inside it
            val sectionPosition = sectionsProposals
                .mapNotNull { (section, sectionProposals) ->
                    val proposalIndex = sectionProposals.indexOfFirst { it.proposalId?.proposalId == proposalId.proposalId }
                    // Sections without a title yield nothing, so a proposal found only in untitled
                    // sections leaves the section label empty and the position 0.
                    if (proposalIndex >= 0) {
                        section.title?.let {
                            Pair(getSectionLabel(section), proposalIndex)
                        }
                    } else null
                }.firstOrNull()

            sectionLabel = sectionPosition?.first ?: ""
            positionProposalInSection = sectionPosition?.second ?: 0
        }

        // Replaces the response uuid only when the given id is neither null nor empty.
        if(proposalRequestId.isNullOrEmpty().not()) {
            uuid = proposalRequestId ?: ""
        }

        return AnalyticsProposalData(
            requestId = uuid,
            proposalPosition = position,
            proposalSection =  sectionLabel,
            proposalPositionInSection = positionProposalInSection,
            proposal = container,
            currencyCode = currencyCode,
            labels = labels,
            alternativeDeparturesTitle = alternativeDeparturesTitle,
            rideSchedule = rideSchedule
        )
    }

    fun buildImpression(analyticsData: AnalyticsProposalData): ProposalImpressionEvent? {
        // No event when the data lacks a proposal identifier.
        if (analyticsData.isProposalIdentifierMissing()) {
            return null
        }

        // Read on each build; the !! below throws if the A/B variable is null, while an empty
        // string just leaves the drop-off ETA keys out of the event.
        val doEtaProposalName = ABTestingRepositoryEntrypoint
            .get()
            .getABStringVariable(PROPOSAL_DROPOFF_ETA_AB_TESTING_KEY)

        // A missing schedule counts as not recurring and a missing legs preview as not intermodal;
        // the start time, possibly null, is handed to the validator, and prebooking is its negated
        // answer.
        return ProposalImpressionEvent(
            proposalContainer = analyticsData.proposal,
            position = analyticsData.proposalPosition,
            currencyCode = analyticsData.currencyCode,
            doEtaAtProposalName = doEtaProposalName!!,
            proposalSection = analyticsData.proposalSection,
            proposalPositionInSection = analyticsData.proposalPositionInSection,
            requestUuid = analyticsData.requestId.orEmpty(),
            labels = analyticsData.labels.orEmpty(),
            alternativeDeparturesTitle = analyticsData.alternativeDeparturesTitle,
            isRecurring = analyticsData.rideSchedule?.isRecurring == true,
            isIntermodal = analyticsData.proposal?.proposal?.rideInfo?.legsPreview?.isIntermodal() ?: false,
            isPrebooking = !isRideConsideredForNowUseCase.isValidRideStartTime(analyticsData.rideSchedule?.startTime),
        )
    }

    companion object {
        /**
         * Public default written into proposals that have no proposal type.
         */
        const val PROPOSAL_TYPE_RIDES = "scheduled_rides"
        private const val PROPOSAL_DROPOFF_ETA_AB_TESTING_KEY = "proposalDropoffETA"
    }
}
