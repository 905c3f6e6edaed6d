/*
 * Serializable domain model of one service polygon, with its vertices, label, supplier, city,
 * airport and overlay flags, style and subservices, each carrying a Jackson property name.
 */
package via.rider.features.service_area.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable
import via.rider.frontend.entity.location.PolylineStyle
import via.rider.frontend.entity.ride.RideSupplier

/**
 * Every field except id and latLngList has a default, so callers may omit them; cityId defaults to
 * 0, which groupByCity treats as an ordinary city key.
 */
data class ServicePolygon(

    @JsonProperty("id")
    val id: Int,

    @JsonProperty("isManualWhitelistSelection")
    val isManualWhitelistSelection: Boolean = false,

    @JsonProperty("showWalkingMap")
    val showWalkingMap: Boolean = false,

    @JsonIgnore
    @JsonProperty("latLngList")
    val latLngList: List<LatLng>,

    @JsonProperty("label")
    val label: String? = null,

    @JsonProperty("rideSupplier")
    val rideSupplier: RideSupplier? = null,

    @JsonProperty("cityId")
    val cityId: Long = 0L,

    @JsonProperty("isAirport")
    val isAirport: Boolean = false,

    @JsonProperty("isOverlay")
    val isOverlay: Boolean = false,

    @JsonProperty("style")
    val style: PolylineStyle? = null,

    @JsonProperty("subservices")
    val subservices: List<String>? = null


) : Serializable
