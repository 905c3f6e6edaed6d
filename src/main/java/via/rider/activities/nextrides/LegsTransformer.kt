/*
 * Base for passes rewriting leg configurations; reports filtering off unless a subclass overrides.
 */
package via.rider.activities.nextrides

abstract class LegsTransformer {
    abstract fun transform(legs: List<LegPreviewConfiguration>): List<LegPreviewConfiguration>

    open fun isFilteringEnabled(): Boolean = false
}
