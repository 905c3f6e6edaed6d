/*
 * Turns the callback-based GetServiceAreaRequest into suspend calls returning Result. Each call
 * suspends and builds a request from the stored credentials, which become null when absent, and
 * the current city id, which is null without city info. It also adds client info and a listener
 * pair wrapping the continuation, then sends it. The two calls differ only in their listener
 * classes and in the requested types.
 */
package via.rider.features.service_area.repo.polygons

import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityManager
import via.rider.frontend.request.GetServiceAreaRequest
import via.rider.frontend.response.ServiceAreaResponse
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class RemotePolygonsRepository(
  private val credentialsRepository: CredentialsRepository,
  private val cityRepository: CityManager,
  private val clientUtil: DeviceInfo
) {

  suspend fun getPolygons(subservices: List<String>): Result<ServiceAreaResponse> {
    return suspendCancellableCoroutine { cont ->
      val getServiceAreaRequest = GetServiceAreaRequest(
          credentialsRepository.getCredentials().orElse(null),
          cityRepository.getCurrentCityInfo()?.cityId,
          clientUtil.createClientInfo(),
          PolygonsResponseListener(cont),
          PolygonsErrorListener(cont),
          subservices,
          listOf("OVERLAY_POLYGONS")
      )

      // The caller stays suspended until a listener resumes it or the caller is cancelled.
      getServiceAreaRequest.send()
    }
  }

  /**
   * Adds "MULTI_SUBSERVICE" to the overlay polygons request.
   */
  suspend fun getPolygonsForAutoSelector(subservices: List<String>): Result<ServiceAreaResponse> {
    return suspendCancellableCoroutine { cont ->
      val getServiceAreaRequest = GetServiceAreaRequest(
          credentialsRepository.getCredentials().orElse(null),
          cityRepository.getCurrentCityInfo()?.cityId,
          clientUtil.createClientInfo(),
          AutoSelectorResponseListener(cont),
          AutoSelectorErrorListener(cont),
          subservices,
          listOf("OVERLAY_POLYGONS", "MULTI_SUBSERVICE")
      )

      getServiceAreaRequest.send()
    }
  }
}
