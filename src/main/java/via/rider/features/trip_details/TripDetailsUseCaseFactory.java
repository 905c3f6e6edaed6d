package via.rider.features.trip_details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.eventbus.EventPublisher;
import via.rider.features.common.drawer.DrawerRouter;
import via.rider.features.common.use_case.BrowseEventResetter;
import via.rider.features.van_route.VanRouteRepository;

/**
 * An implementation of {@link Factory} for retrieving an instance
 * of {@link BrowseEventResetter} using dependencies from {@link TripDetailsModule}
 */
public abstract class TripDetailsUseCaseFactory implements Factory<BrowseEventResetter> {

    /**
     * Creates a new instance of {@link BrowseEventResetter}
     *
     * @param tripDetailsModule  {@link TripDetailsModule} containing the given dependencies
     * @param cancellationState {@link EventPublisher} containing the given dependencies
     * @return                  The created instance
     */
    public static BrowseEventResetter provideDrawerVanUseCase(TripDetailsModule tripDetailsModule,
                                                              EventPublisher cancellationState,
                                                              DrawerRouter drawerRouter,
                                                              VanRouteRepository vanRouteRepository) {
        // The parameter named cancellationState is the EventPublisher. It is forwarded first,
        // before the drawer router and van route repository, and the result goes through
        // Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(tripDetailsModule.provideDrawerVanUseCase(cancellationState, drawerRouter, vanRouteRepository));
    }
}
