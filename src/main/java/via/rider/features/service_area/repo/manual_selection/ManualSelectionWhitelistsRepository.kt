/*
 * Fetches manual-selection whitelists over the legacy network layer and caches them in a
 * ManualSelectionResponseStore through the cached repository base class. A nested builder creates
 * each request for one polygon and whitelist type. It reads credentials, city id and client info
 * only when build runs, then attaches the caller's response and error listeners.
 */
package via.rider.features.service_area.repo.manual_selection

import via.rider.features.city.CityManager
import via.rider.features.city.CityManagerProvider
import via.rider.frontend.entity.location.ManualSelectionWhitelistType
import via.rider.frontend.network.NetworkDependencies
import via.rider.frontend.network.repository.CachedLegacyNetworkRepository
import via.rider.frontend.network.repository.CachedNetworkRepository
import via.rider.frontend.request.ManualSelectionWhitelistsRequest
import via.rider.frontend.response.ManualSelectionWhitelistsResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class ManualSelectionWhitelistsRepository(
    localRepository: ManualSelectionResponseStore,
    legacyNetworkingDI: NetworkDependencies
) : CachedLegacyNetworkRepository<ManualSelectionWhitelistsRequest, ManualSelectionWhitelistsResponse>(
    localRepository, legacyNetworkingDI
) {

    companion object ManualSelectionRepositoryCompanion {
        /**
         * Holds the fixed inputs of one request; cityManager defaults to the provider's instance
         * unless another is passed.
         */
        class WhitelistsRequestBuilder(
            private val polygonId: Int,
            private val manualSelectionWhitelistType: ManualSelectionWhitelistType,
            private val legacyNetworkingDI: NetworkDependencies,
            private val cityManager: CityManager = CityManagerProvider.getCityManager()
        ) :
            CachedNetworkRepository.RequestBuilder<ManualSelectionWhitelistsRequest, ManualSelectionWhitelistsResponse> {
            override fun build(
                onResponse: ResponseListener<ManualSelectionWhitelistsResponse>,
                onError: ErrorListener
            ): ManualSelectionWhitelistsRequest {
                return ManualSelectionWhitelistsRequest(
                    legacyNetworkingDI.credentialsRepository.getCredentials().orElse(null),
                    polygonId,
                    cityManager.getCityId(),
                    legacyNetworkingDI.clientUtil.createClientInfo(),
                    manualSelectionWhitelistType,
                    onResponse, onError
                )
            }
        }
    }
}
