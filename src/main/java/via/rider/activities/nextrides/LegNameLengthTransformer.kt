/*
 * Decides for each leg whether its badge label stays shown, hiding it when the leg has no icon and
 * its name is too long to fit. Via-type legs are judged by service icon URL and service name,
 * other legs by line icon URL and line name. In every other case the incoming badge flag is
 * returned unchanged, so this pass can turn badges off but never on.
 */
package via.rider.activities.nextrides

class LegNameLengthTransformer : LegsTransformer() {

    private fun shouldShowLabel(legPreviewConfiguration: LegPreviewConfiguration): Boolean {
        val showBadge = legPreviewConfiguration.shouldShowBadge
        val legPreview = legPreviewConfiguration.legPreview

        return if (legPreview.isViaType()) {
            val hasIconUrl = !legPreview.serviceIconUrl.isNullOrEmpty()

            if (hasIconUrl) {
                showBadge
            } else {
                val serviceName = legPreview.serviceName
                // A name longer than the threshold, e.g. a seven-letter name (7 > 6), hides the
                // badge; a name of six or fewer characters, or a missing one, keeps the incoming
                // flag.
                if (!serviceName.isNullOrEmpty() && serviceName.length > MAX_NAME_CHARACTER_THRESHOLD) {
                    false
                } else {
                    showBadge
                }
            }
        } else {
            val hasLineUrl = !legPreview.lineIconUrl.isNullOrEmpty()

            if (hasLineUrl) {
                showBadge
            } else {
                val lineName = legPreview.lineName
                if (!lineName.isNullOrEmpty() && lineName.length > MAX_NAME_CHARACTER_THRESHOLD) {
                    false
                } else {
                    showBadge
                }
            }
        }
    }

    override fun transform(legs: List<LegPreviewConfiguration>): List<LegPreviewConfiguration> =
        legs.map { it.copy(shouldShowBadge = shouldShowLabel(it)) }

    companion object {
        const val MAX_NAME_CHARACTER_THRESHOLD = 6
    }
}
