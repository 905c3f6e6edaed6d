/*
 * Static setters that write dependencies straight into MyNextJourneysActivity fields, each method
 * assigning one value to one field without checks, so a null argument is stored as null.
 */
package via.rider.activities.nextrides;

import via.rider.features.cancellation.use_case.CancelReasonsEnabledUseCase;
import via.rider.features.dialog.DialogManager;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.preschedule_confirmation.usecase.DateLabelFormatter;
import via.rider.features.preschedule_confirmation.usecase.DateRangeFormatter;

public abstract class MyNextJourneysMembersInjector implements dagger.MembersInjector<MyNextJourneysActivity> {

    public static void injectDialogManager(MyNextJourneysActivity instance, DialogManager manager) {
        instance.dialogManager = manager;
    }

    /**
     * Method names differ from their targets: this one stores the DateLabelFormatter in
     * prescheduleHeaderUseCase.
     */
    public static void injectPrescheduleConfirmationUseCase(MyNextJourneysActivity instance, DateLabelFormatter useCase) {
        instance.prescheduleHeaderUseCase = useCase;
    }

    /**
     * Stores the DateRangeFormatter in prescheduleTimeUseCase.
     */
    public static void injectPrescheduleStatusUseCase(MyNextJourneysActivity instance, DateRangeFormatter useCase) {
        instance.prescheduleTimeUseCase = useCase;
    }

    /**
     * The CancelReasonsEnabledUseCase lands in cancelRideUseCase.
     */
    public static void injectCancellationUseCase(MyNextJourneysActivity instance, CancelReasonsEnabledUseCase useCase) {
        instance.cancelRideUseCase = useCase;
    }

    public static void injectHeartbeatManager(MyNextJourneysActivity instance, HeartBeatManager useCase) {
        instance.heartbeatManager = useCase;
    }
}
