/*
 * Multi-leg zoom modes; each constant maps to an mParticleZoomMode string.
 */
package via.rider.features.zoom_button.model.type

import java.io.Serializable

enum class MultiLegZoomType(val mParticleZoomMode: String) : Serializable {
    ROUTE("route"),
    LOCATION("location")
}
