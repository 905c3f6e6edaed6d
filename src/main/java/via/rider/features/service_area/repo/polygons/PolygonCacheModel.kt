/*
 * Pairs a stored service-area response with its timestamp.
 */
package via.rider.features.service_area.repo.polygons

import via.rider.frontend.response.ServiceAreaResponse

data class PolygonCacheModel(
  val serviceAreaResponse: ServiceAreaResponse,
  val timestamp: Long
)
