/*
 * Fetches the first page of points of interest that match a query and returns them as suggestions,
 * handing the raw paged result to a caller's callback as well. execute checks the POI overlay
 * toggle, getPagedPoiSuggestions queries the remote source with the current locale and the cached
 * POI type map, and mapPoisToSearchModels converts each returned object, dropping any that fail.
 */
package via.rider.features.home_search_screen.usecase

import via.rider.ViaRiderApplication
import via.rider.features.home_search_screen.mapper.SuggestionMapper
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.poi.mapper.PoiSearchMapper
import via.rider.features.poi.model.POISearchModel
import via.rider.features.poi.repository.PoiRemoteDataSource
import via.rider.features.poi.repository.PoiTypesCache
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.response.poi.GetPoiResponse
import via.rider.infra.utils.LocaleUtils
import via.rider.model.SerializableSuggestion
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.viewmodel.PagedResult
import via.rider.common.getSuccessValues
import via.rider.common.logFailures

class GetPoisSuggestionsUseCase(
    private val application: ViaRiderApplication,
    private val featureToggleRepository: LocalFeatureToggleRepository,
    private val poiTypesLocalRepository: PoiTypesCache,
    private val poiRepository: PoiRemoteDataSource
) {

    companion object {
        private const val PAGE_SIZE = 10
    }

    suspend fun execute(
        query: String,
        currentUserLocation: ViaLatLng?,
        onPageLoaded: (PagedResult<List<POISearchModel>>?) -> Unit
    ): List<SerializableSuggestion> {
        // When the toggle is off no request is made and pagedResult is null. That null is still
        // passed to onPageLoaded and to mapPois.
        val pagedResult =
            if (!featureToggleRepository.isShowPoiOverlay()) null else {
                getPagedPoiSuggestions(
                    query,
                    poiTypesLocalRepository.mapByTypeId(),
                    currentUserLocation
                )
            }

        // The callback gets the paged result before it is mapped into suggestions.
        onPageLoaded(pagedResult)

        return SuggestionMapper.mapPois(pagedResult?.result)
    }

    private suspend fun getPagedPoiSuggestions(
        query: String,
        allPoiTypes: Map<String, PlaceTypeConfiguration>,
        userLocation: ViaLatLng?
    ): PagedResult<List<POISearchModel>> {
        // Always asks for page 0 with a page size of 10 and sends the query as a one-element list.
        // The !! throws if no locale is returned.
        val response = poiRepository.searchPois(
            LocaleUtils.getLocale(application)!!,
            PAGE_SIZE,
            0,
            listOf(query),
            userLocation
        )
        return PagedResult(
            mapPoisToSearchModels(response, allPoiTypes),
            response.pageNum,
            response.pageTotal,
            userLocation
        )
    }

    private fun mapPoisToSearchModels(
        response: GetPoiResponse,
        allPoiTypes: Map<String, PlaceTypeConfiguration>
    ): List<POISearchModel> {
        // Each object is converted inside runCatching, so a bad entry is logged and skipped rather
        // than failing the whole list. A null poiObjects gives an empty list.
        return response.poiObjects?.map {
            runCatching { PoiSearchMapper.toSearchModel(allPoiTypes, it) }
        }?.logFailures()
            ?.getSuccessValues()
            ?: emptyList()
    }
}
