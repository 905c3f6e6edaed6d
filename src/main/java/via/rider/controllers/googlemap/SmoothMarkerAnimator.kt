/*
 * Moves a map marker toward a target by linear interpolation over time, stepping every 25 ms on
 * one shared Handler. Starting a new animation cancels every pending step on that handler, so
 * animating a second marker stops the first. While the steps run, it posts a disabled EnabledEvent
 * at most once every two seconds. It also reports each accepted position, with its bearing to the
 * target, to the optional listener.
 */
package via.rider.controllers.googlemap

import android.view.animation.LinearInterpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import via.rider.eventbus.event.EnabledEvent
import via.rider.interfaces.controller.RouteListener
import via.rider.model.Bearing
import via.rider.util.GeoBearing

class SmoothMarkerAnimator(val googleMapController: GoogleMapController) {

    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs this object, so
     * that thread must have one.
     */
    val handler: android.os.Handler = android.os.Handler()

    fun animateMarker(
        marker: Marker,
        targetLocation: LatLng,
        rotateMarkerByBearing: Boolean,
        duration: Long,
        listener: RouteListener?
    ) {

        val startLocation = marker.position

        // Ignore moves of two metres or less
        if (SphericalUtil.computeDistanceBetween(targetLocation, startLocation)
                > 2.0
        ) {

            val startTime = System.currentTimeMillis()
            val interpolator = LinearInterpolator()
            // Durations outside the range of 1 to 11999 ms become 10000 ms. For example, 0 and
            // 12000 both give 10000, while 5000 stays 5000.
            val clampedDuration =
                if (duration > 0
                    && duration < 12000L
                ) {
                    duration
                } else {
                    10000L
                }

            // The straight segment from the start to the target, used below to reject points that
            // fall off it.
            val optionsForInterpolation = arrayListOf(marker.position, targetLocation)
            handler.removeCallbacksAndMessages(null)

            if (rotateMarkerByBearing) {
                marker.rotation = GeoBearing.bearingBetween(marker.position, targetLocation).toFloat()
            }

            handler.post(object : Runnable {
                var lastInterpolationMillis = startTime
                override fun run() {
                    if (marker.position != targetLocation) {
                        val elapsed = System.currentTimeMillis() - startTime
                        // Time drives progress. For example, 2500 ms elapsed of 10000 gives t =
                        // 0.25, and the linear interpolator returns 0.25.
                        val t = interpolator.getInterpolation(elapsed.toFloat() / clampedDuration)
                        val newTime = System.currentTimeMillis()
                        // Post the event at most once every two seconds while animating
                        if(newTime - lastInterpolationMillis > 2000L) {
                            lastInterpolationMillis = newTime
                            googleMapController.postEvent(EnabledEvent(false))
                        }

                        var interpolatedLatLng = LatLng(
                            t * targetLocation.latitude + (1 - t) * startLocation.latitude,
                            t * targetLocation.longitude + (1 - t) * startLocation.longitude
                        )

                        // Once t passes 1, the point is snapped exactly onto the target so it does
                        // not overshoot.
                        if (t >= 1.0f) {
                            interpolatedLatLng = targetLocation
                        }

                        // Tolerance is 0.1 metres; once t reaches 1 the point is the target itself.
                        var isInPolygon = PolyUtil.isLocationOnPath(interpolatedLatLng, optionsForInterpolation, false, 0.1)

                        // A point more than 0.1 m off the segment is skipped, and the marker stays
                        // where it is for that step.
                        if (isInPolygon) {
                            marker.position = interpolatedLatLng
                            // The bearing is measured after the move, from the marker's new
                            // position to the target.
                            interpolatedLatLng?.let { listener?.onRouteUpdated(Bearing(it, GeoBearing.bearingBetween(marker.position, targetLocation).toFloat().toDouble()), null, null) }
                        }

                        // Rescheduling stops once t reaches 1, which ends the animation.
                        if (t < 1.0f) {
                            handler.postDelayed(this, 25L)
                        }
                    } else {
                        handler.postDelayed(this, 25L)
                    }
                }
            })
        }
    }
}
