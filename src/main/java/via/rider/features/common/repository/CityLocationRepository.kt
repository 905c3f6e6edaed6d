/*
 * Defines how to look up the city at a location over the network and how to read the city details
 * currently held.
 */
package via.rider.features.common.repository

import via.rider.frontend.entity.location.CityDetails
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.response.GetCityResponse

interface CityLocationRepository {
    suspend fun fetchCityFor(location: ViaLatLng?): GetCityResponse
    fun getLocationSource(): CityDetails?
}
