/*
 * Collects the analytics properties sent when a ride proposal is accepted and flattens them into a
 * map of strings. Factory.create gathers values from the proposal container, the state's
 * ProposalStatePayload, the shared elapsed-time tracker, the kiosk config and the feature-toggle
 * repository. It then builds this value object. toAnalyticsMap renders each field as a string or
 * null under fixed event keys.
 */
package via.rider.statemachine.analytics.events.proposal

import via.rider.frontend.entity.ride.ProposalType
import via.rider.frontend.entity.ride.RideProposalContainer
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.managers.ConfigManager
import via.rider.managers.ElapsedTimeTracker
import via.rider.model.ProposalDeeplinkWrapper
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.analytics.ProposalAnalytics
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.util.GooglePayUtils
import via.statemachine.State

/**
 * Value object holding common analytics data for proposal acceptance events.
 */
internal data class CommonAcceptProposalAnalyticsData(
    val bookRideFlow: BookRideFlow,
    val clickOrigin: BookRideClickOrigin,
    val proposalUuid: String?,
    val rideType: String?,
    val rideSupplier: RideSupplier?,
    val originalPriceInCents: Double?,
    val rideCost: Int?,
    val currencyCode: String?,
    val timeToBookDuration: String?,
    val proposalType: String?,
    val isKiosk: Boolean,
    val proposalDeeplink: ProposalDeeplinkWrapper?,
    val originFavoriteLabel: String?,
    val destinationFavoriteLabel: String?,
    val walkingDistanceInMeters: Int?,
    val prescheduledRideSeriesId: Long?,
    val preSchedulingToggleStatus: PreschedulingToggleStatus,
) {

    /**
     * Nullable values placed inside string templates become the text "null" rather than a null
     * entry. This applies to rideCost, walkingDistanceInMeters, prescheduledRideSeriesId and the
     * deeplink quote price and ETA. For example, a null rideCost gives "ride_cost" -> "null",
     * while a null proposalUuid stays a real null.
     */
    fun toAnalyticsMap(): Map<String, String?> = mapOf(
        "proposal_uuid" to proposalUuid,
        "proposal_ride_type" to rideType,
        "ride_supplier" to rideSupplier?.toString(),
        "original_ride_cost" to originalPriceInCents?.toString(),
        "ride_cost" to "$rideCost",
        "ride_cost_currency" to currencyCode,
        "time to book a ride" to timeToBookDuration,
        "proposal_type" to proposalType,
        "source" to if (isKiosk) "kiosk" else null,
        "is_generated_by_deeplink" to if (proposalDeeplink != null) "True" else "False",
        "referrer" to proposalDeeplink?.vendor,
        "quote_price_in_cents" to "${proposalDeeplink?.priceCents}",
        "quote_eta_in_minutes" to "${proposalDeeplink?.etaMinutes}",
        "walking_distance" to "$walkingDistanceInMeters",
        "prescheduled_recurring_series_id" to "$prescheduledRideSeriesId",
        "prescheduling_toggle_on" to when (preSchedulingToggleStatus) {
            PreschedulingToggleStatus.V1 -> "prescheduling_rides_v1"
            PreschedulingToggleStatus.V3 -> "prescheduling_rides_v3"
            // When pre-scheduling is off, the key is still present but its value is null.
            PreschedulingToggleStatus.Off -> null
        },
        "origin_favorite_label" to (originFavoriteLabel ?: "N/A"),
        "destination_favorite_label" to (destinationFavoriteLabel ?: "N/A"),
        "flow" to when (bookRideFlow) {
            BookRideFlow.PreBook -> "prebook"
            BookRideFlow.OnDemand -> "on_demand"
        },
        "origin" to when (clickOrigin) {
            BookRideClickOrigin.Proposals -> "proposals"
            BookRideClickOrigin.TripDetails -> "trip_details"
        },
    )

    object Factory {
        // Shared tracker instance; every create call reads its "BookRide" elapsed entry to fill
        // timeToBookDuration.
        private val analyticsHelper = ElapsedTimeTracker.getInstance()

        /**
         * Reads the pre-scheduling feature toggles to determine the current toggle status.
         */
        private fun resolvePreschedulingToggleStatus(): PreschedulingToggleStatus {
            val featureToggleRepository = RepositoriesContainer.getInstance().featureToggleRepository
            val isV3Enabled = featureToggleRepository.isPreschedulingV3Enabled()
            val allPreschedulingRides = featureToggleRepository.allowPreschedulingRides()

            // V3 only applies when allowPreschedulingRides is also true. V3 enabled with
            // pre-scheduling disallowed resolves to Off. V3 disabled with pre-scheduling allowed
            // resolves to V1.
            return when {
                isV3Enabled && allPreschedulingRides -> PreschedulingToggleStatus.V3
                !isV3Enabled && allPreschedulingRides -> PreschedulingToggleStatus.V1
                else -> PreschedulingToggleStatus.Off
            }
        }

        // Toggles, kiosk mode and elapsed time are read when this is called, not when the map is
        // built.
        fun create(
            state: State<*>,
            proposalContainer: RideProposalContainer,
            clickOrigin: BookRideClickOrigin,
            bookRideFlow: BookRideFlow,
        ): CommonAcceptProposalAnalyticsData {
            val proposal = proposalContainer.proposal
            // The cast fails unless the state's payload is a ProposalStatePayload, so create is
            // only usable from states carrying that payload.
            val payload = state.payload as ProposalStatePayload
            val corePayload = payload.corePayload

            // originalPriceInCents holds originalPrice divided by 100.0, so 1250 becomes 12.5.
            // rideCost is passed through unchanged.
            return CommonAcceptProposalAnalyticsData(
                bookRideFlow = bookRideFlow,
                clickOrigin = clickOrigin,
                proposalUuid = proposal.proposalUUID,
                rideType = ProposalAnalytics.resolveProposalType(
                    proposal, proposalContainer.rideSupplier
                ),
                rideSupplier = proposalContainer.rideSupplier,
                originalPriceInCents = proposal.rideInfo.originalPrice?.let { it / 100.0 },
                rideCost = proposal.rideInfo.rideCost,
                currencyCode = GooglePayUtils.getCurrencyCode(proposalContainer.currency),
                timeToBookDuration = analyticsHelper.getElapsedString("BookRide"),
                proposalType = when (proposalContainer.proposalType) {
                    ProposalType.IMMEDIATE -> "immediate"
                    ProposalType.PENDING -> "pending"
                    // A container with no proposal type yields a null proposal_type entry.
                    null -> null
                },
                isKiosk = ConfigManager.KioskModeConfig.isKioskModeEnabled(),
                proposalDeeplink = payload.proposalDeeplink,
                originFavoriteLabel = corePayload.selectedOriginSuggestion?.serializableFavorite?.name,
                destinationFavoriteLabel = corePayload.selectedDestinationSuggestion?.serializableFavorite?.name,
                walkingDistanceInMeters = proposal.rideInfo.pickup?.walkingDistanceInMeters,
                prescheduledRideSeriesId = proposal.prescheduledRideId,
                preSchedulingToggleStatus = resolvePreschedulingToggleStatus(),
            )
        }
    }
}
