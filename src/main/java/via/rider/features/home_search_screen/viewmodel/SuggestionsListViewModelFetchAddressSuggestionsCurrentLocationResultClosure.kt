/*
 * An async block that builds the current-location suggestion awaited by fetchAddressSuggestions. A
 * null location skips the use case and returns null, so the Loaded state gets no userLocation.
 * Otherwise any selected origin is converted from a Google LatLng to a ViaLatLng and passed along.
 */
package via.rider.features.home_search_screen.viewmodel

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.frontend.entity.location.ViaLatLng

internal class SuggestionsListViewModelFetchAddressSuggestionsCurrentLocationResultClosure(
    private val userLocation: ViaLatLng?,
    private val viewModel: SuggestionsListViewModel,
    private val originSelectedLatLng: LatLng?,
) : suspend (CoroutineScope) -> SearchResultItemUiModel? {
    override suspend fun invoke(scope: CoroutineScope): SearchResultItemUiModel? =
        userLocation
            ?.let { loc ->
                viewModel.suggestionsUseCases.getCurrentLocationSuggestionUseCase(
                    userLocation = loc,
                    originSelectedLatLng = originSelectedLatLng?.let(ViaLatLng::fromGoogle),
                )
            }
}
