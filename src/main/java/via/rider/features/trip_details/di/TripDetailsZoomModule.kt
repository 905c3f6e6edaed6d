/*
 * Wires the zoom-handling use cases for the trip details map into the singleton component. The
 * first-stop zoom is built here from the location provider and city manager. It is then passed,
 * with three other zoom handlers resolved elsewhere in the graph and the feedback eligibility
 * check, into the dispatching TripDetailsHandleZoomUseCase.
 */
package via.rider.features.trip_details.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.city.CityManager
import via.rider.features.feedback.RideFeedbackEligibility
import via.rider.features.trip_details.usecase.zoom_handling.MultiLegZoomHandler
import via.rider.features.trip_details.usecase.zoom_handling.TripDetailsHandleZoomUseCase
import via.rider.features.trip_details.usecase.zoom_handling.VanAndLocationZoomHandler
import via.rider.features.trip_details.usecase.zoom_handling.VanLocationZoomHandler
import via.rider.features.trip_details.usecase.zoom_handling.ZoomOnFirstStopAndLocation
import via.rider.util.ViaLocationProvider2

@Module
@InstallIn(SingletonComponent::class)
class TripDetailsZoomModule {

    /**
     * Unscoped, so each injection constructs a fresh handler.
     */
    @Provides
    fun provideZoomOnFirstStopAndLocationUseCase(
        viaLocationProvider: ViaLocationProvider2,
        cityManager: CityManager
    ): ZoomOnFirstStopAndLocation {
        return ZoomOnFirstStopAndLocation(
            viaLocationProvider,
            cityManager
        )
    }

    @Provides
    fun provideTripDetailsHandleZoomUseCase(
        tripDetailsZoomOnFirstStopAndLocationUseCase: ZoomOnFirstStopAndLocation,
        tripDetailsZoomOnRouteUseCase: MultiLegZoomHandler,
        tripDetailsZoomOnVanUseCase: VanLocationZoomHandler,
        tripDetailsZoomOnVanAndDropoffUseCase: VanAndLocationZoomHandler,
        feedbackRepository: RideFeedbackEligibility
    ): TripDetailsHandleZoomUseCase {
        // Handlers go in constructor order: first stop, route, van, then van and dropoff, followed
        // by feedback eligibility.
        return TripDetailsHandleZoomUseCase(
            tripDetailsZoomOnFirstStopAndLocationUseCase,
            tripDetailsZoomOnRouteUseCase,
            tripDetailsZoomOnVanUseCase,
            tripDetailsZoomOnVanAndDropoffUseCase,
            feedbackRepository
        )
    }
}
