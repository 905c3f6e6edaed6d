package via.rider.features.zoom_button.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.use_case.CameraBoundsBuilder;
import via.rider.features.home_search_screen.usecase.ZoomStateCameraUpdateMapper;
import via.rider.features.poi.zoom.ZoomToBoundsCameraUpdate;
import via.rider.features.proposal.usecase.CameraBoundsUpdater;
import via.rider.features.trip_details.usecase.zoom_padding.BoundsCameraUpdate;
import via.rider.features.trip_details.usecase.zoom_padding.MapElementsCameraUpdate;
import via.rider.features.trip_details.usecase.zoom_padding.RoutePaddingCameraUpdate;
import via.rider.features.trip_details.usecase.zoom_padding.SinglePointCameraUpdate;
import via.rider.features.zoom_button.usecase.ZoomStateCameraUpdateUseCase;

/**
 * Dagger factory for {@link ZoomStateCameraUpdateUseCase}.
 *
 * <p>Provides a {@link ZoomStateCameraUpdateUseCase} instance
 * using dependencies from {@link ZoomButtonModule}.</p>
 */
public abstract class ZoomButtonUseCaseFactory implements Factory<ZoomStateCameraUpdateUseCase> {

    /**
     * Creates a {@link ZoomStateCameraUpdateUseCase} instance.
     *
     * @param module                                {@link ZoomButtonModule}
     * @param routePadding                          {@link RoutePaddingCameraUpdate}
     * @param mapElementsPadding                    {@link MapElementsCameraUpdate}
     * @param singlePointPadding                    {@link SinglePointCameraUpdate}
     * @param boundsPadding                         {@link BoundsCameraUpdate}
     * @param singlePointCameraUpdate               {@link ZoomStateCameraUpdateMapper}
     * @param mapOptions                            {@link ZoomToBoundsCameraUpdate}
     * @param boundsCameraUpdate                    {@link CameraBoundsUpdater}
     * @param cameraBoundsBuilder                   {@link CameraBoundsBuilder}
     * @return                                      {@link ZoomStateCameraUpdateUseCase}
     */
    public static ZoomStateCameraUpdateUseCase createZoomButtonUseCase(
            ZoomButtonModule module,
            RoutePaddingCameraUpdate routePadding,
            MapElementsCameraUpdate mapElementsPadding,
            SinglePointCameraUpdate singlePointPadding,
            BoundsCameraUpdate boundsPadding,
            ZoomStateCameraUpdateMapper singlePointCameraUpdate,
            ZoomToBoundsCameraUpdate mapOptions,
            CameraBoundsUpdater boundsCameraUpdate,
            CameraBoundsBuilder cameraBoundsBuilder) {
        // Eight collaborators are forwarded in parameter order. Several parameter names do not
        // match their types: singlePointCameraUpdate is a ZoomStateCameraUpdateMapper, mapOptions
        // is a ZoomToBoundsCameraUpdate, and boundsCameraUpdate is a CameraBoundsUpdater. Match by
        // type, not by name, when editing this call.
        return Preconditions.checkNotNullFromProvides(module.createZoomButtonUseCase(
                routePadding,
                mapElementsPadding,
                singlePointPadding,
                boundsPadding,
                singlePointCameraUpdate,
                mapOptions,
                boundsCameraUpdate,
                cameraBoundsBuilder));
    }
}
