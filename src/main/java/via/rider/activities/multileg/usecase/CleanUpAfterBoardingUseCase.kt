/*
 * Resets rider state after boarding by optionally clearing the map route, then resetting the data
 * sources.
 */
package via.rider.activities.multileg.usecase

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.features.home_search_screen.usecase.ResetDataSourcesUseCase
import via.rider.features.trip_details.usecase.MapResetUseCase

@StabilityInferred(parameters = 0)
class CleanUpAfterBoardingUseCase(
        private val resetDataSourcesUseCase: ResetDataSourcesUseCase
) {
    suspend fun resetAfterBoarding(cleanMapAfterBoardedUseCase: MapResetUseCase?) {
        // A null map reset use case skips only the route clearing; the data sources are still
        // reset.
        cleanMapAfterBoardedUseCase?.clearRoute()
        resetDataSourcesUseCase()
    }
}
