/*
 * Builds a Google Maps marker icon for a live vehicle by stacking three drawables onto one bitmap:
 * a base shape, a bus glyph tinted with the line color, and a live-feed badge tinted by the
 * vehicle's data state. The drawables and both state colors are resolved once from the activity at
 * construction. Each createMarker call retints those same drawable instances and draws them in
 * base, bus, badge order, so later layers sit on top.
 */
package via.rider.controllers.googlemap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import ridewithvia.mts.maricopamet.R
import via.rider.model.multileg.VehicleLiveDataState

class VehicleMarkerFactory(activity: AppCompatActivity) {
    private val baseDrawable = ContextCompat.getDrawable(activity, R.drawable.marker_live_vehicle_base)
    private val busDrawable = ContextCompat.getDrawable(activity, R.drawable.marker_live_vehicle_bus)
    private val liveFeedDrawable = ContextCompat.getDrawable(activity, R.drawable.marker_live_vehicle_live_feed)

    private val liveColor = ContextCompat.getColor(activity, R.color.live_feed_icon_live)
    private val staleColor = ContextCompat.getColor(activity, R.color.live_feed_icon_stale)

    fun createMarker(vehicleState: VehicleLiveDataState, lineColor: Int): BitmapDescriptor {
        // Any missing resource makes the call throw instead of returning a marker; the checks also
        // let the compiler treat the three fields as non-null below.
        if (baseDrawable == null || busDrawable == null || liveFeedDrawable == null) {
            throw Exception("Marker drawables should not be null")
        }

        val canvas = Canvas()
        // The base drawable's intrinsic size sets the bitmap size, and all three layers are
        // bounded to that same rectangle.
        val bitmap = Bitmap.createBitmap(
            baseDrawable.intrinsicWidth,
            baseDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        canvas.setBitmap(bitmap)

        val width = baseDrawable.intrinsicWidth
        val height = baseDrawable.intrinsicHeight

        baseDrawable.setBounds(0, 0, width, height)
        baseDrawable.draw(canvas)

        busDrawable.setTint(lineColor)
        busDrawable.setBounds(0, 0, width, height)
        busDrawable.draw(canvas)

        // The when is an expression with no else branch, so it must cover every state; a new
        // VehicleLiveDataState value will not compile until it is mapped here.
        val liveFeedTint = when (vehicleState) {
            VehicleLiveDataState.Live -> liveColor
            VehicleLiveDataState.Stale -> staleColor
        }
        liveFeedDrawable.setTint(liveFeedTint)
        liveFeedDrawable.setBounds(0, 0, width, height)
        liveFeedDrawable.draw(canvas)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
