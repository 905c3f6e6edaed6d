/*
 * Idle zoom modes, each carrying an mParticleZoomMode string; Serializable for Java serialization.
 */
package via.rider.features.zoom_button.model.type

import java.io.Serializable

enum class IdleZoomType(val mParticleZoomMode: String) : Serializable {
    CURRENT_LOCATION("location")
}
