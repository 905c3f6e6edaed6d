/*
 * Sealed set of zoom choices: none, or a pair of points to frame, either origin with destination
 * or origin with pickup.
 */
package via.rider.features.proposal.zoom

import via.rider.frontend.entity.location.ViaLatLng

sealed interface ZoomStrategy {
    object NoZoom : ZoomStrategy
    data class ZoomOnOriginAndDestination(
        val origin: ViaLatLng,
        val destination: ViaLatLng,
    ) : ZoomStrategy

    data class ZoomOnOriginAndPickup(
        val origin: ViaLatLng,
        val pickup: ViaLatLng,
    ) : ZoomStrategy
}
