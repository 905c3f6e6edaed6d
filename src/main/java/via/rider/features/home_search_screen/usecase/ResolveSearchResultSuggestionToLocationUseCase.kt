/*
 * Turns a search-result suggestion into a resolved coordinate and address by trying sources in
 * order. A manual-selection polygon at the embedded favorite's coordinate comes first. After that,
 * depending on the suggestion kind, it uses a Google place-details lookup, a saved-favorite match,
 * or the suggestion's own fields. The callback-based Google lookup is bridged into a suspend call
 * through a cancellable continuation, which the nested callback resumes with a result or null.
 * Results with an invalid coordinate are dropped.
 */
package via.rider.features.home_search_screen.usecase

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

import via.rider.ViaRiderApplication
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.infra.logging.ViaLogger
import via.rider.model.AddressEntity
import via.rider.model.LocationSource2
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType
import via.rider.model.toSourceByType
import via.rider.util.AddressUtils

class ResolveSearchResultSuggestionToLocationUseCase(
    private val resolveFavoritesAddressUseCase: ResolveFavoritesAddressUseCase,
    private val resolveManualSelectionPolygonAddressUseCase: ResolveManualSelectionPolygonAddressUseCase
) {
    /**
     * Null when the model has no embedded favorite or coordinate, which skips the polygon check
     * and the fallback build.
     */
    private fun SearchResultItemUiModel.getFavoritesLatLng(): ViaLatLng? =
        odlStateMachineModel.serializableFavorite?.latLng

    private fun SearchResultItemUiModel.isFavorites(): Boolean =
        selectionType is LocationSource2.Favorites

    private fun SearchResultItemUiModel.isGooglePlaceSuggestion() =
        suggestionType == SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT

    /**
     * Matches on the top-level latLng, not the embedded favorite's coordinate, converting it
     * first.
     */
    private fun SearchResultItemUiModel.resolveFromFavorites(): ResolvedLocationAddress? =
        latLng?.let { resolveFavoritesAddressUseCase.resolveFavoriteLocation(it.toViaLatLng()) }

    /**
     * Suspends until the callback resumes; the same model is sent as the request and kept for
     * logging its placeId.
     */
    private suspend fun SearchResultItemUiModel.resolveGooglePlaceSuggestion(): ResolvedLocationAddress? =
        suspendCancellableCoroutine { continuation ->
            AddressUtils.fetchPlaceDetails(
                ViaRiderApplication.getInstance(),
                odlStateMachineModel,
                GooglePlaceResolveCallback(continuation, odlStateMachineModel)
            )
        }

    private fun SearchResultItemUiModel.resolveFromManualPolygon(): ResolvedLocationAddress? =
        getFavoritesLatLng()
            ?.let { resolveManualSelectionPolygonAddressUseCase.resolveManualSelectionPolygon(latLng = it) }

    private fun SearchResultItemUiModel.buildSuggestionLocation(): ResolvedLocationAddress? {
        // With no embedded coordinate there is nothing to locate. Otherwise description fills the
        // first two address fields and name the third.
        val resolvedLatLng = getFavoritesLatLng() ?: return null

        return ResolvedLocationAddress(
            latLng = resolvedLatLng,
            address = AddressEntity(
                description,
                description,
                name
            ),
            locationType = selectionType
        )
    }

    suspend fun resolveAddress(suggestion: SearchResultItemUiModel): ResolvedLocationAddress? {
        // A manual-selection polygon match takes precedence over the suggestion's own source.
        val locationAddress = suggestion.resolveFromManualPolygon()
            ?: if (suggestion.isGooglePlaceSuggestion()) {
                suggestion.resolveGooglePlaceSuggestion()
            } else if (suggestion.isFavorites()) {
                suggestion.resolveFromFavorites()
            } else {
                suggestion.buildSuggestionLocation()
            }

        // This check covers every branch, so an invalid coordinate from any source yields null.
        return locationAddress?.takeIf { it.latLng.isValid() }
    }

    private class GooglePlaceResolveCallback(
        private val continuation: CancellableContinuation<ResolvedLocationAddress?>,
        private val suggestionModel: SerializableSuggestion?
    ) : AddressUtils.SuggestionCallback {

        override fun onSuggestion(suggestion: SerializableSuggestion?) {
            val favourite = suggestion?.serializableFavorite
            val latLng = favourite?.latLng

            // A missing suggestion, favorite or coordinate, or an invalid coordinate, resumes with
            // null instead of a partial address.
            if (suggestion == null || favourite == null || latLng == null || !latLng.isValid()) {
                continuation.resume(null)
            } else {
                continuation.resume(
                    ResolvedLocationAddress(
                        latLng = latLng,
                        address = AddressEntity(
                            favourite.desc
                        ).apply { fullAddress = favourite.name },
                        locationType = suggestion.suggestionType.toSourceByType()
                    )
                )
            }

            // Runs after resuming, whether a result or null was delivered.
            logger.info("google address resolved for placeId: ${suggestionModel?.placeId}.")
        }

        override fun onError(throwable: Throwable) {
            logger.info("google address fail to resolve: $throwable")
            // The error is logged and becomes a null result, so the exception does not reach
            // resolveAddress.
            continuation.resume(null)
        }
    }

    companion object {
        private val logger = ViaLogger.getLogger(ResolveSearchResultSuggestionToLocationUseCase::class.java)
    }
}
