package via.rider.activities.nextrides

class WalkingEndpointsTransformer : LegsTransformer() {

    private fun shouldKeepLeg(
        index: Int,
        legPreviewConfiguration: LegPreviewConfiguration,
        legs: List<LegPreviewConfiguration>
    ): Boolean {
        // Walking legs are kept only as the first or last leg. With walk, bus, walk, bus, walk,
        // only the middle walk is dropped.
        return !legPreviewConfiguration.legPreview.isWalkingType() || index == 0 || index == legs.lastIndex
    }

    /**
     * The lastIndex is taken from the input list, so the endpoints are judged before any
     * filtering.
     */
    override fun transform(legs: List<LegPreviewConfiguration>): List<LegPreviewConfiguration> {
        // First, apply the shouldKeepLeg logic to determine if non-endpoint walking legs should be hidden
        val afterShouldKeepLeg = legs.mapIndexed { index, legPreviewConfiguration ->
            val shouldKeep = shouldKeepLeg(index, legPreviewConfiguration, legs)
            legPreviewConfiguration.copy(shouldShow = shouldKeep)
        }

        // Now filter to exclude any leg with shouldShow == false
        return afterShouldKeepLeg.filter { it.shouldShow }
    }
}
