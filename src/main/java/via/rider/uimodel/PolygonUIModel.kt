/*
 * Immutable description of map zone shapes: polygon outlines, holes, service polylines and
 * excluded polygons, with their color resources, border width, visibility and zone status. Colors
 * are stored as resource IDs and become color ints only when a resolve method is given a Context.
 */
package via.rider.uimodel

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ridewithvia.mts.maricopamet.R
import via.rider.features.polygons.GeoPoint
import via.rider.frontend.entity.location.ServicePolyline
import via.rider.managers.ConfigManager
import via.rider.statemachine.payload.InZone
import via.rider.statemachine.payload.InZoneStatus
import via.rider.statemachine.payload.OutOfZone

/**
 * The border-width default is read from the location config whenever a constructor call omits it.
 * Copy keeps the existing width.
 */
data class PolygonUIModel(
    val polygons: List<List<GeoPoint>> = listOf(),
    val holes: List<List<GeoPoint>> = listOf(),
    val polylines: List<ServicePolyline> = listOf(),
    val excludedPolygons: List<List<GeoPoint>> = listOf(),
    @ColorRes val colorPolygonFill: Int = R.color.colorDimMap,
    @ColorRes val colorPolyline: Int = R.color.dim_map_border_color,
    @ColorRes val colorExcludedPolygons: Int = R.color.colorOutOfZoneBorder,
    val polylineWidth: Float = ConfigManager.LocationConfig.getPolygonBorderWidth(),
    val isVisible: Boolean = true,
    val inZoneStatus: InZoneStatus = OutOfZone
) {
    @ColorInt
    fun resolveColorExcludedPolygons(context: Context): Int = ContextCompat.getColor(context, colorExcludedPolygons)

    @ColorInt
    fun resolveColorPolygonFill(context: Context): Int = ContextCompat.getColor(context, colorPolygonFill)

    @ColorInt
    fun resolveColorPolyline(context: Context): Int = ContextCompat.getColor(context, colorPolyline)

    /**
     * Any status other than InZone, including the OutOfZone default, gives false.
     */
    fun isInZone(): Boolean {
        return inZoneStatus is InZone
    }
}
