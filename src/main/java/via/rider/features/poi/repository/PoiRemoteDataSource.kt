package via.rider.features.poi.repository

import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.error.MissingWhoAmIException
import via.rider.frontend.response.poi.GetPoiResponse
import via.rider.repository.entities.PoiEntity

/**
 * Suspend calls here may throw MissingWhoAmIException when no credentials are available.
 */
interface PoiRemoteDataSource {
    /**
     * Fetches PoIs for the given parameters from the remote server.
     */
    @Throws(MissingWhoAmIException::class)
    suspend fun fetchPois(
        locale: String,
        minItemsForGeoClustering: Int?,
        boundingBox: String,
        pageSize: Int,
        objectTypeNames: List<String>,
        hubType: String?
    ): GetPoiResponse

    /**
     * Finds the POI for the given location.
     */
    fun findNearestPoi(latLng: ViaLatLng): PoiEntity?

    /**
     * Fetches detailed information for a specific Point of Interest (POI).
     *
     * @param objectUUID The unique identifier of the POI.
     * @param locale The user's current language/region setting.
     * @return A [GetPoiResponse] containing the detailed data for the POI.
     */
    suspend fun fetchPoiDetails(objectUUID: String?, locale: String): GetPoiResponse

    /**
     * Searches for Points of Interest (POIs) based on a search query.
     *
     * @param locale The user's current language/region setting.
     * @param pageSize The maximum number of POIs per page.
     * @param pageNumber The page of results to fetch.
     * @param query The search terms.
     * @param userLocation The user's location, if known.
     * @return A [GetPoiResponse] containing the list of found POIs.
     */
    suspend fun searchPois(
        locale: String,
        pageSize: Int,
        pageNumber: Int,
        query: List<String>,
        userLocation: ViaLatLng?
    ): GetPoiResponse
}
