/*
 * Fetches polygons for the saved sub-service id and caches them locally, passing that id along;
 * any failure becomes a failed Result.
 */
package via.rider.features.splash.usecase

import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository
import via.rider.features.service_area.repo.polygons.RemotePolygonsRepository
import via.rider.features.subservices.repository.SubServiceRepository

class GetAndCachePolygonsUseCase(
    private val remotePolygonsRepository: RemotePolygonsRepository,
    private val localPolygonsRepository: LocalPolygonsRepository,
    private val subServiceSelectorRepository: SubServiceRepository
) {
    suspend operator fun invoke(): Result<Unit> = runCatching {
        val subservice = subServiceSelectorRepository.getSavedSubServiceId()
        // With no saved id, the request gets an empty list.
        val subServices = listOfNotNull(subservice)

        // getOrThrow rethrows a remote failure, so runCatching returns it and nothing is cached.
        val response = remotePolygonsRepository.getPolygons(subServices).getOrThrow()
        localPolygonsRepository.cachePolygons(response, subservice)
    }
}
