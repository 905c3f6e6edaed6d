/*
 * Supplies BoundsCameraUpdate to the Dagger graph, built by ZoomButtonModule from a
 * MarkerSizeCalculator. ZoomButtonUseCaseFactory takes the result as its boundsPadding argument.
 */
package via.rider.features.zoom_button.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.trip_details.usecase.zoom_padding.BoundsCameraUpdate;
import via.rider.features.zoom_button.MarkerSizeCalculator;

public abstract class ZoomPaddingCFactory implements Factory<BoundsCameraUpdate> {
    /**
     * The method is static and keeps no fields, so every call asks the module again. A null result
     * becomes a NullPointerException here.
     */
    public static BoundsCameraUpdate provideTripDetailsVanAndDropoffCameraUpdateUseCase(ZoomButtonModule module,
                                                                                        MarkerSizeCalculator markerSizeCalculator) {
        // The marker size calculator is the only input; the result goes through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(module.provideTripDetailsVanAndDropoffCameraUpdateUseCase(markerSizeCalculator));
    }
}
