/*
 * Keeps a leg's badge only if it was already shown and the leg has neither a service icon URL nor
 * a line icon URL; a leg with either icon, or with its badge already off, ends up with the badge
 * off.
 */
package via.rider.activities.nextrides

class NoIconLegTransformer : LegsTransformer() {

    private fun isWithoutIcons(legPreviewConfiguration: LegPreviewConfiguration): Boolean {
        val showBadge = legPreviewConfiguration.shouldShowBadge
        val legPreview = legPreviewConfiguration.legPreview
        val hasIcons = if (showBadge) {
            val serviceIconUrl = legPreview.serviceIconUrl
            !serviceIconUrl.isNullOrEmpty() || !legPreview.lineIconUrl.isNullOrEmpty()

        } else {
            false
        }
        return showBadge && !hasIcons
    }

    override fun transform(legs: List<LegPreviewConfiguration>) =
        legs.map { it.copy(shouldShowBadge = isWithoutIcons(it)) }
}
