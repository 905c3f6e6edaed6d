/*
 * Pairs a subservice with its formatted end date and remaining rides. It is complete only when
 * both values are known.
 */
package via.rider.features.ride_capping.model

import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.rider.services.FlexitySubServiceEntity

data class RideCappingServiceModel(
    val subServiceEntity: FlexitySubServiceEntity,
    val parsedEndDate: String?,
    val remainingRides: Int?
) {
    val isComplete = parsedEndDate != null && remainingRides != null
    val iconRes : Int? = when {
        // Zero rides shows a lock icon. One or two rides, or a negative count, shows a report
        // icon. An unknown count or more than two rides shows no icon.
        remainingRides == 0 -> R.drawable.ic_lock
        remainingRides != null && remainingRides <= 2 -> R.drawable.ic_report
        else -> null
    }
}
