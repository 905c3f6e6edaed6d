/*
 * Fetches points of interest from the backend through three callback-style requests and turns each
 * one into a suspend call, keeping a bounded in-memory copy of the results. Every fetch first
 * checks that credentials are present. It then suspends in suspendCoroutine until its response or
 * error listener resumes it, and errors surface as a thrown APIError. Each non-null response is
 * mapped to PoiEntity objects and stored in an LRU cache keyed by location. findNearestPoi reads
 * that cache without any network call, so it only finds POIs that some earlier fetch returned.
 */
package via.rider.features.poi.repository

import androidx.collection.LruCache
import kotlin.coroutines.suspendCoroutine
import via.rider.features.poi.di.PoiEntryPoint
import via.rider.features.poi.mapper.PoiMapper
import via.rider.features.subservices.usecase.SubServiceResolver
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.frontend.entity.pois.enums.MatchMethod
import via.rider.frontend.entity.pois.enums.POIProjectionType
import via.rider.frontend.error.MissingWhoAmIException
import via.rider.frontend.request.poi.PoiDetailsRequest
import via.rider.frontend.request.poi.PoiRequest
import via.rider.frontend.response.poi.GetPoiResponse
import via.rider.repository.CredentialsRepository
import via.rider.repository.entities.PoiEntity

internal class PoiRepositoryImpl(
    private val credentialsRepository: CredentialsRepository,
    private val getSelectedSubServiceOrAllSubServices: SubServiceResolver
) : PoiRemoteDataSource {
    /**
     * Holds at most 100 entries, since each entry's default size is one; once it is full, the
     * least recently used location is evicted first.
     */
    private val poiCache = LruCache<ViaLatLng, PoiEntity>(100)

    // Keeps every returned POI, keyed by its location.
    private fun cachePois(poiResponse: GetPoiResponse) {
        // A null poiObjects list leaves the cache unchanged; the POI type table is looked up again
        // for each object before mapping.
        val pois = poiResponse.poiObjects?.map {
            val poiEntryPoint = PoiEntryPoint.getEntryPoint()
            val poiTypesLocalRepository =
                poiEntryPoint.getPoiTypesLocalRepository()
            val poiTypes = poiTypesLocalRepository.mapByTypeId()
            PoiMapper.toPoiEntity(it, poiTypes)
        }
        pois?.forEach {
            // A later POI at an equal location replaces the earlier one under the same key.
            poiCache.put(it.latLng.toViaLatLng(), it)
        }
    }

    @Throws(MissingWhoAmIException::class)
    override suspend fun fetchPois(
        locale: String,
        minItemsForGeoClustering: Int?,
        boundingBox: String,
        pageSize: Int,
        objectTypeNames: List<String>,
        hubType: String?
    ): GetPoiResponse {
        // Fails before any request is built when no credentials are stored.
        if (!credentialsRepository.getCredentials().isPresent) {
            throw MissingWhoAmIException()
        }
        // Suspends until one listener resumes it; PoiBoundsErrorListener turns an APIError into an
        // exception thrown from this call.
        val response = suspendCoroutine<GetPoiResponse?> { suspended ->
            PoiRequest.PoiRequestFactory.createPoiRequestForMap(
                POIProjectionType.LITE,
                locale,
                minItemsForGeoClustering,
                boundingBox,
                hubType,
                pageSize,
                objectTypeNames,
                getSelectedSubServiceOrAllSubServices.resolveSubServices(),
                MatchMethod.EQUAL.toString(),
                PoiBoundsResponseListener(suspended),
                PoiBoundsErrorListener(suspended)
            ).send()
        }
        // A null response body throws NullPointerException here, so nothing is cached or returned.
        cachePois(response!!)
        return response
    }

    /**
     * Plain key lookup: returns a POI only when latLng equals a cached location, otherwise null.
     */
    override fun findNearestPoi(latLng: ViaLatLng): PoiEntity? = poiCache[latLng]

    override suspend fun fetchPoiDetails(
        objectUUID: String?,
        locale: String
    ): GetPoiResponse {
        if (!credentialsRepository.getCredentials().isPresent) {
            throw MissingWhoAmIException()
        }
        val response = suspendCoroutine<GetPoiResponse?> { suspended ->
            PoiDetailsRequest.PoiDetailsRequestFactory.createPoiDetailsRequest(
                POIProjectionType.FULL,
                locale,
                null,
                objectUUID,
                PoiDetailsResponseListener(suspended),
                PoiDetailsErrorListener(suspended)
            )
                .send()
        }
        cachePois(response!!)
        return response
    }

    override suspend fun searchPois(
        locale: String,
        pageSize: Int,
        pageNumber: Int,
        query: List<String>,
        userLocation: ViaLatLng?
    ): GetPoiResponse {
        if (!credentialsRepository.getCredentials().isPresent) {
            throw MissingWhoAmIException()
        }
        // Sub-services are resolved again on each call, and the user location, when given, is sent
        // in its query-string form.
        val response = suspendCoroutine<GetPoiResponse?> { suspended ->
            PoiRequest.PoiRequestFactory.createPoiRequestForSearch(
                POIProjectionType.LITE,
                locale,
                pageSize,
                pageNumber,
                query,
                getSelectedSubServiceOrAllSubServices.resolveSubServices(),
                MatchMethod.EQUAL.toString(),
                userLocation?.toQuery(),
                PoiQueryResponseListener(suspended),
                PoiQueryErrorListener(suspended)
            ).send()
        }
        cachePois(response!!)
        return response
    }
}
