/*
 * Stores the latest current-location suggestion in a state flow that starts null.
 */
package via.rider.features.home_search_screen.usecase.data_sources

import kotlinx.coroutines.flow.MutableStateFlow
import via.rider.features.home_search_screen.model.SearchResultItemUiModel

class CurrentLocationDataSource {
    private val currentLocation = MutableStateFlow<SearchResultItemUiModel?>(null)

    suspend fun setCurrentLocation(currentLocation: SearchResultItemUiModel) {
        // Emitting on a state flow never suspends.
        this.currentLocation.emit(currentLocation)
    }
}
