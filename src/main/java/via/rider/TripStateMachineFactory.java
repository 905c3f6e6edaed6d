/*
 * Returns the TripStateMachine from RiderAppModule.provideTripStateMachine, which takes no inputs,
 * and throws if the result is null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.statemachine.TripStateMachine;

public abstract class TripStateMachineFactory implements Factory<TripStateMachine> {
  public static TripStateMachine provideTripStateMachine(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideTripStateMachine());
  }
}
