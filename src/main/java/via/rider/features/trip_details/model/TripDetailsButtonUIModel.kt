/*
 * Holds the texts, type, package name, link and ride data for a trip details button; every field
 * is nullable.
 */
package via.rider.features.trip_details.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class TripDetailsButtonUIModel(
    val buttonText: String?,
    val secondaryText: String?,
    val type: String?,
    val packageName: String?,
    val url: String?,
    val rideId: Long?,
    val proposalType: String?
)
