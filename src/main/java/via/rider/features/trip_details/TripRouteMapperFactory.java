package via.rider.features.trip_details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.common.PersonNameFormatter;
import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.trip_details.mapper.TripRouteMapper;
import via.rider.features.trip_details.usecase.IntermodalSeriesCheck;
import via.rider.repository.LocalFeatureToggleRepository;

/**
 * Factory for creating instances of {@link TripRouteMapper}.
 */
public abstract class TripRouteMapperFactory implements Factory<TripRouteMapper> {

    /**
     * Provides an instance of {@link TripRouteMapper}.
     *
     * @param tripDetailsModule The module containing the provider method.
     * @param heartBeatManager  {@link HeartBeatManager} instance.
     * @return A configured instance of {@link TripRouteMapper}.
     */
    public static TripRouteMapper provideTripRouteMapper(
            TripDetailsModule tripDetailsModule,
            HeartBeatManager heartBeatManager,
            PersonNameFormatter personNameFormatter,
            LocalFeatureToggleRepository localFeatureToggleRepository,
            FlexityReaderConfigRepository flexityReaderConfigRepository,
            IntermodalSeriesCheck intermodalSeriesCheck) {
        // Five collaborators are forwarded in parameter order; the module itself is not passed on.
        // The result goes through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(tripDetailsModule.provideTripRouteMapper(
                heartBeatManager,
                personNameFormatter,
                localFeatureToggleRepository,
                flexityReaderConfigRepository,
                intermodalSeriesCheck));
    }
}
