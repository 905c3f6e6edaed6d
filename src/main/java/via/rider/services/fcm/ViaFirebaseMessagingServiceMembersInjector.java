/*
 * Static helpers that each write one dependency straight into a field of a
 * ViaFirebaseMessagingService, so those fields must be reachable from this package rather than
 * private. The class is abstract and holds no state. Callers pass the target service and the
 * value. Each helper does a single assignment, with no null check and no required order between
 * helpers.
 */
package via.rider.services.fcm;

import com.google.gson.Gson;

import via.rider.features.live_activity.usecase.LiveActivityAvailability;
import via.rider.features.live_activity.view_controller.TripDetailsRemoteViewController;
import via.rider.repository.CredentialsRepository;
import via.rider.services.MessagingService;

public abstract class ViaFirebaseMessagingServiceMembersInjector
        implements dagger.MembersInjector<ViaFirebaseMessagingService> {
    public static void injectCredentialsRepository(
            ViaFirebaseMessagingService instance, CredentialsRepository credentialsRepository) {
        instance.credentialsRepository = credentialsRepository;
    }

    /**
     * Stores the FcmTokenServerCache in the service's fcmTokenServerCache field.
     */
    public static void injectEventProcessor(
            ViaFirebaseMessagingService instance, FcmTokenServerCache fcmTokenServerCache) {
        instance.fcmTokenServerCache = fcmTokenServerCache;
    }

    public static void injectGson(ViaFirebaseMessagingService instance, Gson gson) {
        instance.gson = gson;
    }

    /**
     * Stores the LiveActivityAvailability in isLiveActivityFTEnabledUseCase.
     */
    public static void injectLiveActivityUseCase(
            ViaFirebaseMessagingService instance, LiveActivityAvailability liveActivityAvailability) {
        instance.isLiveActivityFTEnabledUseCase = liveActivityAvailability;
    }

    /**
     * Stores the FcmTokenSyncUseCase in sendFcmTokenUseCase.
     */
    public static void injectMessageDispatcher(
            ViaFirebaseMessagingService instance, FcmTokenSyncUseCase fcmTokenSyncUseCase) {
        instance.sendFcmTokenUseCase = fcmTokenSyncUseCase;
    }

    public static void injectTripDetailsViewController(
            ViaFirebaseMessagingService instance,
            TripDetailsRemoteViewController tripDetailsRemoteViewController) {
        instance.tripDetailsRemoteViewController = tripDetailsRemoteViewController;
    }

    public static void injectServiceHelper(
            ViaFirebaseMessagingService instance,
            MessagingService messagingService) {
        instance.viaLeanplumFirebaseMessagingUseCase = messagingService;
    }
}
