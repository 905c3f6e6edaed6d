/*
 * Back callback that passes the drawer's onBack to the view model's onBackClick.
 */
package via.rider.features.booking_flow.ui

import via.rider.features.booking_flow.viewmodel.BookingFlowViewModel

internal class BookingFlowDrawerWithScopeOnBackCallbackClosure(
    private val viewModel: BookingFlowViewModel,
    private val drawer: BookingFlowDrawer,
) : () -> Unit {

    override fun invoke() {
        // onBack is read at call time.
        viewModel.onBackClick(drawer.onBack)
    }
}
