/*
 * Builds the app's dependency graph with Dagger and Hilt: each builder takes one required Android
 * object (activity, fragment, view, service, or saved-state handle and lifecycle) and creates a
 * component that keeps references to its parent components. The activity component holds
 * activity-scoped providers, and its SwitchingProvider builds each binding by an integer id,
 * pulling dependencies through the component's static accessors, so payment clients and payment
 * provider sets are assembled from the same client providers. Fragment and view components inject
 * fields by fetching singleton repositories at injection time and creating some use cases anew. A
 * builder's setter must be called before build, or build fails its requirement check.
 */
package via.rider;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.SavedStateHandle;

import com.braintreepayments.api.ClientTokenProvider;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ActivityModule_ProvideFragmentActivityFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.MapActivity;
import via.rider.activities.searchingfordriver.di.SearchingForDriverUseCaseProvider;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.AddressBottomViewMembersInjector;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.features.booking_flow.di.BookingFlowNavigatorFactory;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.common.drawer.DrawerContainerMembersInjector;
import via.rider.features.common.drawer.DrawerRouter;
import via.rider.features.common.use_case.MapCameraMover;
import via.rider.features.dialogs.DialogsModule;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.history.RideHistoryRepositoryProvider;
import via.rider.features.home_search_screen.di.HomeSearchModule;
import via.rider.features.home_search_screen.di.HomeSearchStateRegistry;
import via.rider.features.idle.di.IdleModule;
import via.rider.features.map.di.HomeSearchDataSourceFactory;
import via.rider.features.map.di.MapCoroutineScopeFactory;
import via.rider.features.map.di.MapModule;
import via.rider.features.map.di.StateMachineDrawerAdapterFactory;
import via.rider.features.navigation.NavigatorProvider;
import via.rider.features.payments.di.AdyenPaymentClientFactory;
import via.rider.features.payments.di.BraintreeClientTokenProviderRequestedUseCaseFactory;
import via.rider.features.payments.di.BraintreeFallbackPaymentClientFactory;
import via.rider.features.payments.di.BraintreePaymentClientFactory;
import via.rider.features.payments.di.BraintreePaymentClientProviderFactory;
import via.rider.features.payments.di.BraintreeProductionPaymentClientFactory;
import via.rider.features.payments.di.BraintreeSandboxPaymentClientFactory;
import via.rider.features.payments.di.ClientTokenProviderFactory;
import via.rider.features.payments.di.CreditGuardPaymentClientFactory;
import via.rider.features.payments.di.FallbackPaymentProviderSetFactory;
import via.rider.features.payments.di.GenericWalletPaymentClientFactory;
import via.rider.features.payments.di.ModulePaymentProviderSetFactory;
import via.rider.features.payments.di.OpalConnectPaymentClientFactory;
import via.rider.features.payments.di.PaymentProviderSetFactory;
import via.rider.features.payments.di.PaymentsModule;
import via.rider.features.payments.di.ProductionPaymentProviderSetFactory;
import via.rider.features.payments.di.SandboxPaymentProviderSetFactory;
import via.rider.features.payments.di.StripeV2PaymentClientFactory;
import via.rider.features.payments.di.ViaPaymentClientFactory;
import via.rider.features.payments.di.WebPaymentClientFactory;
import via.rider.features.payments.providers.AdyenPaymentClient;
import via.rider.features.payments.providers.BraintreePaymentClient;
import via.rider.features.payments.providers.CreditGuardPaymentClient;
import via.rider.features.payments.providers.GenericWalletPaymentClient;
import via.rider.features.payments.providers.OpalConnectPaymentClient;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.providers.StripeV2PaymentClient;
import via.rider.features.payments.providers.ViaPaymentClient;
import via.rider.features.payments.providers.WebPaymentClient;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.features.payments.repository.WebVerificationRepository;
import via.rider.features.payments.usecase.BraintreeClientTokenProviderRequestedUseCase;
import via.rider.features.proposal.di.ProposalModule;
import via.rider.features.settings.SettingsClickHandler;
import via.rider.features.settings.SettingsStability;
import via.rider.features.splash.GetStartedFragment;
import via.rider.features.splash.GetStartedFragmentMembersInjector;
import via.rider.features.splash.SplashFragment;
import via.rider.features.splash.SplashFragmentMembersInjector;
import via.rider.features.splash.legacy.FragmentMembersInjector;
import via.rider.features.splash.legacy.LegacySplashFragment;
import via.rider.features.splash.usecase.OnGetStartedButtonClickedUseCase;
import via.rider.features.splash.usecase.WaitForSplashToCompleteUseCase;
import via.rider.features.support.di.SupportUseCaseModule;
import via.rider.features.timeslots.di.TimeslotsNavigatorModule;
import via.rider.features.trip_details.di.TripDetailsZoomModule;
import via.rider.features.zoom_button.di.ZoomButtonModule;
import via.rider.fragments.NavigationDrawerFragment;
import via.rider.fragments.NavigationDrawerMembersInjector;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.IsInLogoutFlowRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.UserPhotoRepository;
import via.rider.statemachine.TripStateMachine;

/**
 * Groups the component implementations and their builders as private static nested classes, so
 * they can only be created through the builders' private constructors from within this class.
 */
public final class DaggerAppComponent {

  /**
   * Activity-scoped component. It keeps the Activity and module instances given by
   * ActivityComponentBuilder, and it holds provider fields that SwitchingProvider reads back
   * through static accessors such as getPaymentsModule and getActivity.
   */
  private static final class ActivityComponentImpl extends ViaRiderComponentBase {
    /**
     * These provider fields are non-final and not set where declared, so they stay null until
     * initializeProviders runs at the end of the constructor. Nothing may read them before
     * construction finishes.
     */
    private Provider<BraintreeClientTokenProviderRequestedUseCase> braintreeClientTokenProviderRequestedUseCaseProvider;

    private Provider<ClientTokenProvider> clientTokenProvider;

    private Provider<AdyenPaymentClient> adyenPaymentClientProvider;

    private Provider<StripeV2PaymentClient> stripeV2PaymentClientProvider;

    private Provider<WebPaymentClient> webPaymentClient;

    private Provider<GenericWalletPaymentClient> genericWalletPaymentClientProvider;

    private Provider<PaymentClientRegistry> paymentClientRegistryProvider;

    private Provider<PaymentClientRegistry> paymentClientRegistryProvider2;

    /**
     * Holds this same instance, typed as the ActivityComponentImpl argument that SwitchingProvider
     * and the fragment and view builders take.
     */
    private final ActivityComponentImpl activityCImpl = this;

    /**
     * Parent components. Singleton-scoped bindings such as PaymentRepository, AccountDataSource
     * and TripStateMachine are fetched from singletonCImpl through its static provider accessors.
     */
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * A new PaymentsModule is created for each activity component in
     * ActivityComponentBuilder.build. It is the first argument to most payment factories in
     * SwitchingProvider, but not to the fallback, production, sandbox and module variants.
     */
    private final PaymentsModule paymentsModule;

    /**
     * The Activity set on ActivityComponentBuilder. It is passed directly to the Braintree, Stripe
     * and token use-case factories, and it is turned into a FragmentActivity by case 16.
     */
    private final Activity activity;

    private final SupportUseCaseModule supportModule;

    private final ZoomButtonModule zoomButtonModule;

    private final NavigatorProvider navigationModule;

    /**
     * Read by cases 15, 17 and 18 of SwitchingProvider, which build the drawer adapter,
     * home-search data source and map coroutine scope.
     */
    private final MapModule mapModule;

    /**
     * Delegates to the private injector method, which performs the actual field injection for
     * MapActivity.
     */
    @Override
    public void injectMapActivity(MapActivity mapActivity) {
      injectMapActivity2(mapActivity);
    }

    /**
     * Every field is assigned before initializeProviders is called, so the providers it creates
     * can already reach the modules and the activity through the accessors. Moving that call
     * earlier would leave those fields null when a provider first reads them.
     */
    private ActivityComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ZoomButtonModule zoomButtonModule,
        MapModule mapModule, NavigatorProvider navigationModule, PaymentsModule paymentsModule,
        SupportUseCaseModule supportModule, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.paymentsModule = paymentsModule;
      this.activity = activityParam;
      this.supportModule = supportModule;
      this.zoomButtonModule = zoomButtonModule;
      this.navigationModule = navigationModule;
      this.mapModule = mapModule;
      initializeProviders(zoomButtonModule, mapModule, navigationModule, paymentsModule, supportModule, activityParam);
    }

    /** Creates the activity-scoped binding selected by {@code id}. */
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Parent component references, kept so a case can fetch singleton-scoped dependencies from
       * singletonCImpl and activity-scoped ones from activityCImpl.
       */
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedComponentImpl activityRetainedCImpl;

      private final ActivityComponentImpl activityCImpl;

      /**
       * Chooses the branch in get. Valid ids are 0 through 22, and any other value throws
       * AssertionError at the first get.
       */
      private final int id;

      /**
       * Stores the three component references and the id without validating them. A wrong id shows
       * up only when get is called.
       */
      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      /**
       * Each call runs the selected factory again and calls get on every dependency provider it
       * needs. This method keeps no result, so whether a value is shared depends on the provider
       * field that wraps this object.
       */
      @Override
      public T get() {
        // Each return is an unchecked cast to T. If a provider is declared with one type but given
        // an id for another, the mismatch appears only where the caller uses the value, as a
        // ClassCastException.
        switch (id) {
          // Builds the payment provider set from PaymentsModule plus eight clients, each taken
          // from its own provider. Resolving the Braintree client pulls a chain: a
          // BraintreePaymentClient needs a ClientTokenProvider, which needs the token use case,
          // which needs PaymentRepository and AccountDataSource from the singleton component.
          case 0:
            return (T) PaymentProviderSetFactory.providePaymentProviderSet(ActivityComponentImpl.getPaymentsModule(activityCImpl),
                (BraintreePaymentClient) ActivityComponentImpl.getBraintreePaymentClientProvider(activityCImpl).get(),
                (AdyenPaymentClient) ActivityComponentImpl.getAdyenPaymentClientProvider(activityCImpl).get(),
                (StripeV2PaymentClient) ActivityComponentImpl.getStripeV2PaymentClientProvider(activityCImpl).get(),
                (WebPaymentClient) ActivityComponentImpl.getWebPaymentProvider(activityCImpl).get(),
                (OpalConnectPaymentClient) ActivityComponentImpl.getOpalConnectPaymentClientProvider(activityCImpl).get(),
                (CreditGuardPaymentClient) ActivityComponentImpl.getCreditGuardPaymentClientProvider(activityCImpl).get(),
                (GenericWalletPaymentClient) ActivityComponentImpl.getGenericWalletPaymentClientProvider(activityCImpl).get(),
                (ViaPaymentClient) ActivityComponentImpl.getViaPaymentClientProvider(activityCImpl).get());
          // Braintree client that is built from PaymentsModule, the Activity and the shared
          // ClientTokenProvider.
          case 1:
            return (T) BraintreePaymentClientFactory.provideBraintreePaymentClient(ActivityComponentImpl.getPaymentsModule(activityCImpl),
                ActivityComponentImpl.getActivity(activityCImpl),
                (ClientTokenProvider) ActivityComponentImpl.getClientTokenProviderProvider(activityCImpl).get());
          // The token provider depends only on the token-requested use case, and that use case
          // comes from its own provider.
          case 2:
            return (T) ClientTokenProviderFactory.provideClientTokenProvider(ActivityComponentImpl.getPaymentsModule(activityCImpl),
                (BraintreeClientTokenProviderRequestedUseCase) ActivityComponentImpl.getBraintreeTokenUseCaseProvider(activityCImpl).get());
          // Uses the Activity along with two singleton repositories. This is the end of the
          // Braintree chain that starts in case 1.
          case 3:
            return (T) BraintreeClientTokenProviderRequestedUseCaseFactory.provideBraintreeClientTokenProviderRequestedUseCase(
                ActivityComponentImpl.getPaymentsModule(activityCImpl), ActivityComponentImpl.getActivity(activityCImpl),
                (PaymentRepository) SingletonComponentImpl.getPaymentRepositoryProvider(singletonCImpl).get(),
                (AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(singletonCImpl).get());
          // Cases 4, 5, 8, 9 and 10 need only PaymentsModule, so they have no dependency on other
          // providers.
          case 4:
            return (T) AdyenPaymentClientFactory.provideAdyenPaymentClient(ActivityComponentImpl.getPaymentsModule(activityCImpl));
          case 5:
            return (T) CreditGuardPaymentClientFactory.provideCreditGuardPaymentClient(ActivityComponentImpl.getPaymentsModule(activityCImpl));
          // The web client adds the singleton WebVerificationRepository to the module.
          case 6:
            return (T) WebPaymentClientFactory.provideWebPaymentClient(ActivityComponentImpl.getPaymentsModule(activityCImpl),
                (WebVerificationRepository) SingletonComponentImpl.getWebVerificationRepositoryProvider(singletonCImpl).get());
          // The Stripe client needs the Activity in addition to the module.
          case 7:
            return (T) StripeV2PaymentClientFactory.provideStripeV2PaymentClient(ActivityComponentImpl.getPaymentsModule(activityCImpl),
                ActivityComponentImpl.getActivity(activityCImpl));
          case 8:
            return (T) OpalConnectPaymentClientFactory.provideOpalConnectPaymentClient(ActivityComponentImpl.getPaymentsModule(activityCImpl));
          case 9:
            return (T) GenericWalletPaymentClientFactory.provideGenericWalletPaymentClient(ActivityComponentImpl.getPaymentsModule(activityCImpl));
          case 10:
            return (T) ViaPaymentClientFactory.provideViaPaymentClient(ActivityComponentImpl.getPaymentsModule(activityCImpl));
          // Takes the same seven non-Braintree clients as case 0, but gets its Braintree client
          // from the fallback accessor and is not passed PaymentsModule. Cases 13, 19 and 21
          // follow the same pattern with the production, sandbox and module Braintree accessors.
          case 11:
            return (T) FallbackPaymentProviderSetFactory.provideFallbackPaymentProviderSet(
                (BraintreePaymentClient) ActivityComponentImpl.getFallbackBraintreePaymentClientProvider(activityCImpl).get(),
                (AdyenPaymentClient) ActivityComponentImpl.getAdyenPaymentClientProvider(activityCImpl).get(),
                (StripeV2PaymentClient) ActivityComponentImpl.getStripeV2PaymentClientProvider(activityCImpl).get(),
                (WebPaymentClient) ActivityComponentImpl.getWebPaymentProvider(activityCImpl).get(),
                (OpalConnectPaymentClient) ActivityComponentImpl.getOpalConnectPaymentClientProvider(activityCImpl).get(),
                (CreditGuardPaymentClient) ActivityComponentImpl.getCreditGuardPaymentClientProvider(activityCImpl).get(),
                (GenericWalletPaymentClient) ActivityComponentImpl.getGenericWalletPaymentClientProvider(activityCImpl).get(),
                (ViaPaymentClient) ActivityComponentImpl.getViaPaymentClientProvider(activityCImpl).get());
          // Cases 12, 14, 20 and 22 build Braintree clients from just the Activity and the shared
          // ClientTokenProvider, with no PaymentsModule argument.
          case 12:
            return (T) BraintreeFallbackPaymentClientFactory.provideBraintreeFallbackPaymentClient(ActivityComponentImpl.getActivity(activityCImpl),
                (ClientTokenProvider) ActivityComponentImpl.getClientTokenProviderProvider(activityCImpl).get());
          // Production variant of the provider set. It differs from case 11 only in which
          // Braintree client accessor it uses.
          case 13:
            return (T) ProductionPaymentProviderSetFactory.provideProductionPaymentProviderSet(
                (BraintreePaymentClient) ActivityComponentImpl.getProductionBraintreePaymentClientProvider(activityCImpl).get(),
                (AdyenPaymentClient) ActivityComponentImpl.getAdyenPaymentClientProvider(activityCImpl).get(),
                (StripeV2PaymentClient) ActivityComponentImpl.getStripeV2PaymentClientProvider(activityCImpl).get(),
                (WebPaymentClient) ActivityComponentImpl.getWebPaymentProvider(activityCImpl).get(),
                (OpalConnectPaymentClient) ActivityComponentImpl.getOpalConnectPaymentClientProvider(activityCImpl).get(),
                (CreditGuardPaymentClient) ActivityComponentImpl.getCreditGuardPaymentClientProvider(activityCImpl).get(),
                (GenericWalletPaymentClient) ActivityComponentImpl.getGenericWalletPaymentClientProvider(activityCImpl).get(),
                (ViaPaymentClient) ActivityComponentImpl.getViaPaymentClientProvider(activityCImpl).get());
          case 14:
            return (T) BraintreeProductionPaymentClientFactory.provideBraintreeProductionPaymentClient(ActivityComponentImpl.getActivity(activityCImpl),
                (ClientTokenProvider) ActivityComponentImpl.getClientTokenProviderProvider(activityCImpl).get());
          // A new HomeSearchStateRegistry is created on every call, so the adapter never shares a
          // registry with other bindings. The drawer router, heartbeat manager and trip state
          // machine come from the singleton component, and the kotlinx.coroutines.n0 value comes
          // from this component's coroutine-scope provider.
          case 15:
            return (T) StateMachineDrawerAdapterFactory.provideStateMachineDrawerAdapter(ActivityComponentImpl.getMapModule(activityCImpl),
                (FragmentActivity) ActivityComponentImpl.getFragmentActivityProvider(activityCImpl).get(),
                (DrawerRouter) SingletonComponentImpl.getDrawerRouterProvider(singletonCImpl).get(),
                (HeartBeatManager) SingletonComponentImpl.getHeartBeatManagerProvider(singletonCImpl).get(),
                (TripStateMachine) SingletonComponentImpl.getTripStateMachineProvider(singletonCImpl).get(),
                new HomeSearchStateRegistry(),
                (kotlinx.coroutines.n0) ActivityComponentImpl.getCoroutineScopeProvider(activityCImpl).get());
          // Hilt's ActivityModule factory returns the Activity as a FragmentActivity, so the
          // activity this component was built with must be a FragmentActivity for cases 15 and 17
          // to resolve.
          case 16:
            return (T) ActivityModule_ProvideFragmentActivityFactory.provideFragmentActivity(ActivityComponentImpl.getActivity(activityCImpl));
          // The home-search data source is built from MapModule and the FragmentActivity from case
          // 16.
          case 17:
            return (T) HomeSearchDataSourceFactory.provideHomeSearchDataSource(ActivityComponentImpl.getMapModule(activityCImpl),
                (FragmentActivity) ActivityComponentImpl.getFragmentActivityProvider(activityCImpl).get());
          // The map coroutine scope depends only on MapModule.
          case 18:
            return (T) MapCoroutineScopeFactory.provideMapCoroutineScope(ActivityComponentImpl.getMapModule(activityCImpl));
          // Sandbox variant of the provider set. It swaps in the sandbox Braintree client, and the
          // other seven clients come from the same providers as the other sets.
          case 19:
            return (T) SandboxPaymentProviderSetFactory.provideSandboxPaymentProviderSet(
                (BraintreePaymentClient) ActivityComponentImpl.getSandboxBraintreePaymentClientProvider(activityCImpl).get(),
                (AdyenPaymentClient) ActivityComponentImpl.getAdyenPaymentClientProvider(activityCImpl).get(),
                (StripeV2PaymentClient) ActivityComponentImpl.getStripeV2PaymentClientProvider(activityCImpl).get(),
                (WebPaymentClient) ActivityComponentImpl.getWebPaymentProvider(activityCImpl).get(),
                (OpalConnectPaymentClient) ActivityComponentImpl.getOpalConnectPaymentClientProvider(activityCImpl).get(),
                (CreditGuardPaymentClient) ActivityComponentImpl.getCreditGuardPaymentClientProvider(activityCImpl).get(),
                (GenericWalletPaymentClient) ActivityComponentImpl.getGenericWalletPaymentClientProvider(activityCImpl).get(),
                (ViaPaymentClient) ActivityComponentImpl.getViaPaymentClientProvider(activityCImpl).get());
          case 20:
            return (T) BraintreeSandboxPaymentClientFactory.provideBraintreeSandboxPaymentClient(ActivityComponentImpl.getActivity(activityCImpl),
                (ClientTokenProvider) ActivityComponentImpl.getClientTokenProviderProvider(activityCImpl).get());
          // Module variant of the provider set. It uses the module Braintree accessor and the same
          // seven shared clients.
          case 21:
            return (T) ModulePaymentProviderSetFactory.provideModulePaymentProviderSet(
                (BraintreePaymentClient) ActivityComponentImpl.getModuleBraintreePaymentClientProvider(activityCImpl).get(),
                (AdyenPaymentClient) ActivityComponentImpl.getAdyenPaymentClientProvider(activityCImpl).get(),
                (StripeV2PaymentClient) ActivityComponentImpl.getStripeV2PaymentClientProvider(activityCImpl).get(),
                (WebPaymentClient) ActivityComponentImpl.getWebPaymentProvider(activityCImpl).get(),
                (OpalConnectPaymentClient) ActivityComponentImpl.getOpalConnectPaymentClientProvider(activityCImpl).get(),
                (CreditGuardPaymentClient) ActivityComponentImpl.getCreditGuardPaymentClientProvider(activityCImpl).get(),
                (GenericWalletPaymentClient) ActivityComponentImpl.getGenericWalletPaymentClientProvider(activityCImpl).get(),
                (ViaPaymentClient) ActivityComponentImpl.getViaPaymentClientProvider(activityCImpl).get());
          case 22:
            return (T) BraintreePaymentClientProviderFactory.provideBraintreePaymentClient(ActivityComponentImpl.getActivity(activityCImpl),
                (ClientTokenProvider) ActivityComponentImpl.getClientTokenProviderProvider(activityCImpl).get());
          // Reached only for an id outside 0–22. The error carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }

    /** Class names of the view models provided through this component. */
    private static final class ViewModelClassNames {
      /**
       * Each static field holds a fully qualified class name as a plain string, one per view model
       * provided through this component. Any lookup that uses them must match those strings
       * exactly.
       */
      static String tripGlobalViewModel = "via.rider.viewmodel.TripGlobalViewModel";

      static String rideCappingServicesListViewModel = "via.rider.features.ride_capping.view_model.RideCappingServicesListViewModel";

      static String debugSettings = "via.rider.features.debug.settings.a";

      static String proposalUi = "via.rider.features.proposal.ui.a";

      static String shareMyRideViewModel = "via.rider.features.share_my_ride.viewmodel.a";

      static String searchingForDriverViewModel = "via.rider.activities.searchingfordriver.SearchingForDriverViewModel";

      static String splashViewModel = "via.rider.features.splash.SplashViewModel";

      static String rideCappingBannerViewModel = "via.rider.features.ride_capping.view_model.RideCappingBannerViewModel";

      static String alternativeLinesViewModel = "via.rider.features.alternative_lines.a";

      static String currentPaymentMethodViewModel = "via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel";

      static String googleSignInViewModel = "via.rider.model.viewModel.GoogleSignInViewModel";

      static String floatingPinViewModel = "via.rider.viewmodel.FloatingPinViewModel";

      static String tripBrokeringTermsAndConditionsViewModel = "via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel";

      static String favoritePickerViewModel = "via.rider.activities.favorite.search.FavoritePickerViewModel";

      static String modelViewModel = "via.rider.model.viewModel.n";

      static String reselectTimeslotViewModel = "via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel";

      static String addressesViewModel = "via.rider.viewmodel.AddressesViewModel";

      static String interModalBannerViewModel = "via.rider.features.intermodal.viewmodel.InterModalBannerViewModel";

      static String editPassengersAndLuggageInWfrViewModel = "via.rider.features.edit_ride_in_wfr.EditPassengersAndLuggageInWfrViewModel";

      static String accountViewModel = "via.rider.account.viewmodel.AccountViewModel";

      static String addPaymentMethodOnSignupViewModel = "via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel";

      static String schedulerButtonViewModel = "via.rider.components.components.select_location_date_cta.SchedulerButtonViewModel";

      static String tripDetailsViewModel = "via.rider.features.trip_details.viewmodel.a";

      static String legacyTripDetailsZoomButtonViewModel = "via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel";

      static String feedbackViewModel = "via.rider.features.feedback.FeedbackViewModel";

      static String acceptProposalViewModel = "via.rider.features.accept_proposals.viewmodel.AcceptProposalViewModel";

      static String extraPassengersViewModel = "via.rider.components.passengers.ExtraPassengersViewModel";

      static String homePrescheduleTimeslotsViewModel = "via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel";

      static String proposalViewModel = "via.rider.viewmodel.ProposalViewModel";

      static String cityViewModel = "via.rider.features.city.CityViewModel";

      static String homeScreenPassengersViewModel = "via.rider.components.components.homescreen_passengers.HomeScreenPassengersViewModel";

      static String interactionsViewModel = "via.rider.features.home_search_screen.viewmodel.InteractionsViewModel";

      static String imLateViewModel = "via.rider.features.im_late.viewmodel.ImLateViewModel";

      static String tripDetailsMultilegViewModel = "via.rider.activities.multileg.TripDetailsViewModel";

      static String bookingDetailsViewModel = "via.rider.components.details.BookingDetailsViewModel";

      static String prescheduleViewModel = "via.rider.viewmodel.PrescheduleViewModel";

      static String publicTransportTimetableViewModel = "via.rider.components.pubtrans.PublicTransportTimetableViewModel";

      static String toolbarViewModel = "via.rider.viewmodel.ToolbarViewModel";

      static String tutorialOverlayViewModel = "via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel";

      static String mapDebugViewModel = "via.rider.features.map_debug.a";

      static String publicTransportLineDetailsViewModel = "via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsViewModel";

      static String mspSelectionViewModel = "via.rider.features.msp.viewmodel.MspSelectionViewModel";

      static String poiViewModel = "via.rider.features.poi.viewmodel.PoiViewModel";

      static String subServicesViewModel = "via.rider.features.subservices.SubServicesViewModel";

      static String mapActivityViewModel = "via.rider.viewmodel.mapactivity.MapActivityViewModel";

      static String historyListViewModel = "via.rider.features.history.list.presentation.HistoryListViewModel";

      static String addPaymentMethodViewModel = "via.rider.features.payments.viewmodel.AddPaymentMethodViewModel";

      static String nextRidesViewModel = "via.rider.activities.nextrides.NextRidesViewModel";

      static String prescheduleTimeslotsViewModel = "via.rider.features.timeslots.viewmodel.PrescheduleTimeslotsViewModel";

      static String setOnMapViewModel = "via.rider.features.map.setonmap.SetOnMapViewModel";

      static String infoViewsViewModel = "via.rider.viewmodel.InfoViewsViewModel";

      static String suggestionsListViewModel = "via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModel";

      static String bookingFlowViewModel = "via.rider.features.booking_flow.viewmodel.BookingFlowViewModel";

      /**
       * These are static and non-final, so they belong to the class rather than to any component
       * instance.
       */
      static String focusedFieldViewModel = "via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel";
    }
  }

  /**
   * View-scoped component. Its two active injectors give AddressBottomView and DrawerContainer a
   * MapCameraMover from the singleton component. The View passed to the constructor is not stored.
   */
  private static final class ViewComponentImpl extends FragmentComponentBase {
    private final ViewComponentImpl viewComponentImpl = this;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    /**
     * Returns the same instance it was given, so callers may ignore the result, as the annotation
     * declares.
     */
    @CanIgnoreReturnValue
    private AddressBottomView injectAddressBottomView2(
        AddressBottomView instance) {
      // The MapCameraMover is fetched from the singleton provider each time a view is injected,
      // not when this component is created.
      AddressBottomViewMembersInjector.injectUseCase(instance, (MapCameraMover) SingletonComponentImpl.getMapCameraMoverProvider(singletonCImpl).get());
      return instance;
    }

    @CanIgnoreReturnValue
    private DrawerContainer injectDrawerContainer(DrawerContainer instance) {
      DrawerContainerMembersInjector.injectUseCase(instance, (MapCameraMover) SingletonComponentImpl.getMapCameraMoverProvider(singletonCImpl).get());
      return instance;
    }

    /**
     * Public entry point. It delegates so the returned instance from the private injector can be
     * dropped.
     */
    @Override
    public void inject(DrawerContainer drawerContainer) {
      injectDrawerContainer(drawerContainer);
    }

    @Override
    public void injectProposalPrescheduling(ProposalPreschedulingView proposalPreschedulingView) {
    }

    /**
     * The public injector forwards to the private one, which sets the use case field.
     */
    @Override
    public void injectAddressBottomView(AddressBottomView addressBottomView) {
      injectAddressBottomView2(addressBottomView);
    }

    /**
     * Only the parent references are kept. The view argument is needed to build this component but
     * is not retained.
     */
    private ViewComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        View view) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Fragment-scoped component that injects the splash, get-started, legacy splash and navigation
   * drawer fragments. It takes repositories from the singleton component and the support
   * entry-point factory from the activity component.
   */
  private static final class FragmentComponentImpl extends SplashComponentBase {
    private final FragmentComponentImpl fragmentCImpl = this;

    private final SingletonComponentImpl singletonImpl;

    private final ActivityRetainedComponentImpl activityRetainedImpl;

    private final ActivityComponentImpl activityCImpl;

    /**
     * Sets three fields: a freshly created OnGetStartedButtonClickedUseCase, a new
     * SettingsStability, and the singleton IsInLogoutFlowRepository.
     */
    @CanIgnoreReturnValue
    private GetStartedFragment injectGetStartedFragment(
        GetStartedFragment instance) {
      GetStartedFragmentMembersInjector.injectOnGetStartedButtonClickedUseCase(instance, createOnGetStartedButtonClickedUseCase());
      GetStartedFragmentMembersInjector.injectSettings(instance, new SettingsStability());
      GetStartedFragmentMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.getIsInLogoutFlowRepositoryProvider(singletonImpl).get());
      return instance;
    }

    /**
     * The support entry-point factory is fetched from the activity component, so every fragment in
     * one activity sees that component's factory. The get-started use case is built anew.
     */
    @CanIgnoreReturnValue
    private LegacySplashFragment injectLegacySplashFragment(
        LegacySplashFragment instance) {
      FragmentMembersInjector.injectSupportService(instance, ActivityComponentImpl.getSupportEntryPointFactory(activityCImpl));
      FragmentMembersInjector.injectGetStartedUseCase(instance, createOnGetStartedButtonClickedUseCase());
      return instance;
    }

    /**
     * Three singleton repositories are injected, along with a new SettingsClickHandler used as the
     * about-logo helper.
     */
    @CanIgnoreReturnValue
    private SplashFragment injectSplashScreen(SplashFragment instance) {
      SplashFragmentMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.getIsInLogoutFlowRepositoryProvider(singletonImpl).get());
      SplashFragmentMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(singletonImpl).get());
      SplashFragmentMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(singletonImpl).get());
      SplashFragmentMembersInjector.injectAboutLogoHelper(instance, new SettingsClickHandler());
      return instance;
    }

    /**
     * Injects five singleton repositories, all resolved at injection time from the singleton
     * component's providers.
     */
    @CanIgnoreReturnValue
    private NavigationDrawerFragment injectNavigationDrawerFragment(
        NavigationDrawerFragment instance) {
      NavigationDrawerMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(singletonImpl).get());
      NavigationDrawerMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(singletonImpl).get());
      NavigationDrawerMembersInjector.injectFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonImpl).get());
      NavigationDrawerMembersInjector.injectRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(singletonImpl).get());
      NavigationDrawerMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.getUserPhotoRepositoryProvider(singletonImpl).get());
      return instance;
    }

    /**
     * Creates a new use case on every call, so GetStartedFragment and LegacySplashFragment each
     * receive their own instance. Each one gets the shared feature-toggle repository, the
     * activity's support entry-point factory and its own new WaitForSplashToCompleteUseCase.
     */
    private OnGetStartedButtonClickedUseCase createOnGetStartedButtonClickedUseCase() {
      return new OnGetStartedButtonClickedUseCase((LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonImpl).get(), ActivityComponentImpl.getSupportEntryPointFactory(activityCImpl), new WaitForSplashToCompleteUseCase());
    }

    /**
     * Delegates to the activity component, so fragments use the same view-model factory source as
     * their host activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(SplashFragment splashFragment) {
      injectSplashScreen(splashFragment);
    }

    /**
     * Passes this fragment component to the builder, so views built under a fragment can reach the
     * fragment, activity and singleton components.
     */
    @Override
    public via.rider.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentComponentBuilder(singletonImpl, activityRetainedImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void inject(LegacySplashFragment legacySplashFragment) {
      injectLegacySplashFragment(legacySplashFragment);
    }

    @Override
    public void inject(NavigationDrawerFragment navigationDrawerFragment) {
      injectNavigationDrawerFragment(navigationDrawerFragment);
    }

    @Override
    public void inject(GetStartedFragment getStartedFragment) {
      injectGetStartedFragment(getStartedFragment);
    }

    /**
     * The fragment argument is needed to build this component but is not stored; only the three
     * parent references are kept.
     */
    private FragmentComponentImpl(SingletonComponentImpl singletonImpl,
        ActivityRetainedComponentImpl activityRetainedImpl, ActivityComponentImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonImpl = singletonImpl;
      this.activityRetainedImpl = activityRetainedImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Component for a view hosted in a fragment. It keeps references to all four enclosing
   * components and has no inject methods of its own.
   */
  private static final class ViewWithFragmentComponentImpl extends WorkerComponentBase {
    private final ViewWithFragmentComponentImpl viewWithFragmentComponentImpl = this;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    private final FragmentComponentImpl fragmentCImpl;

    /**
     * The view argument is not stored; only the parent component chain is kept.
     */
    private ViewWithFragmentComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        FragmentComponentImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Builds the service-level component. The Service must be set before build.
   */
  private static final class ServiceComponentBuilder implements via.rider.ServiceComponentBuilder {
    private Service service;

    private final SingletonComponentImpl singletonCImpl;

    @Override
    public ServiceComponentBase build() {
      // Dagger's checkBuilderRequirement throws IllegalStateException when service was never set.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceInjector(singletonCImpl, service);
    }

    /**
     * checkNotNull rejects null with NullPointerException here, so build's check can only fail
     * when this setter was never called. A second call replaces the earlier service.
     */
    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    private ServiceComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  /**
   * Needs both a SavedStateHandle and a ViewModelLifecycle. Each build creates a new
   * RideHistoryRepositoryProvider and TripDetailsZoomModule, so no module state is shared between
   * view-model components.
   */
  private static final class ViewModelComponentBuilder implements via.rider.ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    @Override
    public ViewModelComponentBase build() {
      // The handle is checked first, so if both values are missing, the error names
      // SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, new RideHistoryRepositoryProvider(), new TripDetailsZoomModule(), savedStateHandle, viewModelLifecycle);
    }

    /**
     * Rejects null immediately and returns this for chaining. Calling it again replaces the stored
     * handle.
     */
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Same rule as the handle setter: null throws NullPointerException at once, and the last value
     * set wins.
     */
    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
      return this;
    }

    /**
     * Parent references are fixed at construction, and the two required values are supplied later
     * through the setters.
     */
    private ViewModelComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  /**
   * Builds the ViewComponentImpl for a single view. The declared return type of build is
   * FragmentComponentBase, which ViewComponentImpl extends.
   */
  private static final class ViewComponentBuilder implements via.rider.ViewComponentBuilder {
    private View view;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    @Override
    public FragmentComponentBase build() {
      // Fails with IllegalStateException if view was never set.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }

    /**
     * Null is rejected here, and the builder itself is returned for chaining.
     */
    @Override
    public ViewComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    private ViewComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Builds ViewWithFragmentComponentImpl and carries the fragment component so the built component
   * can reach it.
   */
  private static final class ViewWithFragmentComponentBuilder implements via.rider.ViewWithFragmentComponentBuilder {
    private View view;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    private final FragmentComponentImpl fragmentComponent;

    @Override
    public WorkerComponentBase build() {
      // The view is the only value checked; the four parent references were supplied through the
      // constructor.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentComponent, view);
    }

    /**
     * Rejects null at once and replaces any view set earlier.
     */
    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    private ViewWithFragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        FragmentComponentImpl fragmentComponent) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentComponent = fragmentComponent;
    }
  }

  /**
   * Builds FragmentComponentImpl, returned as SplashComponentBase, for one fragment.
   */
  private static final class FragmentComponentBuilder implements via.rider.FragmentComponentBuilder {
    private Fragment fragment;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    @Override
    public SplashComponentBase build() {
      // Fails with IllegalStateException if fragment was never set.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }

    /**
     * Null is rejected here, and the last fragment set is the one used.
     */
    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    private FragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Builds the activity component. Each build supplies new module instances along with the
   * activity that was set.
   */
  private static final class ActivityComponentBuilder implements via.rider.ActivityComponentBuilder {
    private Activity activity;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Null throws NullPointerException here, so build's check only catches a missing call.
     */
    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * The modules are passed positionally in the order the ActivityComponentImpl constructor
     * declares: zoom button, map, navigator, payments, support. Because each build creates fresh
     * modules, no module state is shared between activity components.
     */
    @Override
    public ViaRiderComponentBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonCImpl, activityRetainedCImpl, new ZoomButtonModule(), new MapModule(), new NavigatorProvider(), new PaymentsModule(), new SupportUseCaseModule(), activity);
    }

    private ActivityComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  /**
   * Builds the activity-retained component from the singleton component and a required
   * SavedStateHandleHolder.
   */
  private static final class ActivityRetainedComponentBuilder implements via.rider.ActivityRetainedComponentBuilder {
    private SavedStateHandleHolder savedStateHandleHolder;

    private final SingletonComponentImpl singletonCImpl;

    @Override
    public ActivityComponentBase build() {
      // Fails with IllegalStateException if the holder was never set. Every build also creates
      // eight new module and factory instances, so no two retained components share them.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(singletonCImpl, new BookingFlowNavigatorFactory(), new DialogsModule(), new HomeSearchModule(), new IdleModule(), new ProposalModule(), new SearchingForDriverUseCaseProvider(), new TimeslotsNavigatorModule(), savedStateHandleHolder);
    }

    /**
     * Rejects null immediately, returns this for chaining, and lets a later call replace the
     * holder.
     */
    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }
  }
}
