package via.rider.features.subservices

import androidx.annotation.StringRes
import via.rider.features.subservices.models.SubServiceModel

/**
 * Represents the UI state for the sub service selection drawer.
 *
 * Holds the optional titles and the sub services for the in zone and out of zone areas.
 */
data class SubServicesDrawerState(
    @StringRes val inZoneTitleResId: Int?,
    @StringRes val outOfZoneTitleResId: Int?,
    val inZoneSubServices: List<SubServiceModel>,
    val outOfZoneSubServices: List<SubServiceModel>,
)
