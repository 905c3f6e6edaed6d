/*
 * Collector that re-runs the booking markers view model's state handling on each drawer-screen
 * emission and flags whether trip details are shown.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.trip_details.ui.TripDetailsDrawerScreen
import via.statemachine.interfaces.SpecificStateChangeListener

internal class DrawerScreenCollector(private val viewModel: BookingMarkersViewModel) : FlowCollector<DrawerScreen> {

    override suspend fun emit(value: DrawerScreen) {
        // Without a current state there is nothing to re-enter, so the emission is ignored.
        if (viewModel.currentState != null) {
            // The current state is passed as both the previous and the next state with
            // STATE_ENTERED, which replays entry into the same state.
            viewModel.handleStateChange(
                viewModel.currentState,
                viewModel.currentState,
                SpecificStateChangeListener.StateChangeType.STATE_ENTERED,
                value is TripDetailsDrawerScreen
            )
        }
    }
}
