package via.rider.features.extra_passengers.ui

/**
 * No-op callback used by [PassengersDrawerScreen].
 */
internal object PassengersDrawerScreenClosure : () -> Unit {
    /**
     * Returns Unit without reading or changing any state, so callers can pass it wherever an
     * action is optional.
     */
    override fun invoke() = Unit
}
