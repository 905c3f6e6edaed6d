/*
 * Wait-for-ride zoom modes whose mParticleZoomMode strings reuse MultiLegZoomType's "route" and
 * "location".
 */
package via.rider.features.zoom_button.model.type

import java.io.Serializable

enum class WaitForRideZoomType(val mParticleZoomMode: String) : Serializable {
    PICKUP_AND_VAN("route"),
    PICKUP_AND_LOCATION("location")
}
