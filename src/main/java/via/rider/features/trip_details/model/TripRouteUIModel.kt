/*
 * Bundles one trip route for display. The list of legs is the only required value. Header, button,
 * banner, proposal id, ride status and ride id default to null, and isDraggable defaults to false.
 */
package via.rider.features.trip_details.model

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.frontend.entity.ride.RideStatus

@StabilityInferred(parameters = 0)
data class TripRouteUIModel(
    val header: TripRouteHeaderUIModel? = null,
    val legs: List<TripRouteLegUIModel>,
    val ctaButton: TripDetailsButtonUIModel? = null,
    val footerBanner: BannerUIModel? = null,
    val proposalUuid: String? = null,
    val rideStatus: RideStatus? = null,
    val isDraggable: Boolean = false,
    val rideId: Long? = null,
)
