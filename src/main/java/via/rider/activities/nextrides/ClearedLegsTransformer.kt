/*
 * Returns every leg with its badge hidden and other fields unchanged.
 */
package via.rider.activities.nextrides

class ClearedLegsTransformer : LegsTransformer() {
    override fun transform(legs: List<LegPreviewConfiguration>) =
        legs.map { it.copy(shouldShowBadge = false) }.toList()
}
