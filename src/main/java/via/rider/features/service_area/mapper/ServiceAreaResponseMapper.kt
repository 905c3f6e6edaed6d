/*
 * Maps a network ServiceAreaResponse into the domain ServiceArea, converting both merged and
 * regular polygons through the injected polygon mapper and passing global settings through as they
 * are.
 */
package via.rider.features.service_area.mapper

import via.rider.features.service_area.model.ServiceArea
import via.rider.frontend.response.ServiceAreaResponse

class ServiceAreaResponseMapper(private val servicePolygonFromNetworkMapper: ServicePolygonFromNetworkMapper) :
    Function1<ServiceAreaResponse, ServiceArea> {
    override fun invoke(
        response: ServiceAreaResponse,
    ): ServiceArea =
        ServiceArea(
            mergedPolygons = response.mergedPolygons.map {
                // The whole response is passed along so that each polygon can resolve its style.
                servicePolygonFromNetworkMapper.invoke(it, response)
            },
            polygonList = response.polygonList.map {
                servicePolygonFromNetworkMapper.invoke(it, response)
            },
            polygonGlobalSettings = response.polygonGlobalSettings
        )

}
