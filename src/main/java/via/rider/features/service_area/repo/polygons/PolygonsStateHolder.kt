/*
 * Keeps a ServiceAreaResponse both in AutoSelectorPolygonsCache and in an in-memory state flow
 * seeded from cache.load(). saveResponse and clearCache write the cache first and then the flow,
 * so the two agree afterwards.
 */
package via.rider.features.service_area.repo.polygons

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.service_area.repo.AutoSelectorPolygonsCache
import via.rider.frontend.response.ServiceAreaResponse

class PolygonsStateHolder(
  private val cache: AutoSelectorPolygonsCache
) {
  private val responseState : MutableStateFlow<ServiceAreaResponse?> =
    MutableStateFlow(cache.load())

  private val responseFlow : StateFlow<ServiceAreaResponse?> = responseState

  fun saveResponse(serviceAreaResponse: ServiceAreaResponse) {
    cache.set(serviceAreaResponse, cache.version)
    responseState.value = serviceAreaResponse
  }

  fun clearCache() {
    cache.set(null)
    responseState.value = null
  }

  /**
   * Reads the cache again rather than responseState.
   */
  fun getCachedResponse(): ServiceAreaResponse? {
    return cache.load()
  }

  /**
   * The validity rule lives in the cache.
   */
  fun isCached(): Boolean {
    return cache.isCacheValid
  }
}
