/*
 * In-ride zoom modes, each tagged with an mParticleZoomMode string; Serializable enum.
 */
package via.rider.features.zoom_button.model.type

import java.io.Serializable

enum class InRideZoomType(val mParticleZoomMode: String) : Serializable {
    VAN_AND_DROPOFF("routelocation"),
    VAN_LOCATION("mylocation")
}
