/*
 * Wrapper that forwards each call to the stored back callback.
 */
package via.rider.features.booking_flow.ui

internal class BookingFlowDrawerWithScopeClosure2x1(
    private val onBackCallback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onBackCallback()
    }
}
