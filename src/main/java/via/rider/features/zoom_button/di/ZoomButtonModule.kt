/*
 * Registers in Hilt's singleton component how the zoom button's camera-update use case is built.
 * createZoomButtonUseCase gathers eight camera-update strategies and passes each one to
 * ZoomStateCameraUpdateUseCase by named argument. Five of those strategies come from the provider
 * methods below, each built from an injected MarkerSizeCalculator. No provider has a scope
 * annotation, so each request for one of these types builds a new instance.
 */
package via.rider.features.zoom_button.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.common.use_case.CameraBoundsBuilder
import via.rider.features.home_search_screen.usecase.ZoomStateCameraUpdateMapper
import via.rider.features.poi.zoom.ZoomToBoundsCameraUpdate
import via.rider.features.proposal.usecase.CameraBoundsUpdater
import via.rider.features.trip_details.usecase.zoom_padding.BoundsCameraUpdate
import via.rider.features.trip_details.usecase.zoom_padding.MapElementsCameraUpdate
import via.rider.features.trip_details.usecase.zoom_padding.RoutePaddingCameraUpdate
import via.rider.features.trip_details.usecase.zoom_padding.SinglePointCameraUpdate
import via.rider.features.zoom_button.MarkerSizeCalculator
import via.rider.features.zoom_button.usecase.ZoomStateCameraUpdateUseCase

/**
 * Dagger must create an instance of this module because it is a class with instance provider
 * methods. Installing it in SingletonComponent makes these bindings available to every injection
 * site in the application graph.
 */
@Module
@InstallIn(SingletonComponent::class)
/**
 * Dependency Injection module for the zoom button feature.
 * Provides all dependencies required to create and configure
 * the [ZoomStateCameraUpdateUseCase].
 */
class ZoomButtonModule {

    /**
     * Provides the central zoom calculation engine.
     *
     * Aggregates all zoom strategy use cases and injects them
     * into [ZoomStateCameraUpdateUseCase].
     */
    @Provides
    fun createZoomButtonUseCase(
        getTripDetailsFirstStopAndLocationCameraUpdateUseCase: RoutePaddingCameraUpdate,
        getTripDetailsWholeRouteCameraUpdateUseCase: MapElementsCameraUpdate,
        getTripDetailsVanLocationCameraUpdateUseCase: SinglePointCameraUpdate,
        getTripDetailsVanAndDropoffCameraUpdateUseCase: BoundsCameraUpdate,
        getZoomOnPointCameraUpdateUseCase: ZoomStateCameraUpdateMapper,
        getZoomOnCirclePOIPointsCameraUpdateUseCase: ZoomToBoundsCameraUpdate,
        getProposalsZoomOnOriginAndDestinationUseCase: CameraBoundsUpdater,
        getGenericPointsCameraUpdateUseCase: CameraBoundsBuilder
    ): ZoomStateCameraUpdateUseCase {
        // Dagger resolves each parameter by its type only, so the parameter names are just labels.
        // For example, the parameter named for van and dropoff receives a BoundsCameraUpdate. The
        // arguments are passed by name, so their order here does not have to match the
        // constructor's.
        return ZoomStateCameraUpdateUseCase(
            getTripDetailsFirstStopAndLocationCameraUpdate = getTripDetailsFirstStopAndLocationCameraUpdateUseCase,
            getTripDetailsWholeRouteCameraUpdate = getTripDetailsWholeRouteCameraUpdateUseCase,
            getTripDetailsVanLocationCameraUpdate = getTripDetailsVanLocationCameraUpdateUseCase,
            getTripDetailsVanAndDropoffCameraUpdateUseCase = getTripDetailsVanAndDropoffCameraUpdateUseCase,
            getZoomOnPointCameraUpdateUseCase = getZoomOnPointCameraUpdateUseCase,
            getZoomOnCirclePOIPointsCameraUpdateUseCase = getZoomOnCirclePOIPointsCameraUpdateUseCase,
            getProposalsZoomOnOriginAndDestinationUseCase = getProposalsZoomOnOriginAndDestinationUseCase,
            getGenericPointsCameraUpdateUseCase = getGenericPointsCameraUpdateUseCase
        )
    }

    /**
     * Each provider from here down passes its MarkerSizeCalculator straight to a constructor, and
     * each result feeds one parameter of createZoomButtonUseCase. Dagger checks at compile time
     * that every such parameter has a binding, so removing a provider shows up as a build error
     * rather than a runtime failure.
     */
    @Provides
    fun provideTripDetailsVanAndDropoffCameraUpdateUseCase(mapElementsSizeAdapter: MarkerSizeCalculator): BoundsCameraUpdate
    {
        return BoundsCameraUpdate(mapElementsSizeAdapter)
    }

    @Provides
    fun provideTripDetailsVanLocationCameraUpdateUseCase(mapElementsSizeAdapter: MarkerSizeCalculator): SinglePointCameraUpdate {
        return SinglePointCameraUpdate(mapElementsSizeAdapter)
    }

    /**
     * ZoomStateCameraUpdateMapper comes from the home search screen package. It is bound here and
     * reaches the use case as getZoomOnPointCameraUpdateUseCase.
     */
    @Provides
    fun provideZoomOnPointCameraUpdateUseCase(mapElementsSizeAdapter: MarkerSizeCalculator): ZoomStateCameraUpdateMapper{
        return ZoomStateCameraUpdateMapper(mapElementsSizeAdapter)
    }

    @Provides
    fun provideTripDetailsFirstStopAndLocationCameraUpdateUseCase(mapElementsSizeAdapter: MarkerSizeCalculator): RoutePaddingCameraUpdate{
        return RoutePaddingCameraUpdate(mapElementsSizeAdapter)
    }

    /**
     * Supplies the MapElementsCameraUpdate that createZoomButtonUseCase passes on as
     * getTripDetailsWholeRouteCameraUpdate.
     */
    @Provides
    fun provideTripDetailsWholeRouteCameraUpdateUseCase(mapElementsSizeAdapter: MarkerSizeCalculator): MapElementsCameraUpdate{
        return MapElementsCameraUpdate(mapElementsSizeAdapter)
    }
}
