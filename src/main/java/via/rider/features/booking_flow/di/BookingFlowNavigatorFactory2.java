/*
 * Supplies the BookingFlowNavigator binding by delegating to createBookingFlowNavigator on a
 * BookingFlowNavigatorFactory instance, passing the dialog manager, trip state machine and Android
 * Resources unchanged.
 */
package via.rider.features.booking_flow.di;

import android.content.res.Resources;

import dagger.internal.Preconditions;

import via.rider.features.booking_flow.BookingFlowNavigator;
import via.rider.features.dialog.DialogManager;
import via.rider.statemachine.TripStateMachine;

/**
 * Factory for the navigator; the module builds it and Preconditions.checkNotNullFromProvides checks the result before returning.
 */
public abstract class BookingFlowNavigatorFactory2 implements dagger.internal.Factory<BookingFlowNavigator> {
  /**
   * A null from createBookingFlowNavigator becomes a NullPointerException at this call, so a null
   * navigator never reaches its consumers.
   */
  public static BookingFlowNavigator create(BookingFlowNavigatorFactory bookingFlowNavigatorFactory,
      DialogManager dialogManager, TripStateMachine tripStateMachine, Resources resources) {
    return Preconditions.checkNotNullFromProvides(bookingFlowNavigatorFactory.createBookingFlowNavigator(dialogManager, tripStateMachine, resources));
  }
}
