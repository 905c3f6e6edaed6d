/*
 * Describes a ride leg of a trip route and draws it as a composable timeline entry. Its fields
 * hold the pickup and dropoff times, locations and labels, the driver, the ride state and feature
 * flags. DrawLeg reads its own fields to choose which optional rows to draw before the main
 * timeline item.
 */
package via.rider.features.trip_details.model

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import via.rider.features.trip_details.ui.timeline.tripRouteImLateItem
import via.rider.features.trip_details.ui.timeline.TripRouteMicroTransitTimelineItem
import via.rider.features.trip_details.ui.timeline.TripRouteShortConnection
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideStatus

/**
 * Both allow flags and allowChangePassengersAndLuggageInWfr have no defaults, so every caller must
 * set them.
 */
data class TripRouteViaLegUIModel(
    @DrawableRes val icon: Int,
    val type: String?,
    val pickupEta: String?,
    val showPickupLiveIcon: Boolean? = false,
    val dropoffLabel: String? = null,
    val dropoffEta: String? = null,
    val dropoffInstructions: String? = null,
    val isShortConnection: Boolean = false,
    val shortConnectionTitle: String? = null,
    val driverDetailsUiModel: DriverDetailsUiModel? = null,
    val isHighDemand: Boolean = false,
    val rideState: RideStatus? = null,
    val numOfPassengers: Int? = null,
    val allowChangePassengersAndLuggageInWfr: Boolean,
    val onImLateClick: (() -> Unit)? = null,
    val pickupLatLng: ViaLatLng? = null,
    val pickupTimestamp: Long? = null,
    val dropoffLatLng: ViaLatLng? = null,
    val showQrCode: Boolean = false,
    val allowShowingMicrotransitTripOptions: Boolean,
    val allowShowingImLateOption: Boolean,
) : TripRouteLegUIModel {
    @Composable
    override fun DrawLeg() {
        // The short connection header is drawn first, above any other row of this leg.
        if (isShortConnection) {
            TripRouteShortConnection(shortConnectionTitle)
        }
        // The late row needs both a callback and the allow flag, so a null callback hides it even
        // when the flag is true.
        if (onImLateClick != null && allowShowingImLateOption) {
            tripRouteImLateItem(
                isShortConnection = isShortConnection,
                onImLateClick = onImLateClick,
            )
        }
        // This item is always drawn, and it receives the whole model as its input.
        TripRouteMicroTransitTimelineItem(leg = this)
    }
}
