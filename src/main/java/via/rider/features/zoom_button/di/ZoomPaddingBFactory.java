/*
 * Supplies RoutePaddingCameraUpdate to the Dagger graph, built by ZoomButtonModule from a
 * MarkerSizeCalculator. ZoomButtonUseCaseFactory takes the result as its routePadding argument.
 */
package via.rider.features.zoom_button.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.trip_details.usecase.zoom_padding.RoutePaddingCameraUpdate;
import via.rider.features.zoom_button.MarkerSizeCalculator;

public abstract class ZoomPaddingBFactory implements Factory<RoutePaddingCameraUpdate> {
    /**
     * The method is static and stateless, so each call goes to the module again. A null from the
     * module makes it throw NullPointerException.
     */
    public static RoutePaddingCameraUpdate provideTripDetailsFirstStopAndLocationCameraUpdateUseCase(
            ZoomButtonModule module,
            MarkerSizeCalculator markerSizeCalculator
    ) {
        // The marker size calculator is the only input; the result goes through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(module.provideTripDetailsFirstStopAndLocationCameraUpdateUseCase(markerSizeCalculator));
    }
}
