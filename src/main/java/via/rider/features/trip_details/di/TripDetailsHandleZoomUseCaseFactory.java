/*
 * Supplies TripDetailsHandleZoomUseCase to the Dagger graph. TripDetailsZoomModule builds it from
 * four zoom handlers and a RideFeedbackEligibility check. One of those handlers,
 * ZoomOnFirstStopAndLocation, is itself produced by ZoomHandlingFactory.
 */
package via.rider.features.trip_details.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.feedback.RideFeedbackEligibility;
import via.rider.features.trip_details.usecase.zoom_handling.MultiLegZoomHandler;
import via.rider.features.trip_details.usecase.zoom_handling.TripDetailsHandleZoomUseCase;
import via.rider.features.trip_details.usecase.zoom_handling.VanAndLocationZoomHandler;
import via.rider.features.trip_details.usecase.zoom_handling.VanLocationZoomHandler;
import via.rider.features.trip_details.usecase.zoom_handling.ZoomOnFirstStopAndLocation;

public abstract class TripDetailsHandleZoomUseCaseFactory implements Factory<TripDetailsHandleZoomUseCase> {
    /**
     * The module is used only as the receiver and is not passed on. The five collaborators go to
     * it in the order they are declared here, and each call asks the module for a new result
     * because nothing is cached.
     */
    public static TripDetailsHandleZoomUseCase provideTripDetailsHandleZoomUseCase(
            TripDetailsZoomModule module,
            ZoomOnFirstStopAndLocation zoomOnFirstStopAndLocation,
            MultiLegZoomHandler multiLegZoomHandler,
            VanLocationZoomHandler vanLocationZoomHandler,
            VanAndLocationZoomHandler vanAndLocationZoomHandler,
            RideFeedbackEligibility rideFeedbackEligibility) {
        // If the module returns null, checkNotNullFromProvides throws NullPointerException here,
        // so no consumer of the use case ever gets a null instance.
        return Preconditions.checkNotNullFromProvides(
                module.provideTripDetailsHandleZoomUseCase(
                    zoomOnFirstStopAndLocation,
                    multiLegZoomHandler,
                    vanLocationZoomHandler,
                    vanAndLocationZoomHandler,
                    rideFeedbackEligibility));
    }
}
