/*
 * Extension conversions between GeoPoint and both the Google Maps LatLng and ViaLatLng, each
 * copying latitude and longitude across unchanged, in both directions.
 */
package via.rider.features.service_area

import com.google.android.gms.maps.model.LatLng
import via.rider.features.polygons.GeoPoint
import via.rider.frontend.entity.location.ViaLatLng

fun GeoPoint.toLatLng(): LatLng = LatLng(latitude, longitude)
fun LatLng.toGeoPoint(): GeoPoint = GeoPoint(latitude, longitude)

fun ViaLatLng.toGeoPointFromViaLatLng(): GeoPoint = GeoPoint(lat, lng)
fun GeoPoint.toViaLatLng(): ViaLatLng = ViaLatLng(latitude, longitude)
