/*
 * Builds a BookingFlowNavigator by hand from its three collaborators, passing them in the
 * constructor's order, which puts resources before the trip state machine.
 */
package via.rider.features.booking_flow.di

import android.content.res.Resources
import via.rider.features.booking_flow.BookingFlowNavigator
import via.rider.features.dialog.DialogManager
import via.rider.statemachine.TripStateMachine

class BookingFlowNavigatorFactory {
    fun createBookingFlowNavigator(
        dialogManager: DialogManager,
        tripStateMachine: TripStateMachine,
        resources: Resources
    ): BookingFlowNavigator {
        return BookingFlowNavigator(dialogManager, resources, tripStateMachine)
    }
}
