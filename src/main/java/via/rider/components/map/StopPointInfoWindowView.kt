package via.rider.components.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.ride.StopPoint

/**
 * Info window of a stop on the van's route, drawn into a marker icon: how many riders board and
 * how many leave at the stop. The window stands above the stop, or below it where it would cover
 * an ETA marker.
 */
class StopPointInfoWindowView(
    context: Context,
    private val stopPoint: StopPoint,
    private val showPassengerCounts: Boolean,
) : MarkerBaseView(context) {

    /** The drawn window and the point of it that sits on the stop, as fractions of its size. */
    data class MarkerIcon(val bitmap: Bitmap, val anchorU: Float, val anchorV: Float)

    // No initial values: bindViews runs in the base constructor, before this class's initializers.
    private lateinit var pickupsText: TextView
    private lateinit var dropoffsText: TextView
    private var anchorV = 1f

    init {
        val pickups = stopPoint.pickups.sumOf { it.passengers }
        val dropoffs = stopPoint.dropoffs.sumOf { it.passengers }
        pickupsText.apply {
            text = resources.getString(R.string.comp_stop_point_pickups, pickups)
            visibility = if (showPassengerCounts && pickups > 0) VISIBLE else GONE
        }
        dropoffsText.apply {
            text = resources.getString(R.string.comp_stop_point_dropoffs, dropoffs)
            visibility = if (showPassengerCounts && dropoffs > 0) VISIBLE else GONE
        }
    }

    override fun getLayoutId(): Int = R.layout.stop_point_info_window_view

    override fun bindViews() {
        pickupsText = findViewById(R.id.tvStopPointPickups)
        dropoffsText = findViewById(R.id.tvStopPointDropoffs)
    }

    /**
     * Moves the window below the stop when, drawn above it, it would overlap one of the ETA
     * markers' screen rectangles.
     */
    fun adjustToEtaMarkers(etaRects: Array<Rect>, map: GoogleMap?) {
        val projection = map?.projection ?: return
        val stop: Point = projection.toScreenLocation(stopPoint.stopLocation.latLng.googleStyleLatLng)
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        measure(unspecified, unspecified)
        val above = Rect(
            stop.x - measuredWidth / 2, stop.y - measuredHeight,
            stop.x + measuredWidth / 2, stop.y
        )
        anchorV = if (etaRects.any { Rect.intersects(it, above) }) 0f else 1f
    }

    fun createMarkerIcon(): MarkerIcon = MarkerIcon(getBitmap(), 0.5f, anchorV)
}
