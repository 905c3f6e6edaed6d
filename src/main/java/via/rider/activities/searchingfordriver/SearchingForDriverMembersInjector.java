package via.rider.activities.searchingfordriver;

import via.rider.activities.searchingfordriver.usecase.PickupCameraUpdateProvider;
import via.rider.eventbus.EventPublisher;
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository;
import via.rider.features.heartbeat.FastHeartbeatUntilRideStatusChangeUseCase;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.heartbeat.HeartBeatSender;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.repository.RideProposalRepository;

/**
 * Holds static setters that each write one dependency straight into a field of a
 * SearchingForDriverActivity. The class is abstract, and only these static methods are used. Each
 * setter assigns its argument with no null check, so a null argument leaves that field null, and a
 * second call simply overwrites the earlier value. Because the setters touch fields directly,
 * those fields must stay visible from this package.
 */
public abstract class SearchingForDriverMembersInjector implements dagger.MembersInjector<SearchingForDriverActivity> {

    /**
     * Sets cameraUpdateUseCase, the activity's pickup camera update provider.
     */
    public static void injectCameraUpdateUseCase(SearchingForDriverActivity searchingForDriverActivity, PickupCameraUpdateProvider pickupCameraUpdateProvider) {
        searchingForDriverActivity.cameraUpdateUseCase = pickupCameraUpdateProvider;
    }

    public static void injectHeartBeatSender(SearchingForDriverActivity searchingForDriverActivity, HeartBeatSender heartBeatSender) {
        // The HeartBeatSender is stored in the activity's heartBeatManager field, not in a field
        // named after the sender.
        searchingForDriverActivity.heartBeatManager = heartBeatSender;
    }

    public static void injectHeartBeatManager(SearchingForDriverActivity searchingForDriverActivity, HeartBeatManager heartBeatManager) {
        // The HeartBeatManager argument lands in heartBeatRepository, so the two heartbeat setters
        // write different fields.
        searchingForDriverActivity.heartBeatRepository = heartBeatManager;
    }

    public static void injectEventPublisher(SearchingForDriverActivity searchingForDriverActivity, EventPublisher eventPublisher) {
        // Stores the publisher reference as given, replacing any one already set.
        searchingForDriverActivity.eventPublisher = eventPublisher;
    }

    public static void injectExceptionHandler(SearchingForDriverActivity searchingForDriverActivity, ExceptionHandlerWrapper exceptionHandlerWrapper) {
        searchingForDriverActivity.exceptionHandler = exceptionHandlerWrapper;
    }

    /**
     * Sets fastHeartbeatUseCase; these setters may run in any order, as each
     * writes a separate field.
     */
    public static void injectFastHeartbeatUseCase(SearchingForDriverActivity searchingForDriverActivity, FastHeartbeatUntilRideStatusChangeUseCase fastHeartbeatUntilRideStatusChangeUseCase) {
        searchingForDriverActivity.fastHeartbeatUseCase = fastHeartbeatUntilRideStatusChangeUseCase;
    }

    public static void injectRideProposalRepository(SearchingForDriverActivity searchingForDriverActivity, RideProposalRepository rideProposalRepository) {
        // The repository is assigned as passed and is not checked for null.
        searchingForDriverActivity.rideProposalRepository = rideProposalRepository;
    }

    public static void injectProposalFlowHelperRepository(SearchingForDriverActivity searchingForDriverActivity, ProposalFlowHelperRepository proposalFlowHelperRepository) {
        searchingForDriverActivity.proposalFlowHelperRepository = proposalFlowHelperRepository;
    }
}
