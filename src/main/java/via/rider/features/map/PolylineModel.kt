/*
 * Base for map lines given by an ordered list of coordinates.
 */
package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

abstract class PolylineModel : MapElementModel {
    abstract val latLngs: List<ViaLatLng>
}
