/*
 * Extension functions that copy latitude and longitude from an Android Location or a Maps LatLng
 * into a ViaLatLng.
 */
package via.rider.frontend.entity.location

import android.location.Location
import com.google.android.gms.maps.model.LatLng

fun Location.toViaLatLng() = ViaLatLng(latitude, longitude)

fun LatLng.toViaLatLng() = ViaLatLng(latitude, longitude)
