/*
 * Supplies ZoomOnFirstStopAndLocation to the Dagger graph by having TripDetailsZoomModule build it
 * from a ViaLocationProvider2 and a CityManager. TripDetailsHandleZoomUseCaseFactory takes the
 * result as its first handler.
 */
package via.rider.features.trip_details.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.features.trip_details.usecase.zoom_handling.ZoomOnFirstStopAndLocation;
import via.rider.util.ViaLocationProvider2;

public abstract class ZoomHandlingFactory implements Factory<ZoomOnFirstStopAndLocation> {
    /**
     * The method is static and holds no fields, so every call goes to the module again.
     */
    public static ZoomOnFirstStopAndLocation provideZoomOnFirstStopAndLocationUseCase(
            TripDetailsZoomModule module,
            ViaLocationProvider2 viaLocationProvider,
            CityManager cityManager) {
        // Location provider and city manager are forwarded in that order; the result goes through
        // Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(module.provideZoomOnFirstStopAndLocationUseCase(viaLocationProvider, cityManager));
    }
}
