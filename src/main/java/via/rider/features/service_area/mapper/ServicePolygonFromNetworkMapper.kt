/*
 * Converts one network ServicePolygon2 into a domain ServicePolygon, copying its flags and
 * metadata, turning each ViaLatLng vertex into a maps LatLng, and resolving its style from the
 * enclosing response.
 */
package via.rider.features.service_area.mapper

import com.google.android.gms.maps.model.LatLng
import via.rider.features.service_area.model.ServicePolygon
import via.rider.frontend.entity.location.ServicePolygon2
import via.rider.frontend.response.ServiceAreaResponse
import via.rider.util.MapGeoUtils

class ServicePolygonFromNetworkMapper : Function2<ServicePolygon2, ServiceAreaResponse, ServicePolygon> {
    /**
     * The polygon's style key is looked up in the response's styleInfo map, and a missing map or
     * key yields a null style.
     */
    override fun invoke(
        polygon: ServicePolygon2,
        serviceAreaResponse: ServiceAreaResponse,
    ): ServicePolygon =
        ServicePolygon(
            id = polygon.id,
            isManualWhitelistSelection = polygon.isManualWhitelistSelection,
            showWalkingMap = polygon.showWalkingMap(),
            latLngList = polygon.latLngList.map {
                MapGeoUtils.viaLatLngToLatLng(it) as LatLng
            },
            label = polygon.label,
            rideSupplier = polygon.rideSupplier,
            cityId = polygon.getCityId(),
            isAirport = polygon.isAirport,
            isOverlay = polygon.isOverlay,
            style = serviceAreaResponse.styleInfo?.get(polygon.style),
            subservices = polygon.subServices)


}
