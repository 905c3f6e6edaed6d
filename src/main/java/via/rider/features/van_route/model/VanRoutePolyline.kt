/*
 * Polyline model for a van route that carries a draw order, a color int and a private list of
 * points.
 */
package via.rider.features.van_route.model

import androidx.annotation.ColorInt
import via.rider.features.map.PolylineModel
import via.rider.frontend.entity.location.ViaLatLng

data class VanRoutePolyline(
    val zIndex: Float,
    private val latLngList: List<ViaLatLng>,
    @ColorInt val color : Int,
) : PolylineModel() {

    /**
     * Exposes the private point list through the base type's latLngs property.
     */
    override val latLngs: List<ViaLatLng>
        get() = latLngList

    companion object {
        val name get() = "VanRoutePolyline"
    }
}
