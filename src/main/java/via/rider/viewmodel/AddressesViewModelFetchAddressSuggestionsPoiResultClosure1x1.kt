/*
 * Suspending block that fetches paged point-of-interest suggestions for a query. It yields null
 * when the POI overlay toggle is off or the fetch throws.
 */
package via.rider.viewmodel

import kotlinx.coroutines.CoroutineScope
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.poi.model.POISearchModel
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.exception.ExceptionHandlerWrapper

internal class AddressesViewModelFetchAddressSuggestionsPoiResultClosure1x1(
    private val viewModel: AddressesViewModel,
    private val query: String,
    private val allPoiTypes: Map<String, PlaceTypeConfiguration>,
    private val userLocation: ViaLatLng?,
) : suspend (CoroutineScope) -> PagedResult<List<POISearchModel>>? {
    override suspend fun invoke(scope: CoroutineScope): PagedResult<List<POISearchModel>>? =
        if (!viewModel.getFeatureToggleRepository().isShowPoiOverlay()) null else {
            try {
                viewModel.getPagedPoiSuggestions(query, allPoiTypes, userLocation)
            } catch (e: java.lang.Exception) {
                // The failure is logged and turned into null, so the caller gets the same result
                // as when the overlay is disabled.
                ExceptionHandlerWrapper.getInstance().logException(e)
                null
            }
        }
}
