/*
 * A named map point with coordinates, used as one option entry.
 */
package via.rider.features.msp.entities

import via.rider.frontend.entity.location.ViaLatLng

data class MspListItem(
    val name: String,
    val latLng: ViaLatLng,
)
