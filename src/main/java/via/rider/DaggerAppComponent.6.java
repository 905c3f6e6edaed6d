/*
 * Builds the rider app's Hilt dependency-injection components for the service, view-model,
 * view-with-fragment, activity and activity-retained scopes, plus a view component. Each builder
 * takes one required runtime object through a setter, checks it in build(), and then creates the
 * matching component with new module instances and references to its parent components. The view
 * component pulls CommonUseCase from the singleton component and injects it into two custom views.
 * The view-model component creates use cases on demand from singleton-scoped providers. It also
 * publishes a map from ViewModel class keys to providers, which Hilt's ViewModel factory reads.
 */
package via.rider;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import java.util.Map;

import via.rider.account.viewmodel.AccountViewModel;
import via.rider.activities.multileg.usecase.MultiLegUseCase;
import via.rider.activities.searchingfordriver.di.SearchingForDriverUseCaseProvider;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.AddressBottomViewMembersInjector;
import via.rider.components.components.select_location_date_cta.SelectLocationDateCtaUseCase;
import via.rider.components.passengers.ExtraPassengersViewModel;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.features.accept_proposals.usecase.AcceptProposalUseCase;
import via.rider.features.accept_proposals.viewmodel.AcceptProposalViewModel;
import via.rider.features.booking_flow.di.BookingFlowNavigatorFactory;
import via.rider.features.booking_flow.viewmodel.BookingFlowViewModel;
import via.rider.features.city.CityRepository;
import via.rider.features.city.CityViewModel;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.common.drawer.DrawerContainerMembersInjector;
import via.rider.features.common.use_case.CommonUseCase;
import via.rider.features.dialogs.DialogsModule;
import via.rider.features.edit_ride_in_wfr.network.EditRideApi;
import via.rider.features.edit_ride_in_wfr.usecase.EditRideConfirmPriceChangeUseCase;
import via.rider.features.edit_ride_in_wfr.usecase.EditRideEstimateChangeUseCase;
import via.rider.features.feedback.FeedbackRepository;
import via.rider.features.feedback.FeedbackViewModel;
import via.rider.features.history.RideHistoryRepositoryProvider;
import via.rider.features.history.list.domain.HistoryListUseCase;
import via.rider.features.home_search_screen.di.HomeSearchModule;
import via.rider.features.home_search_screen.usecase.ResetDataSourcesUseCase;
import via.rider.features.home_search_screen.usecase.ResolveSearchResultSuggestionToLocationUseCase;
import via.rider.features.home_search_screen.usecase.state_machine.SearchStateMachine;
import via.rider.features.home_search_screen.viewmodel.HomeSearchViewModelDelegate;
import via.rider.features.idle.di.IdleModule;
import via.rider.features.map.di.MapModule;
import via.rider.features.navigation.NavigatorProvider;
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel;
import via.rider.features.payments.di.PaymentsModule;
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel;
import via.rider.features.proposal.analytics.ProposalAnalytics;
import via.rider.features.proposal.di.ProposalModule;
import via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel;
import via.rider.features.support.di.SupportUseCaseModule;
import via.rider.features.timeslots.di.TimeslotsNavigatorModule;
import via.rider.features.trip_details.di.ProvideHandleZoomUseCaseFactory;
import via.rider.features.trip_details.di.ProvideLocationZoomUseCaseFactory;
import via.rider.features.trip_details.di.TripDetailsZoomModule;
import via.rider.features.trip_details.usecase.zoom_handling.BoundsZoomHandler;
import via.rider.features.trip_details.usecase.zoom_handling.LocationZoomUseCase;
import via.rider.features.trip_details.usecase.zoom_handling.MarkerZoomHandler;
import via.rider.features.trip_details.usecase.zoom_handling.RouteZoomHandler;
import via.rider.features.trip_details.usecase.zoom_handling.TripDetailsHandleZoomUseCase;
import via.rider.features.zoom_button.di.ZoomButtonModule;
import via.rider.util.ViaLocationProvider2;
import via.rider.viewmodel.AddressesViewModel;
import via.rider.viewmodel.FloatingPinViewModel;
import via.rider.viewmodel.mapactivity.ResolveOriginDestinationAddressesUseCase;
import via.rider.viewmodel.mapactivity.ResolveOriginDestinationLocationUseCase;

public final class DaggerAppComponent {

  /**
   * Injection target for views created inside an activity. It keeps the singleton,
   * activity-retained and activity components, so an injection can reach bindings of any of those
   * scopes.
   */
  private static final class ViewC extends ViewComponentBase {
    private final ViewC viewC = this;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    /**
     * Each call asks the singleton provider for its current CommonUseCase and sets it through the
     * members injector. It returns the same view, so the call can be chained, and
     * CanIgnoreReturnValue lets callers drop the result without a warning.
     */
    @CanIgnoreReturnValue
    private AddressBottomView injectAddressBottomView2(AddressBottomView view) {
      AddressBottomViewMembersInjector.injectCommonUseCase(view, (CommonUseCase) SingletonComponentImpl.commonUseCaseProvider(singletonCImpl).get());
      return view;
    }

    /**
     * Works the same way as the AddressBottomView injection: it gets CommonUseCase from the
     * singleton provider on every call and hands back the container it was given.
     */
    @CanIgnoreReturnValue
    private DrawerContainer injectDrawerContainer2(DrawerContainer container) {
      DrawerContainerMembersInjector.injectCommonUseCase(container, (CommonUseCase) SingletonComponentImpl.commonUseCaseProvider(singletonCImpl).get());
      return container;
    }

    /**
     * Public entry point required by the base class. It delegates to the private helper and throws
     * away the returned container.
     */
    @Override
    public void injectDrawerContainer(DrawerContainer container) {
      injectDrawerContainer2(container);
    }

    /**
     * Leaves the view untouched, because this component sets nothing on ProposalPreschedulingView.
     */
    @Override
    public void injectProposalPreschedulingView(ProposalPreschedulingView view) {
    }

    /**
     * Public entry point for AddressBottomView. It delegates to the helper, so both views get
     * their CommonUseCase from the same singleton provider.
     */
    @Override
    public void injectAddressBottomView(AddressBottomView view) {
      injectAddressBottomView2(view);
    }

    /**
     * Stores only the three parent components. The view itself is not kept here.
     */
    private ViewC(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Collects the Service that a service component needs. Call service() before build(), because
   * build() fails while the field is still null.
   */
  private static final class ServiceCBuilder implements via.rider.ServiceComponentBuilder {
    private Service service;

    private final SingletonComponentImpl singletonCImpl;

    @Override
    public ServiceComponentBase build() {
      // checkBuilderRequirement throws IllegalStateException if service() was never called, so a
      // half-configured builder cannot produce a component.
      dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
      // The service component gets only the singleton parent and the service, so it can reach no
      // activity-level bindings.
      return new ServiceInjector(singletonCImpl, service);
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // checkNotNull rejects a null service at once with NullPointerException, so the error
      // appears where the bad value is passed rather than later in build().
      this.service = dagger.internal.Preconditions.checkNotNull(service);
      return this;
    }

    private ServiceCBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  /**
   * Collects the two runtime inputs of a view-model component. Both savedStateHandle() and
   * viewModelLifecycle() must be called, in any order, before build().
   */
  private static final class ViewModelComponentBuilder implements via.rider.ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    /**
     * Despite its name, this field holds the ViewModelLifecycle given to viewModelLifecycle(), not
     * a component.
     */
    private ViewModelLifecycle activityRetainedComponent;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    @Override
    public ViewModelComponentBase build() {
      // Both requirement checks run before any construction starts, so a missing handle or
      // lifecycle throws IllegalStateException and no component is built.
      dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      dagger.internal.Preconditions.checkBuilderRequirement(activityRetainedComponent, ViewModelLifecycle.class);
      // Each build creates new RideHistoryRepositoryProvider and TripDetailsZoomModule instances,
      // so every view-model component owns its own modules. The singleton and activity-retained
      // parents are shared with the other components built from them.
      return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, new RideHistoryRepositoryProvider(), new TripDetailsZoomModule(), savedStateHandle, activityRetainedComponent);
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      this.activityRetainedComponent = dagger.internal.Preconditions.checkNotNull(lifecycle);
      return this;
    }

    private ViewModelComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  /**
   * Collects the View for a component that sits below a fragment component. It passes all four
   * ancestors on, so bindings from the singleton scope down to the fragment scope stay reachable.
   */
  private static final class ViewWithFragmentComponentBuilder implements via.rider.ViewWithFragmentComponentBuilder {
    private View view;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    private final FragmentComponentImpl fragmentComponent;

    @Override
    public WorkerComponentBase build() {
      // If view() was never called, this throws IllegalStateException before the component is
      // constructed.
      dagger.internal.Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentComponent, view);
    }

    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
      this.view = dagger.internal.Preconditions.checkNotNull(view);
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
   * Collects the Activity for an activity component. build() creates new ZoomButton, Map,
   * Navigator, Payments and SupportUseCase modules each time, so two activities never share these
   * module instances.
   */
  private static final class ActivityCBuilder implements via.rider.ActivityComponentBuilder {
    private Activity activity;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      // The requirement check must come before construction, so that a missing activity() call
      // fails here and not inside the component.
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonCImpl, activityRetainedCImpl, new ZoomButtonModule(), new MapModule(),
          new NavigatorProvider(), new PaymentsModule(),
          new SupportUseCaseModule(), activity);
    }

    private ActivityCBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  /**
   * Collects the SavedStateHandleHolder needed by an activity-retained component. The new modules
   * passed at build time belong to that retained component, so everything built from them lasts as
   * long as it does.
   */
  private static final class ActivityRetainedComponentBuilder implements via.rider.ActivityRetainedComponentBuilder {
    /**
     * Named componentManager, but it holds the SavedStateHandleHolder passed to
     * savedStateHandleHolder().
     */
    private SavedStateHandleHolder componentManager;

    private final SingletonComponentImpl singletonCImpl;

    @Override
    public ActivityRetainedComponentBase build() {
      // Throws IllegalStateException when savedStateHandleHolder() was not called, because the
      // retained component cannot be created without the holder.
      dagger.internal.Preconditions.checkBuilderRequirement(componentManager, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(singletonCImpl, new BookingFlowNavigatorFactory(), new DialogsModule(),
          new HomeSearchModule(), new IdleModule(),
          new ProposalModule(), new SearchingForDriverUseCaseProvider(),
          new TimeslotsNavigatorModule(), componentManager);
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(
        SavedStateHandleHolder componentManager) {
      this.componentManager = dagger.internal.Preconditions.checkNotNull(componentManager);
      return this;
    }

    private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  /**
   * View-model scope component. Its provider fields are filled by the initialization steps the
   * constructor runs, and the ViewModel map hands these providers out. Its use-case factory
   * methods build new objects on each call and draw shared dependencies from the singleton
   * component.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponentBase {
    /**
     * Like the other provider fields here, it is not final because it is assigned during the
     * initialization steps rather than at declaration.
     */
    private dagger.internal.Provider<AcceptProposalViewModel> acceptProposalViewModelProvider;

    private dagger.internal.Provider<AccountViewModel> accountViewModelProvider;

    private dagger.internal.Provider<AddPaymentMethodOnSignupViewModel> addPaymentMethodOnSignupViewModelProvider;

    private dagger.internal.Provider<AddPaymentMethodViewModel> addPaymentMethodViewModelProvider;

    private dagger.internal.Provider<AddressesViewModel> addressesViewModelProvider;

    private dagger.internal.Provider<BookingFlowViewModel> bookingFlowViewModelProvider;

    private dagger.internal.Provider<CityViewModel> cityViewModelProvider;

    private dagger.internal.Provider<CurrentPaymentMethodViewModel> currentPaymentMethodViewModelProvider;

    private dagger.internal.Provider<ExtraPassengersViewModel> extraPassengersViewModelProvider;

    private dagger.internal.Provider<FeedbackViewModel> feedbackViewModelProvider;

    private dagger.internal.Provider<FloatingPinViewModel> floatingPinViewModelProvider;

    private final ViewModelComponentImpl viewModelCImpl = this;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Module passed to both zoom factories below, so every zoom use case from this component is
     * configured by the same module instance.
     */
    private final TripDetailsZoomModule tripDetailsZoomModule;

    private final RideHistoryRepositoryProvider rideHistoryRepositoryProvider;

    /**
     * Builds a new TripDetailsHandleZoomUseCase on each call. It combines a new
     * LocationZoomUseCase, three new zoom handlers and the FeedbackRepository that the singleton
     * provider holds at that moment, so callers never share handler instances.
     */
    private TripDetailsHandleZoomUseCase tripDetailsHandleZoomUseCase() {
      return ProvideHandleZoomUseCaseFactory.provide(tripDetailsZoomModule, locationZoomUseCase(),
          new BoundsZoomHandler(),
          new RouteZoomHandler(),
          new MarkerZoomHandler(),
          (FeedbackRepository) SingletonComponentImpl.feedbackRepositoryProvider(singletonCImpl).get());
    }

    /**
     * Static accessor that lets code outside this class reach a private factory method. Each call
     * forwards to the instance, so it returns whatever that method produces at that time.
     */
    static SearchStateMachine accessSearchStateMachine(ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.searchStateMachine();
    }

    /**
     * Creates a new LocationZoomUseCase on each call from the zoom module, the singleton's
     * ViaLocationProvider2 and its CityRepository. The cast is needed because the provider's get()
     * result is used as that exact type.
     */
    private LocationZoomUseCase locationZoomUseCase() {
      return ProvideLocationZoomUseCaseFactory.provide(tripDetailsZoomModule, (ViaLocationProvider2) SingletonComponentImpl.viaLocationProviderProvider(singletonCImpl).get(),
          (CityRepository) SingletonComponentImpl.cityRepositoryProvider(singletonCImpl).get());
    }

    /**
     * Each of these static accessors takes the component explicitly and calls one of its instance
     * methods, so callers need a component reference but no access to private members.
     */
    static AcceptProposalUseCase accessAcceptProposalUseCase(ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.acceptProposalUseCase();
    }

    static ProposalAnalytics accessProposalAnalytics(ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.proposalAnalytics();
    }

    static ResetDataSourcesUseCase accessResetDataSourcesUseCase(ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.resetDataSourcesUseCase();
    }

    static MultiLegUseCase accessMultiLegUseCase(ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.multiLegUseCase();
    }

    static ResolveOriginDestinationAddressesUseCase accessResolveOriginDestinationAddressesUseCase(
        ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.resolveOriginDestinationAddressesUseCase();
    }

    static ResolveOriginDestinationLocationUseCase accessResolveOriginDestinationLocationUseCase(
        ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.resolveOriginDestinationLocationUseCase();
    }

    static ResolveSearchResultSuggestionToLocationUseCase accessResolveSearchResultSuggestionToLocationUseCase(
        ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.resolveSearchResultSuggestionToLocationUseCase();
    }

    static HistoryListUseCase accessHistoryListUseCase(ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.historyListUseCase();
    }

    static SelectLocationDateCtaUseCase accessSelectLocationDateCtaUseCase(
        ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.selectLocationDateCtaUseCase();
    }

    static HomeSearchViewModelDelegate accessHomeSearchViewModelDelegate(
        ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.homeSearchViewModelDelegate();
    }

    /**
     * Returns a new use case on each call. Two calls yield two different use case objects, each
     * built around the singleton's shared FeedbackRepository.
     */
    static TripDetailsHandleZoomUseCase accessTripDetailsHandleZoomUseCase(
        ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.tripDetailsHandleZoomUseCase();
    }

    /**
     * Forwards to the instance method, so each call builds a separate LocationZoomUseCase.
     */
    static LocationZoomUseCase accessLocationZoomUseCase(ViewModelComponentImpl viewModelCImpl) {
      return viewModelCImpl.locationZoomUseCase();
    }

    /**
     * Wraps the EditRideApi from the singleton provider in a new use case on each call. The API
     * object is the part shared between calls.
     */
    private EditRideConfirmPriceChangeUseCase editRideConfirmPriceChangeUseCase() {
      return new EditRideConfirmPriceChangeUseCase((EditRideApi) SingletonComponentImpl.editRideApiProvider(singletonCImpl).get());
    }

    /**
     * Built the same way as the confirm-price use case, on the same EditRideApi provider, but
     * returns an estimate-change use case.
     */
    private EditRideEstimateChangeUseCase editRideEstimateChangeUseCase() {
      return new EditRideEstimateChangeUseCase((EditRideApi) SingletonComponentImpl.editRideApiProvider(singletonCImpl).get());
    }

    // Keys are class-name strings that the lazy map resolves to ViewModel classes on lookup.
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The expected size of 54 equals the number of put calls below, so the builder never has to
      // grow. The providers are stored, not called, so a ViewModel is created only when a caller
      // invokes get() on its entry. Guava's build() throws if two entries share a key. The raw Map
      // cast bridges the provider types, and a new map is built on every call.
      return dagger.internal.LazyClassKeyMap.of((Map) ImmutableMap.builderWithExpectedSize(54)
          .put(LazyClassKeyProvider.acceptProposalViewModel, acceptProposalViewModelProvider)
          .put(LazyClassKeyProvider.accountViewModel, accountViewModelProvider)
          .put(LazyClassKeyProvider.addPaymentMethodOnSignupViewModel, addPaymentMethodOnSignupViewModelProvider)
          .put(LazyClassKeyProvider.addPaymentMethodViewModel, addPaymentMethodViewModelProvider)
          .put(LazyClassKeyProvider.addressesViewModel, addressesViewModelProvider)
          .put(LazyClassKeyProvider.alternativeLinesViewModel, alternativeLinesViewModelProvider)
          .put(LazyClassKeyProvider.modelViewModel, modelViewModelProvider)
          .put(LazyClassKeyProvider.bookingDetailsViewModel, bookingDetailsViewModelProvider)
          .put(LazyClassKeyProvider.bookingFlowViewModel, bookingFlowViewModelProvider)
          .put(LazyClassKeyProvider.cityViewModel, cityViewModelProvider)
          .put(LazyClassKeyProvider.tripDetailsScreenViewModel, tripDetailsScreenViewModelProvider)
          .put(LazyClassKeyProvider.currentPaymentMethodViewModel, currentPaymentMethodViewModelProvider)
          .put(LazyClassKeyProvider.editPassengersAndLuggageInWfrViewModel, editPassengersAndLuggageInWfrViewModelProvider)
          .put(LazyClassKeyProvider.extraPassengersViewModel, extraPassengersViewModelProvider)
          .put(LazyClassKeyProvider.favoritePickerViewModel, favoritePickerViewModelProvider)
          .put(LazyClassKeyProvider.feedbackViewModel, feedbackViewModelProvider)
          .put(LazyClassKeyProvider.floatingPinViewModel, floatingPinViewModelProvider)
          .put(LazyClassKeyProvider.focusedFieldViewModel, focusedFieldViewModelProvider)
          .put(LazyClassKeyProvider.googleSignInViewModel, googleSignInViewModelProvider)
          .put(LazyClassKeyProvider.historyListViewModel, historyListViewModelProvider)
          .put(LazyClassKeyProvider.homePrescheduleTimeslotsViewModel, homePrescheduleTimeslotsViewModelProvider)
          .put(LazyClassKeyProvider.homeScreenPassengersViewModel, homeScreenPassengersViewModelProvider)
          .put(LazyClassKeyProvider.imLateViewModel, imLateViewModelProvider)
          .put(LazyClassKeyProvider.infoViewsViewModel, infoViewsViewModelProvider)
          .put(LazyClassKeyProvider.interModalBannerViewModel, interModalBannerViewModelProvider)
          .put(LazyClassKeyProvider.interactionsViewModel, interactionsViewModelProvider)
          .put(LazyClassKeyProvider.legacyTripDetailsZoomButtonViewModel, legacyTripDetailsZoomButtonViewModelProvider)
          .put(LazyClassKeyProvider.mapActivityViewModel, mapActivityViewModelProvider)
          .put(LazyClassKeyProvider.mspSelectionViewModel, mspSelectionViewModelProvider)
          .put(LazyClassKeyProvider.nextRidesViewModel, nextRidesViewModelProvider)
          .put(LazyClassKeyProvider.poiViewModel, poiViewModelProvider)
          .put(LazyClassKeyProvider.prescheduleTimeslotsViewModel, prescheduleTimeslotsViewModelProvider)
          .put(LazyClassKeyProvider.prescheduleViewModel, prescheduleViewModelProvider)
          .put(LazyClassKeyProvider.proposalViewModel, proposalViewModelProvider)
          .put(LazyClassKeyProvider.proposalUiViewModel, proposalUiViewModelProvider)
          .put(LazyClassKeyProvider.publicTransportLineDetailsViewModel, publicTransportLineDetailsViewModelProvider)
          .put(LazyClassKeyProvider.publicTransportTimetableViewModel, publicTransportTimetableViewModelProvider)
          .put(LazyClassKeyProvider.reselectTimeslotViewModel, reselectTimeslotViewModelProvider)
          .put(LazyClassKeyProvider.rideCappingBannerViewModel, rideCappingBannerViewModelProvider)
          .put(LazyClassKeyProvider.rideCappingServicesListViewModel, rideCappingServicesListViewModelProvider)
          .put(LazyClassKeyProvider.schedulerButtonViewModel, schedulerButtonViewModelProvider)
          .put(LazyClassKeyProvider.searchingForDriverViewModel, searchingForDriverViewModelProvider)
          .put(LazyClassKeyProvider.setOnMapViewModel, setOnMapViewModelProvider)
          .put(LazyClassKeyProvider.debugSettingsViewModel, debugSettingsViewModelProvider)
          .put(LazyClassKeyProvider.shareMyRideViewModel, shareMyRideViewModelProvider)
          .put(LazyClassKeyProvider.splashViewModel, splashViewModelProvider)
          .put(LazyClassKeyProvider.subServicesViewModel, subServicesViewModelProvider)
          .put(LazyClassKeyProvider.suggestionsListViewModel, suggestionsListViewModelProvider)
          .put(LazyClassKeyProvider.toolbarViewModel, toolbarViewModelProvider)
          .put(LazyClassKeyProvider.tripBrokeringTermsAndConditionsViewModel, tripBrokeringTermsAndConditionsViewModelProvider)
          .put(LazyClassKeyProvider.tripDetailsViewModel, tripDetailsViewModelProvider)
          .put(LazyClassKeyProvider.tripGlobalViewModel, tripGlobalViewModelProvider)
          .put(LazyClassKeyProvider.tutorialOverlayViewModel, tutorialOverlayViewModelProvider)
          .put(LazyClassKeyProvider.mapDebugViewModel, mapDebugViewModelProvider).build());
    }

    /**
     * Returns an empty immutable map, so any lookup here finds nothing and any attempt to change
     * it throws UnsupportedOperationException.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.of();
    }

    /**
     * Takes the parent components, the two modules and the per-ViewModel runtime objects, which
     * are the saved-state handle and the lifecycle.
     */
    private ViewModelComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        RideHistoryRepositoryProvider rideHistoryRepositoryProviderParam,
        TripDetailsZoomModule tripDetailsZoomModuleParam, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      // The module fields are set before the initialization steps run, so anything those steps
      // read through the fields is already present.
      this.rideHistoryRepositoryProvider = rideHistoryRepositoryProviderParam;
      this.tripDetailsZoomModule = tripDetailsZoomModuleParam;
      // The three initialization steps run in this fixed order during construction and receive the
      // same arguments. All provider fields are set up here before getHiltViewModelMap can hand
      // them out.
      initialize(rideHistoryRepositoryProviderParam, tripDetailsZoomModuleParam, savedStateHandleParam, viewModelLifecycleParam);
      initialize2(rideHistoryRepositoryProviderParam, tripDetailsZoomModuleParam, savedStateHandleParam, viewModelLifecycleParam);
      initialize3(rideHistoryRepositoryProviderParam, tripDetailsZoomModuleParam, savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * A single provider class that serves many bindings, told apart by id. It keeps the three
     * component levels so that any binding it stands for can draw on singleton, activity-retained
     * or view-model scope dependencies.
     */
    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedComponentImpl activityRetainedCImpl;

      private final ViewModelComponentImpl viewModelCImpl;

      /**
       * Chooses which binding this provider instance stands for. It is fixed at construction, so a
       * given instance always serves the same binding.
       */
      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedComponentImpl activityRetainedCImpl,
          ViewModelComponentImpl viewModelCImpl, int id) {
        // Stores the references as they are passed in. The provider itself makes nothing here, so
        // creating one costs only this object.
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }
    }
  }
}
