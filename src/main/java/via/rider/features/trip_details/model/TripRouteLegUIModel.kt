/*
 * Common type for route legs; each implementation draws itself through the composable DrawLeg.
 */
package via.rider.features.trip_details.model

import androidx.compose.runtime.Composable

interface TripRouteLegUIModel {
    @Composable
    fun DrawLeg()
}
