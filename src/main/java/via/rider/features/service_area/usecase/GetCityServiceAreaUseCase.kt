/*
 * Builds the current city's service area: fetches polygon data, maps it to a service-area model,
 * groups its polygons by city and keeps the current city's, along with one multiple-origin flag.
 */
package via.rider.features.service_area.usecase

import via.rider.features.city.CityManager
import via.rider.features.service_area.mapper.ServiceAreaPolygonsMapper
import via.rider.features.service_area.mapper.ServiceAreaResponseMapper
import via.rider.features.service_area.model.CityServiceArea

class GetCityServiceAreaUseCase(
    private val getPolygonsUseCase: GetPolygonsUseCase,
    private val serviceAreaNetworkMapper: ServiceAreaResponseMapper,
    private val polygonsFromServiceAreaMapper: ServiceAreaPolygonsMapper,
    private val cityManager: CityManager
) {


    suspend operator fun invoke() : CityServiceArea? {
        val networkRes = getPolygonsUseCase.getFromNetworkOrRecentCache(false)
        val serviceAreaRes =  networkRes?.let { serviceAreaNetworkMapper(it) }
        // Null when the fetch yields nothing or the mapper returns null; otherwise a result is
        // always returned.
        return if(serviceAreaRes == null) null
        else {
            val groupedByCity = polygonsFromServiceAreaMapper.groupByCity(serviceAreaRes)
            val cityId = cityManager.getCityId()
            // A city with no group gets an empty list, not null.
            val cityPolygons = groupedByCity[cityId] ?: emptyList()
            // Missing global settings count as false.
            val useMultiple = serviceAreaRes.polygonGlobalSettings?.isUseMultipleOriginPolygons() ?: false
            CityServiceArea(cityPolygons, useMultiple)
        }
    }
}
