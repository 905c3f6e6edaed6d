/*
 * An async block that runs the POI suggestions use case with the query and the device location for
 * fetchAddressSuggestions. As with the Google lookup, anything thrown is logged and yields null,
 * which the caller treats as an empty list.
 */
package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.CoroutineScope
import via.rider.features.poi.model.POISearchModel
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.model.SerializableSuggestion
import via.rider.viewmodel.PagedResult

internal class SuggestionsListViewModelFetchAddressSuggestionsPoiResultClosure(
    private val viewModel: SuggestionsListViewModel,
    private val query: String,
    private val userLocation: ViaLatLng?,
) : suspend (CoroutineScope) -> List<SerializableSuggestion>? {
    override suspend fun invoke(scope: CoroutineScope): List<SerializableSuggestion>? =
        runCatching {
            viewModel.suggestionsUseCases.poisSuggestionsUseCase.execute(query, userLocation) { data: PagedResult<List<POISearchModel>>? ->
                viewModel.predefinedPoisRepository.setPredefinedSuggestedPois(data?.result ?: emptyList())
                viewModel.queryChanged = true
            }
        }.onFailure { exception ->
            ExceptionHandlerWrapper.getInstance().logException(exception)
        }.getOrNull()
}
