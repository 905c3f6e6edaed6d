/*
 * Pairs a marker, which may be null, with two flags: isSelectedStation and isEdgeOnPolyline.
 */
package via.rider.controllers.googlemap

import com.google.android.gms.maps.model.Marker

class StationMarker(val marker: Marker?, val isSelectedStation: Boolean, val isEdgeOnPolyline: Boolean)
