package via.rider.features.extra_passengers.ui

/**
 * No-op callback used by the plus-one types drawer content.
 */
internal object PassengersDrawerScreenPlusOneTypesDrawerContentClosure : () -> Unit {
    /**
     * Does nothing on each call, so invoking it any number of times is harmless.
     */
    override fun invoke() = Unit
}
