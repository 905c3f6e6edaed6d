/*
 * Base for map markers drawn at one coordinate, picked out by the marker helpers.
 */
package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

abstract class MarkerModel : MapElementModel {
    abstract val latLng: ViaLatLng
}
