package via.rider.features.common.ui

// Default predicate: every item is followed by a divider.
internal object PlexLazyColumnPlexLazyColumnClosure : (Int, Boolean, Boolean) -> Boolean {
    /**
     * Ignores all three arguments, so a divider follows the last item too.
     */
    override fun invoke(index: Int, isFirst: Boolean, isLast: Boolean) = true
}
