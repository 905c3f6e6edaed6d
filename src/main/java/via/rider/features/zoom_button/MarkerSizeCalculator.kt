/*
 * Measures half the pixel width of the bitmap that each kind of map marker draws. It builds or
 * fetches the same icon the marker uses, then halves that icon's width. getMarkerHalfWidth picks
 * one private helper per marker model type. Unmatched model types, missing leg data and null
 * tinted bitmaps all give 0. Each call builds its icon again; only the route point and line stop
 * icons go through the shared TintedBitmapCache.
 */
package via.rider.features.zoom_button

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.pelvevan.design_system.DesignSystemModule
import ridewithvia.mts.maricopamet.R
import via.rider.activities.multileg.MultiLegType
import via.rider.components.map.MultiLegMarkerView
import via.rider.components.map.ProposalMarkerView
import via.rider.components.map.StopPointInfoWindowView
import via.rider.configurations.CustomIcon
import via.rider.features.map.MapElementModel
import via.rider.features.map.PointMarker
import via.rider.features.map.ProposalMarker
import via.rider.features.map.PublicTransportMarker
import via.rider.features.map.PublicTransportationStopMarker
import via.rider.features.van_route.model.VanInfoWindowStopMarker
import via.rider.features.van_route.model.VanMarker
import via.rider.features.van_route.model.VanRouteStopMarker
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.repository.SeasonalConfigRepository
import via.rider.util.DrawableUtils
import via.rider.util.TintedBitmapCache

class MarkerSizeCalculator(private val context: Context) {
    /**
     * One instance serves both tinted-icon helpers for as long as this calculator lives.
     */
    private val iconFactory = TintedBitmapCache(context)

    /**
     * The day theme colours are always used, whatever theme is active. The colours are passed
     * because getTintedBitmap takes them; only the resulting width is used. A null bitmap yields
     * 0.
     */
    private fun getRoutePointHalfWidth(): Int {
        val (fillColor, tintColor) = DesignSystemModule.getInstance().colorsProvider.let {
            it.dayThemeColors.fillColor to it.dayThemeColors.tintColor
        }

        val bitmap = iconFactory.getTintedBitmap(
            R.drawable.route_point,
            tintColor.toArgb(), fillColor.toArgb()
        )

        bitmap ?: return 0

        // Integer division rounds down, so a 25-pixel-wide icon gives 12.
        return bitmap.width / 2
    }


    /**
     * A null address or description becomes an empty string, and a null supplier defaults to VIA,
     * so the view is always built from non-null values.
     */
    private fun getProposalMarkerHalfWidth(model: ProposalMarker): Int {
        val markerView = ProposalMarkerView(
            context,
            model.address.orEmpty(),
            model.description.orEmpty(),
            model.proposalMarkerType,
            model.rideSupplier ?: RideSupplier.VIA
        )

        return markerView.bitmap.width / 2
    }

    /**
     * Returns 0 when the model has no leg type, or when that leg type has no map marker id;
     * otherwise it measures a fresh MultiLegMarkerView.
     */
    private fun getMultiLegMarkerHalfWidth(model: PublicTransportMarker): Int {
        val legType = model.legType ?: return 0

        legType.mapMarkerId ?: return 0

        val mapMarker = MultiLegMarkerView(context)
        mapMarker.setMarkerIcon(legType.mapMarkerId, null)
        return mapMarker.bitmap.width / 2
    }

    private fun getLineEdgeHalfWidth(model: PublicTransportationStopMarker): Int {
        val color = model.color

        // Edge stations use the line-edge icon and other stops use the line-stop icon. Both are
        // tinted with the model's colour and a white second colour, and a null bitmap yields 0.
        val drawable = if (model.isEdgeStation) {
            R.drawable.ic_line_edge
        } else {
            R.drawable.ic_line_stop
        }

        val bitmap = iconFactory.getTintedBitmap(drawable, color, Color.WHITE)

        bitmap ?: return 0

        return bitmap.width / 2
    }

    /**
     * Builds the info-window view for the stop point and measures the icon it creates.
     */
    private fun getStopPointHalfWidth(model: VanInfoWindowStopMarker): Int {
        val bitmap = StopPointInfoWindowView(
            context,
            model.stopPoint,
            true
        ).createMarkerIcon().bitmap

        return bitmap.width / 2
    }

    /**
     * Draws the seasonal van icon at its intrinsic size onto a new ARGB_8888 bitmap, so the bitmap
     * width equals the icon's intrinsicWidth.
     */
    private fun getVanMarkerHalfWidth(): Int {
        val vanMarkerIcon =
            SeasonalConfigRepository.getInstance().getIcon(CustomIcon.VAN_MARKER)

        val bitmap = Bitmap.createBitmap(
            vanMarkerIcon.intrinsicWidth, vanMarkerIcon.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas()

        canvas.setBitmap(bitmap)
        vanMarkerIcon.setBounds(
            0,
            0,
            vanMarkerIcon.intrinsicWidth,
            vanMarkerIcon.intrinsicHeight
        )
        vanMarkerIcon.draw(canvas)

        // Half of the bitmap width, e.g. a 60×40 van icon gives 30.
        return bitmap.width / 2
    }

    /**
     * Van route stops are measured with the blue dot drawable.
     */
    private fun getBlueDotHalfWidth(): Int {
        val bitmap = DrawableUtils.getDrawableBitmap(context, R.drawable.blue_dot)
        return bitmap.width / 2
    }

    /**
     * Routes each supported model type to its own helper; route points and van route stops share
     * fixed icons, so those branches ignore the model. Any other MapElementModel returns 0.
     */
    fun getMarkerHalfWidth(model: MapElementModel): Int = when (model) {
        is ProposalMarker -> getProposalMarkerHalfWidth(model)
        is PointMarker -> getRoutePointHalfWidth()
        is PublicTransportMarker -> getMultiLegMarkerHalfWidth(model)
        is PublicTransportationStopMarker -> getLineEdgeHalfWidth(model)

        is VanRouteStopMarker -> getBlueDotHalfWidth()
        is VanInfoWindowStopMarker -> getStopPointHalfWidth(model)
        is VanMarker -> getVanMarkerHalfWidth()

        else -> 0
    }
}
