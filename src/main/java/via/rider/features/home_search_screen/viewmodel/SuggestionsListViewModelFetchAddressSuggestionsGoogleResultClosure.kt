/*
 * An async block that runs the Google suggestions use case for fetchAddressSuggestions. Anything
 * thrown is logged and turned into null, which the caller replaces with an empty list. A failed
 * Google lookup therefore leaves the other suggestion sources in the result instead of producing
 * an error state.
 */
package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.CoroutineScope
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.model.AddressType
import via.rider.model.SerializableSuggestion

internal class SuggestionsListViewModelFetchAddressSuggestionsGoogleResultClosure(
    private val viewModel: SuggestionsListViewModel,
    private val query: String,
    private val addressType: AddressType?,
    private val userLocation: ViaLatLng?,
) : suspend (CoroutineScope) -> List<SerializableSuggestion>? {
    override suspend fun invoke(scope: CoroutineScope): List<SerializableSuggestion>? =
        runCatching {
            viewModel.suggestionsUseCases.googleSuggestionsUseCase.execute(query, addressType, userLocation)
        }.onFailure { exception ->
            ExceptionHandlerWrapper.getInstance().logException(exception)
        }.getOrNull()
}
