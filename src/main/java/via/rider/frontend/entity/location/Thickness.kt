/*
 * Line width for Google Maps on Android, read from "google_maps_android".
 */
package via.rider.frontend.entity.location

import com.fasterxml.jackson.annotation.JsonProperty

data class Thickness(@param:JsonProperty("google_maps_android") val googleMaps: Int?)
