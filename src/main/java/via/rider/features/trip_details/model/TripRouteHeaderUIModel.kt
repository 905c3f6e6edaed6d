/*
 * Holds arrival and departure titles and times for the top of a trip route; every field may be
 * null.
 */
package via.rider.features.trip_details.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class TripRouteHeaderUIModel(
    val arrivalTitle: String?,
    val arrivalTime: String?,
    val departureTitle: String?,
    val departureTime: String?
)
