package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

sealed class PolylineModel : MapElementModel {
    /**
     * Points joined in list order.
     */
    abstract val latLngList: List<ViaLatLng>
}
