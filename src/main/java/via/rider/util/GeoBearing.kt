/*
 * Computes the initial great-circle bearing from start to end, in degrees clockwise from north, in
 * the range [0, 360).
 */
package via.rider.util

import com.google.android.gms.maps.model.LatLng
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object GeoBearing {
    @JvmStatic
    fun bearingBetween(start: LatLng, end: LatLng): Double {
        val lat1 = Math.toRadians(start.latitude)
        val lat2 = Math.toRadians(end.latitude)
        val deltaLon = Math.toRadians(end.longitude - start.longitude)

        val y = sin(deltaLon) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(deltaLon)

        val bearing = Math.toDegrees(atan2(y, x))
        // atan2 gives -180..180 degrees, so adding 360 and taking the remainder maps, for example,
        // -90 to 270.
        return (bearing + 360.0) % 360.0
    }
}
