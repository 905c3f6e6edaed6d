/*
 * Lists the ways a point of interest can appear on the map. Each constant's toString returns its
 * lowercase snake_case spelling, while name keeps the uppercase form.
 */
package via.rider.frontend.entity.pois.enums

enum class DisplayOnMapType {
    DISPLAY_ICON_ONLY {
        override fun toString() = "display_icon_only"
    },
    DISPLAY_TEXT_ONLY {
        override fun toString() = "display_text_only"
    },
    HIDE {
        override fun toString() = "hide"
    },
    DISPLAY_BOTH_ICON_AND_TEXT {
        override fun toString() = "display_both_icon_and_text"
    }
}
