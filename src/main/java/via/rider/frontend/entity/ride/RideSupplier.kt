/*
 * Lists the ride supplier kinds. Each one stores in textId the Android string resource id of its
 * display label, which must be resolved through the app's resources to get the text.
 */
package via.rider.frontend.entity.ride

import java.io.Serializable

import ridewithvia.mts.maricopamet.R

enum class RideSupplier(var textId: Int) : Serializable {
    VIA(R.string.ride_supplier_via),
    FLEX(R.string.ride_supplier_flex),
    VIA_EXPRESS(R.string.ride_supplier_via_express),
    VIA_PRIVATE(R.string.ride_supplier_via_private),
    PUBLIC_TRANSPORT(R.string.ride_supplier_public_transport),
    AUTONOMOUS_VEHICLE(R.string.ride_supplier_autonomous_vehicle)
}
