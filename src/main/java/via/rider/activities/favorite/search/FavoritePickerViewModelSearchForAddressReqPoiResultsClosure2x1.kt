/*
 * Fetches point-of-interest suggestions for a search query as a suspend function object and
 * returns them as a list.
 */
package via.rider.activities.favorite.search

import kotlinx.coroutines.CoroutineScope
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.SerializableSuggestion

internal class FavoritePickerViewModelSearchForAddressReqPoiResultsClosure2x1(
    private val viewModel: FavoritePickerViewModel,
    private val query: String,
    private val userLocation: ViaLatLng?,
) : suspend (CoroutineScope) -> List<SerializableSuggestion> {

    override suspend fun invoke(scope: CoroutineScope): List<SerializableSuggestion> {
        // userLocation may be null and is passed on unchanged; the third argument is a fixed
        // object, the same on every call.
        return viewModel.addressSuggestionsUseCases
            .poisSuggestionsUseCase
            .execute(
                query,
                userLocation,
                FavoritePickerViewModelSearchForAddressReqPoiResultsClosure2x1x1,
            )
    }
}
