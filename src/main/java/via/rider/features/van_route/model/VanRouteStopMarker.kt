/*
 * Map marker model for one stop on the van route.
 */
package via.rider.features.van_route.model

import via.rider.features.map.MarkerModel
import via.rider.frontend.entity.location.ViaLatLng

data class VanRouteStopMarker(
    override val latLng: ViaLatLng,
) : MarkerModel(){
    companion object{
        /**
         * Builds a name for each leg by appending the index, so leg 2 gives VanRouteStopMarker_2.
         */
        fun buildMarkerName(legIndex : Int) : String{
            return "VanRouteStopMarker_$legIndex"
        }
    }
}
