/*
 * Polyline styling read by Jackson: thickness, a pattern string, color and zoom level, each null
 * when its key is absent.
 */
package via.rider.frontend.entity.location

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class PolylineStyle @JsonCreator constructor(
    @JsonProperty("thickness") val thickness: Thickness?,
    @JsonProperty("pattern") val pattern: String?,
    @JsonProperty("color") val color: String?,
    @JsonProperty("zoom_level") val zoomLevel: Int?
) {
    /**
     * Lists SOLID and DOT, while the pattern field itself is typed String.
     */
    enum class PolylinePattern {
        SOLID,
        DOT
    }
}
