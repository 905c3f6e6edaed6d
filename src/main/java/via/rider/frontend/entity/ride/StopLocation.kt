/*
 * Wraps one required coordinate, which Jackson fills from the latlng key when it constructs the
 * object.
 */
package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonProperty

import via.rider.frontend.entity.location.ViaLatLng

data class StopLocation(@param:JsonProperty("latlng") val latLng: ViaLatLng)
