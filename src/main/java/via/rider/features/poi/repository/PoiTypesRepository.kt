package via.rider.features.poi.repository

import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.ViaRiderApplication
import via.rider.common.getSuccessValues
import via.rider.common.logFailures
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.poi.mapper.PoiTypeMapper
import via.rider.frontend.entity.pois.enums.POIProjectionType
import via.rider.frontend.error.MissingWhoAmIException
import via.rider.frontend.request.poi.PoiTypesRequest
import via.rider.frontend.response.poi.GetPoiTypesResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.utils.LocaleUtils
import via.rider.repository.CredentialsRepository

class PoiTypesRepository(
    private val credentialsRepository: CredentialsRepository,
    private val poiGeoTypesMapper: PoiTypeMapper
) {

    /**
     * Fetches Poi types from the remote data source and maps them to a collection of
     * [PlaceTypeConfiguration] entities.
     *
     * @throws MissingWhoAmIException if there are no [WhoAmI] credentials available.
     * @throws APIError if there was a problem fetching the PoI types.
     */
    @Throws(MissingWhoAmIException::class)
    suspend fun fetchTypes(): List<PlaceTypeConfiguration> {
        // The credentials check runs before any request is built, so a missing identity fails fast
        // with MissingWhoAmIException instead of an APIError.
        if (!credentialsRepository.getCredentials().isPresent) {
            throw MissingWhoAmIException()
        }

        // The callback request is bridged into a suspend call, and exactly one of the two
        // listeners resumes the continuation.
        return suspendCancellableCoroutine { continuation ->
            val locale = LocaleUtils.getLocale(ViaRiderApplication.getInstance())

            val request = PoiTypesRequest.PoiTypesRequestFactory.createPoiTypesRequest(
                locale = locale,
                POIProjectionType.FULL,
                responseListener = object : ResponseListener<GetPoiTypesResponse> {
                    override fun onResponse(response: GetPoiTypesResponse) {
                        handleResponse(response)
                    }

                    // Resumes the coroutine with the poi type configurations mapped from the response.
                    private fun handleResponse(response: GetPoiTypesResponse) {
                        continuation.resumeWith(Result.success(mapPoiTypes(response)))
                    }
                },
                errorListener = object : ErrorListener {
                    // Passing the error as a failure makes fetchTypes throw the APIError at the
                    // suspension point.
                    override fun onErrorResponse(error: APIError) {
                        // This error has to be forwarded to the coroutine using failures
                        continuation.resumeWith(Result.failure(error))
                    }
                }
            )
            // Cancelling the coroutine does not cancel the sent request, and a later resume after
            // cancellation is ignored.
            request.send()
        }
    }

    /**
     * A response with no geoObjectTypes yields an empty list.
     */
    private fun mapPoiTypes(response: GetPoiTypesResponse): List<PlaceTypeConfiguration> {
        // Each entry is mapped on its own, so one bad type is logged and dropped rather than
        // failing the whole list.
        return response.geoObjectTypes?.map { poiTypeResponse ->
            runCatching { poiGeoTypesMapper.toPoiType(poiTypeResponse) }
        }?.logFailures()?.getSuccessValues() ?: emptyList()
    }
}
