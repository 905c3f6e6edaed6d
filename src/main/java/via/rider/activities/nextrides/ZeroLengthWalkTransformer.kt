package via.rider.activities.nextrides

import via.rider.frontend.entity.ride.recurring.LegPreview

class ZeroLengthWalkTransformer : LegsTransformer() {

    private fun isNotZeroLengthWalk(legPreview: LegPreview): Boolean {
        // Only walking legs with a duration of exactly 0 are dropped, and non-walking legs are
        // always kept.
        return !legPreview.isWalkingType() || (legPreview.duration != 0)
    }

    override fun transform(legs: List<LegPreviewConfiguration>): List<LegPreviewConfiguration> {
        // First, apply the isNotZeroLengthWalk logic to determine if legs should be hidden
        val afterShouldKeepLeg = legs.map { legPreviewConfiguration ->
            val shouldKeep = isNotZeroLengthWalk(legPreviewConfiguration.legPreview)
            legPreviewConfiguration.copy(shouldShow = shouldKeep)
        }

        // Keep only the legs that should be shown
        return afterShouldKeepLeg.filter { it.shouldShow }
    }

    /**
     * Reports that this transformer removes legs from the list.
     */
    override fun isFilteringEnabled(): Boolean = true
}
