package via.rider.features.extra_passengers.ui

/**
 * Defers back handling to the screen's onBackPressed, read at call time.
 */
internal class PassengersDrawerScreenPlusOneTypesDrawerContentClosure3x2x1x1x1(
    private val screen: PassengersDrawerScreen,
) : () -> Unit {
    /**
     * When onBackPressed is null nothing runs.
     */
    override fun invoke() {
        screen.onBackPressed?.invoke()
    }
}
