/*
 * Holds one leg preview and the display flags for it, all of which default to true.
 */
package via.rider.activities.nextrides

import via.rider.frontend.entity.ride.recurring.LegPreview

data class LegPreviewConfiguration (
    val legPreview: LegPreview,
    val shouldShow: Boolean = true,
    val shouldShowBadge: Boolean = true,
    val shouldShowArrow: Boolean = true
)
