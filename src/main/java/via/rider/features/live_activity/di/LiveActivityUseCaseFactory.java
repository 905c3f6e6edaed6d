/*
 * Supplies the LiveActivityAvailability use case by passing the Flexity reader config repository
 * to TripDetailsNotificationModule.createLiveActivityUseCase and refusing a null result.
 */
package via.rider.features.live_activity.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.features.live_activity.usecase.LiveActivityAvailability;

public abstract class LiveActivityUseCaseFactory implements Factory<LiveActivityAvailability> {
    /**
     * If the module returns null, checkNotNullFromProvides throws NullPointerException instead of
     * handing null to the caller.
     */
    public static LiveActivityAvailability provideLiveActivityUseCase(TripDetailsNotificationModule instance, FlexityReaderConfigRepository configRepository) {
        return Preconditions.checkNotNullFromProvides(instance.createLiveActivityUseCase(configRepository));
    }
}
