/*
 * Supplies the EventPublisher that RiderAppModule.provideEventBus builds from a Context, and
 * throws via Dagger's null check instead of returning null.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.eventbus.EventPublisher;

public abstract class EventBusFactory implements Factory<EventPublisher> {
  public static EventPublisher provideEventBus(RiderAppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideEventBus(context));
  }
}
