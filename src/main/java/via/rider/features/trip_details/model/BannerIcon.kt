/*
 * Ties each banner icon constant to a drawable resource and looks one up by name.
 */
package via.rider.features.trip_details.model

import androidx.annotation.DrawableRes
import ridewithvia.mts.maricopamet.R

enum class BannerIcon(@DrawableRes val resource: Int) {
    INFO(R.drawable.ic_info)
    ;

    companion object {
        fun findByName(s: String): BannerIcon? {
            for (iconByName in BannerIcon.values()) {
                // Case is ignored, so "info" finds INFO; no match returns null.
                if (iconByName.name.equals(s, ignoreCase = true)) {
                    return iconByName
                }
            }
            return null
        }
    }
}
