/*
 * Supplies ZoomStateCameraUpdateMapper to the Dagger graph, built by ZoomButtonModule from a
 * MarkerSizeCalculator. ZoomButtonUseCaseFactory takes the result as its singlePointCameraUpdate
 * argument.
 */
package via.rider.features.zoom_button.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.home_search_screen.usecase.ZoomStateCameraUpdateMapper;
import via.rider.features.zoom_button.MarkerSizeCalculator;

public abstract class HomeSearchZoomFactory implements Factory<ZoomStateCameraUpdateMapper> {
    /**
     * Nothing is cached, and each call runs the module method again.
     */
    public static ZoomStateCameraUpdateMapper provideZoomOnPointCameraUpdateUseCase(
            ZoomButtonModule module,
            MarkerSizeCalculator markerSizeCalculator) {
        // The marker size calculator is the only input; the result goes through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(module.provideZoomOnPointCameraUpdateUseCase(markerSizeCalculator));
    }
}
