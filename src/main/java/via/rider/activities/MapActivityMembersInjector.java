/*
 * Stores the activity's dependencies, one static setter per MapActivity field. The class has no
 * state and every setter writes its value straight into a different field of the given instance.
 * The setters can therefore be called in any order, and calling one again just overwrites its
 * field. The value is stored without a check, so passing null leaves that field null.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.account.use_case.LogOutUseCase;
import via.rider.activities.multileg.MultiLegRepository;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.features.accept_proposals.usecase.ProposalErrorHandler;
import via.rider.features.common.StateMachineDrawerAdapter;
import via.rider.features.common.accessibility.AccessibilityVisibilityHelper;
import via.rider.features.common.drawer.DrawerRouter;
import via.rider.features.common.use_case.ErrorDialogPresenter;
import via.rider.features.deeplinks.data_source.DeeplinkAvailability;
import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.features.feedback.FeedbackDialogManager;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.heartbeat.HeartBeatSender;
import via.rider.features.home_search_screen.usecase.data_sources.ReloadTrigger;
import via.rider.features.map.main.LatLngStateHolder;
import via.rider.features.navigation.NavItemNavigator;
import via.rider.features.navigation_drawer.NavDrawerManager;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.support.SupportEmailSender;
import via.rider.features.van_route.VanRouteRepository;
import via.rider.features.zoom_button.usecase.ZoomStateCameraUpdateUseCase;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.services.ServicesConnector;
import via.rider.services.fcm.FcmTokenSyncUseCase;

/**
 * Static setters for MapActivity's own members (its fields are package-private or protected, so
 * the component sets them through this class). Each one stores the given value directly.
 */
public abstract class MapActivityMembersInjector implements MembersInjector<MapActivity> {

    /**
     * The method name and the field name differ here: this writes supportFeature.
     */
    public static void injectSupportHelper(MapActivity instance, SupportEmailSender supportEmailSender) {
        instance.supportFeature = supportEmailSender;
    }

    /**
     * Writes homeSearchDataSource, which is typed as a ReloadTrigger.
     */
    public static void injectSearchDataSource(MapActivity instance, ReloadTrigger reloadTrigger) {
        instance.homeSearchDataSource = reloadTrigger;
    }

    public static void injectNavDrawerManager(MapActivity instance, NavDrawerManager navDrawerManager) {
        instance.navDrawerManager = navDrawerManager;
    }

    public static void injectDeepLinksDataSource(MapActivity instance, DeeplinkAvailability deeplinkAvailability) {
        instance.deeplinksDataSource = deeplinkAvailability;
    }

    /**
     * Writes fcmService, which is typed as the token sync use case.
     */
    public static void injectFcmService(MapActivity instance, FcmTokenSyncUseCase fcmTokenSyncUseCase) {
        instance.fcmService = fcmTokenSyncUseCase;
    }

    /**
     * The target field is logOutUseCase2, not logOutUseCase.
     */
    public static void injectLogOutUseCase(MapActivity instance, LogOutUseCase logOutUseCase) {
        instance.logOutUseCase2 = logOutUseCase;
    }

    public static void injectServiceManager(MapActivity instance, ServicesConnector servicesConnector) {
        instance.servicesConnector = servicesConnector;
    }

    /**
     * Writes currentLocationProvider from a LatLngStateHolder, even though the method is named
     * injectMapMain.
     */
    public static void injectMapMain(MapActivity instance, LatLngStateHolder latLngStateHolder) {
        instance.currentLocationProvider = latLngStateHolder;
    }

    /**
     * Writes heartbeatCoordinator. This field is separate from heartbeatProvider, which
     * injectHeartbeatManager sets, so the two setters do not overwrite each other.
     */
    public static void injectHeartbeatState(MapActivity instance, HeartBeatSender heartBeatSender) {
        instance.heartbeatCoordinator = heartBeatSender;
    }

    public static void injectDrawerRouter(MapActivity instance, DrawerRouter drawerRouter) {
        instance.drawerRouter = drawerRouter;
    }

    public static void injectAccessibilityVisibilityHelper(MapActivity instance, AccessibilityVisibilityHelper accessibilityVisibilityHelper) {
        instance.accessibilityVisibilityHelper = accessibilityVisibilityHelper;
    }

    public static void injectZoomButtonUseCase(MapActivity instance, ZoomStateCameraUpdateUseCase zoomStateCameraUpdateUseCase) {
        instance.zoomButtonUseCase = zoomStateCameraUpdateUseCase;
    }

    public static void injectMultiLegRepository(MapActivity instance, MultiLegRepository multiLegRepository) {
        instance.multiLegRepository = multiLegRepository;
    }

    /**
     * Writes vanRouteUseCase, although the value is the repository.
     */
    public static void injectVanRoute(MapActivity instance, VanRouteRepository vanRouteRepository) {
        instance.vanRouteUseCase = vanRouteRepository;
    }

    /**
     * Writes paymentProvider.
     */
    public static void injectPaymentClientRegistry(MapActivity instance, PaymentClientRegistry paymentClientRegistry) {
        instance.paymentProvider = paymentClientRegistry;
    }

    public static void injectConfirmPaymentUseCase(MapActivity instance, ConfirmPaymentUseCase confirmPaymentUseCase) {
        instance.confirmPaymentUseCase = confirmPaymentUseCase;
    }

    /**
     * Writes navigationCoordinator from a NavItemNavigator.
     */
    public static void injectNavigationRouter(MapActivity instance, NavItemNavigator navItemNavigator) {
        instance.navigationCoordinator = navItemNavigator;
    }

    /**
     * Writes dialogPresenter.
     */
    public static void injectDialogUseCase(MapActivity instance, ErrorDialogPresenter errorDialogPresenter) {
        instance.dialogPresenter = errorDialogPresenter;
    }

    /**
     * Writes drawerAdapter.
     */
    public static void injectStateMachineDrawerAdapter(MapActivity instance, StateMachineDrawerAdapter stateMachineDrawerAdapter) {
        instance.drawerAdapter = stateMachineDrawerAdapter;
    }

    public static void injectProposalDialogNavigator(MapActivity instance, ProposalDialogNavigator proposalDialogNavigator) {
        instance.proposalDialogNavigator = proposalDialogNavigator;
    }

    /**
     * Writes acceptProposalsUseCase, which is typed as a ProposalErrorHandler.
     */
    public static void injectAcceptProposalsUseCase(MapActivity instance, ProposalErrorHandler proposalErrorHandler) {
        instance.acceptProposalsUseCase = proposalErrorHandler;
    }

    public static void injectFeedbackDialogManager(MapActivity instance, FeedbackDialogManager feedbackDialogManager) {
        instance.feedbackDialogManager = feedbackDialogManager;
    }

    /**
     * Writes leanplumLogger from the content updater.
     */
    public static void injectLeanplumManager(MapActivity instance, LeanplumContentUpdater leanplumContentUpdater) {
        instance.leanplumLogger = leanplumContentUpdater;
    }

    /**
     * Writes consentStatusRepository.
     */
    public static void injectRiderConsentStatusRepository(MapActivity instance, RiderConsentStatusRepository riderConsentStatusRepository) {
        instance.consentStatusRepository = riderConsentStatusRepository;
    }

    /**
     * Writes heartbeatProvider; heartbeatCoordinator is set separately by injectHeartbeatState.
     */
    public static void injectHeartbeatManager(MapActivity instance, HeartBeatManager heartBeatManager) {
        instance.heartbeatProvider = heartBeatManager;
    }
}
