/*
 * Builds the scoped child components that supply objects to views, fragments, services and view
 * models. Each component is nested under the parent components it is constructed with: singleton,
 * then activity-retained, then activity, then fragment or view. Every builder needs the same order
 * of calls. The caller first sets its one or two required Android objects through null-checked
 * setters, then calls build(), which refuses to run until each has been set and then wires the new
 * component to its parents. The view-model component creates its view models through one switching
 * provider, whose integer id selects the class to construct and whose constructor arguments are
 * drawn from the singleton, activity-retained or view-model level.
 */
package via.rider;

import android.app.Service;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import via.rider.account.viewmodel.AccountViewModel;
import via.rider.activities.favorite.search.FavoritePickerViewModel;
import via.rider.activities.multileg.TripDetailsViewModel;
import via.rider.activities.nextrides.NextRidesViewModel;
import via.rider.activities.searchingfordriver.SearchingForDriverViewModel;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.AddressBottomViewMembersInjector;
import via.rider.components.components.homescreen_passengers.HomeScreenPassengersViewModel;
import via.rider.components.components.select_location_date_cta.SchedulerButtonViewModel;
import via.rider.components.details.BookingDetailsViewModel;
import via.rider.components.passengers.ExtraPassengersViewModel;
import via.rider.components.pubtrans.PublicTransportTimetableViewModel;
import via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsViewModel;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.features.accept_proposals.viewmodel.AcceptProposalViewModel;
import via.rider.features.alternative_lines.AlternativeLinesViewModel;
import via.rider.features.booking_flow.viewmodel.BookingFlowViewModel;
import via.rider.features.city.CityViewModel;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.common.drawer.DrawerContainerMembersInjector;
import via.rider.features.debug.settings.DebugSettingsViewModel;
import via.rider.features.edit_ride_in_wfr.EditPassengersAndLuggageInWfrViewModel;
import via.rider.features.feedback.FeedbackViewModel;
import via.rider.features.history.RideHistoryRepositoryProvider;
import via.rider.features.history.list.presentation.HistoryListViewModel;
import via.rider.features.home_search_screen.usecase.state_machine.AddressInputClearer;
import via.rider.features.home_search_screen.usecase.state_machine.OpenFavoritePickerUseCase;
import via.rider.features.home_search_screen.usecase.state_machine.SetOnMapUseCase;
import via.rider.features.home_search_screen.usecase.state_machine.SuggestionClickUseCase;
import via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel;
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel;
import via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModel;
import via.rider.features.im_late.viewmodel.ImLateViewModel;
import via.rider.features.intermodal.viewmodel.InterModalBannerViewModel;
import via.rider.features.map.setonmap.SetOnMapViewModel;
import via.rider.features.map_debug.ZoomLevelViewModel;
import via.rider.features.msp.viewmodel.MspSelectionViewModel;
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel;
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel;
import via.rider.features.poi.viewmodel.PoiViewModel;
import via.rider.features.preschedule_confirmation.usecase.DateLabelFormatter;
import via.rider.features.preschedule_confirmation.usecase.DateRangeFormatter;
import via.rider.features.proposal.di.ProposalFlowsHandlerFactory;
import via.rider.features.proposal.ui.ProposalsLoadingViewModel;
import via.rider.features.proposal.usecase.CameraBoundsUpdater;
import via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel;
import via.rider.features.ride_capping.view_model.RideCappingBannerViewModel;
import via.rider.features.ride_capping.view_model.RideCappingServicesListViewModel;
import via.rider.features.service_area.module.ServiceAreaViewModelFactory;
import via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel;
import via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel;
import via.rider.features.splash.SplashViewModel;
import via.rider.features.subservices.SubServicesViewModel;
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel;
import via.rider.features.timeslots.viewmodel.PrescheduleTimeslotsViewModel;
import via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel;
import via.rider.features.trip_details.di.TripDetailsZoomModule;
import via.rider.features.trip_details.mapper.TripRouteMarkerMapper;
import via.rider.features.trip_details.viewmodel.TripDetailsViewModel2;
import via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel;
import via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel;
import via.rider.model.viewModel.DefaultExternalSignInViewModel_Factory;
import via.rider.model.viewModel.GoogleSignInViewModel;
import via.rider.model.viewModel.GoogleSignInViewModel_Factory;
import via.rider.util.StabilityMarker;
import via.rider.viewmodel.AddressesViewModel;
import via.rider.viewmodel.FloatingPinViewModel;
import via.rider.viewmodel.InfoViewsViewModel;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;
import via.rider.viewmodel.ToolbarViewModel;
import via.rider.viewmodel.TripGlobalViewModel;
import via.rider.viewmodel.mapactivity.MapActivityViewModel;

// Generated Hilt component: view, view-model, fragment and service builders and components,
// and the switching provider that creates the view models.
public final class DaggerAppComponent {

  /**
   * Component for a view attached directly to an activity, with no fragment in between. It keeps
   * the three parent components so that member injection can reach singleton-level bindings, and
   * it exposes one entry point for each view type it fills.
   */
  private static final class ViewComponentImpl extends ViewC {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewComponentImpl viewComponentImpl = this;

    private ViewComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Sets the view's use case to the map camera mover taken from the singleton component through
     * the provider's get() at injection time. It returns the same instance so callers may chain
     * the call or ignore the result. The suffix is needed because a second method named
     * injectAddressBottomView with the same parameter type would clash with the public entry point
     * below.
     */
    @CanIgnoreReturnValue
    private AddressBottomView injectAddressBottomView2(AddressBottomView instance) {
      AddressBottomViewMembersInjector.injectUseCase(instance, SingletonComponentImpl.getMapCameraMoverProvider(singletonCImpl).get());
      return instance;
    }

    /**
     * Same wiring as the address view. The drawer container receives the map camera mover from the
     * singleton component, so both views get whatever that singleton-level provider returns at the
     * moment of injection.
     */
    @CanIgnoreReturnValue
    private DrawerContainer injectDrawerContainer(DrawerContainer instance) {
      DrawerContainerMembersInjector.injectUseCase(instance, SingletonComponentImpl.getMapCameraMoverProvider(singletonCImpl).get());
      return instance;
    }

    /**
     * Called with a drawer container that already exists; it only sets members. The caller must
     * therefore invoke it before the view relies on its use case.
     */
    @Override
    public void inject(DrawerContainer drawerContainer) {
      injectDrawerContainer(drawerContainer);
    }

    @Override
    public void injectProposalPrescheduling(ProposalPreschedulingView proposalPreschedulingView) {
    }

    /**
     * Public entry point for the address view. It delegates to the private helper and drops that
     * helper's return value, which the helper's annotation permits.
     */
    @Override
    public void injectAddressBottomView(AddressBottomView addressBottomView) {
      injectAddressBottomView2(addressBottomView);
    }
  }

  /**
   * Collects the one view a view component needs. The three parent components are fixed when the
   * builder is created, so a builder can only produce children of that activity.
   */
  private static final class ViewComponentBuilder implements via.rider.ViewComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Null until view() is called. build() checks this field, so it also serves as the record of
     * whether the view was set.
     */
    private View view;

    private ViewComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Rejects null at once through checkNotNull, so a missing view fails at the setter rather than
     * later. A second call replaces the earlier view, and the method returns this for chaining.
     */
    @Override
    public ViewComponentBuilder view(View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    /**
     * Fails if view() was never called. Each call creates a new component, so building twice from
     * one builder yields two separate components that share the same parents.
     */
    @Override
    public ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Needs two inputs, the saved-state handle and the view-model lifecycle. It is bound only to the
   * singleton and activity-retained components, so a view model never receives the activity
   * component.
   */
  private static final class ViewModelComponentBuilder implements via.rider.ViewModelComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Null-checked on entry. The handle given here is the one later passed to every view model
     * whose constructor takes a SavedStateHandle.
     */
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Also null-checked on entry. build() requires this value to be set before the component can
     * be created.
     */
    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
      return this;
    }

    /**
     * Checks both inputs in order, handle first, so a builder missing both reports the handle. A
     * fresh RideHistoryRepositoryProvider and TripDetailsZoomModule are created on every call, so
     * no two view-model components share those module objects.
     */
    @Override
    public ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, new RideHistoryRepositoryProvider(), new TripDetailsZoomModule(), savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Component scoped to one set of view models. It keeps the activity-retained parent and the
   * saved-state handle, which the switching provider reads whenever a view model's constructor
   * needs either one.
   */
  private static final class ViewModelComponentImpl extends ViewModelC {
    private Provider<SchedulerButtonViewModel> schedulerButtonViewModelProvider;

    private Provider<SetOnMapViewModel> setOnMapViewModelProvider;

    private Provider<TripDetailsViewModel> tripDetailsViewModelProvider;

    private Provider<BookingDetailsViewModel> bookingDetailsViewModelProvider;

    private Provider<CityViewModel> cityViewModelProvider;

    private Provider<ExtraPassengersViewModel> extraPassengersViewModelProvider;

    private Provider<GoogleSignInViewModel> googleSignInViewModelProvider;

    private Provider<HistoryListViewModel> historyListViewModelProvider;

    private Provider<ImLateViewModel> imLateViewModelProvider;

    private Provider<MapActivityViewModel> mapActivityViewModelProvider;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Read directly by the switching provider in cases 8, 12, 13, 29, 33, 46 and 50. View models
     * built from one component therefore all receive this same handle object.
     */
    private final SavedStateHandle savedStateHandle;

    private ViewModelComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        RideHistoryRepositoryProvider rideHistoryRepositoryProviderParam,
        TripDetailsZoomModule tripDetailsZoomModuleParam, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
    }

    /**
     * A single provider class serves every view model: the id given at construction picks which
     * constructor get() runs. It keeps references to the singleton, activity-retained and
     * view-model components so that each case can take its arguments from the right level.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedComponentImpl activityRetainedCImpl;

      private final ViewModelComponentImpl viewModelCImpl;

      /**
       * Fixed for the provider's whole life. Values 0 through 53 select a case, and any other
       * value reaches the default branch on every get().
       */
      private final int id;

      /**
       * Only stores the three components and the id. Nothing is built until get() is called, so
       * creating a provider constructs no view model.
       */
      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedComponentImpl activityRetainedCImpl,
          ViewModelComponentImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Most cases call a constructor with new, and no instance is cached in this method, so
       * repeated get() calls yield separate view models. The cast to T is unchecked. Because of
       * erasure, an id paired with the wrong T is not caught here and only shows up as a
       * ClassCastException where the caller uses the result.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Arguments come from three places. Singleton accessors followed by get() supply shared
        // bindings, static helpers on ViewModelComponentImpl supply objects reached through this
        // view-model component, and ActivityRetainedComponentImpl accessors supply objects from
        // the retained activity scope. Arguments must follow each constructor's parameter order,
        // and two arguments of the same type swapped would still compile.
        switch (id) {
          case 0: // via.rider.features.accept_proposals.viewmodel.AcceptProposalViewModel 
          // getProposalOptionUseCaseProvider is passed without get(), unlike its neighbours, so
          // the view model receives the accessor's result itself rather than a value fetched now.
          // The proposals repository comes from a factory method called with the location module
          // on each construction, not from a provider.
          return (T) new AcceptProposalViewModel(SingletonComponentImpl.getRideProposalRepositoryProvider(singletonCImpl).get(), ProposalsRepositoryFactory.provideProposalsRepository(SingletonComponentImpl.getLocationModule(singletonCImpl)), SingletonComponentImpl.getCredentialsRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getCityManagerProvider(singletonCImpl).get(), SingletonComponentImpl.getClientUtilProvider(singletonCImpl).get(), SingletonComponentImpl.getProposalOptionUseCaseProvider(singletonCImpl), ViewModelComponentImpl.getAcceptProposalsUseCase(viewModelCImpl), singletonCImpl.growthBookFeatureToggleUseCase());

          case 1: // via.rider.account.viewmodel.AccountViewModel 
          return (T) new AccountViewModel(SingletonComponentImpl.getServicesProvider(singletonCImpl).get(), SingletonComponentImpl.getLogOutUseCaseProvider(singletonCImpl).get(), SingletonComponentImpl.getFcmProvider(singletonCImpl).get());

          case 2: // via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel 
          // Both payment-method view models, here and in case 3, obtain the available-methods use
          // case from the same view-model-level helper, called again for each construction.
          return (T) new AddPaymentMethodOnSignupViewModel(SingletonComponentImpl.getThreeDsRequirementCheckerProvider(singletonCImpl).get(), SingletonComponentImpl.getPaymentRepositoryProvider(singletonCImpl).get(), ViewModelComponentImpl.provideAvailablePaymentMethodsToAddUseCase(viewModelCImpl));

          case 3: // via.rider.features.payments.viewmodel.AddPaymentMethodViewModel 
          return (T) new AddPaymentMethodViewModel(SingletonComponentImpl.getCityManagerProvider(singletonCImpl).get(), SingletonComponentImpl.getPaymentRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getCredentialsRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getClientUtilProvider(singletonCImpl).get(), SingletonComponentImpl.getThreeDsRequirementCheckerProvider(singletonCImpl).get(), ViewModelComponentImpl.provideAvailablePaymentMethodsToAddUseCase(viewModelCImpl));

          case 4: // via.rider.viewmodel.AddressesViewModel 
          // The first argument is d.a applied to the activity module held by the singleton
          // component. Many later cases pass the same expression as their first argument.
          return (T) new AddressesViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getMapCameraMoverProvider(singletonCImpl).get());

          case 5: // via.rider.features.alternative_lines.AlternativeLinesViewModel 
          // This case and cases 10, 35, 36 and 53 call no-argument constructors and take nothing
          // from any component.
          return (T) new AlternativeLinesViewModel();

          case 6:
          // Creation takes two steps. The factory builds the DefaultExternalSignInViewModel, then
          // injectModelViewModel sets its members on that instance before the result is cast and
          // returned.
          return (T) ViewModelComponentImpl.injectModelViewModel(viewModelCImpl, DefaultExternalSignInViewModel_Factory.newInstance(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl))));

          case 7: // via.rider.components.details.BookingDetailsViewModel 
          // The component details come from a singleton accessor that is called directly, with no
          // provider get().
          return (T) new BookingDetailsViewModel(SingletonComponentImpl.getComponentDetails(singletonCImpl), SingletonComponentImpl.getCredentialsRepositoryProvider(singletonCImpl).get());

          case 8: // via.rider.features.booking_flow.viewmodel.BookingFlowViewModel 
          // The saved-state handle is the one this view-model component was built with, not one
          // read from the singleton component.
          return (T) new BookingFlowViewModel(SingletonComponentImpl.getViaRiderApplication(singletonCImpl), SingletonComponentImpl.getBookingFlowUseCaseProvider(singletonCImpl).get(), SingletonComponentImpl.getBookingFlowActionsProvider(singletonCImpl).get(), SingletonComponentImpl.getPassengerAndLuggageDelegateProvider(singletonCImpl).get(), SingletonComponentImpl.getBookingScheduleRideDelegateProvider(singletonCImpl).get(), SingletonComponentImpl.getSaveBookingFlowUseCaseProvider(singletonCImpl).get(), viewModelCImpl.savedStateHandle, SingletonComponentImpl.getLocationSelectionSourceProvider(singletonCImpl).get(), SingletonComponentImpl.getProposalFlowHelperRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getSubServiceRepositoryProvider(singletonCImpl).get());

          case 9: // via.rider.features.city.CityViewModel 
          return (T) new CityViewModel(SingletonComponentImpl.getCityManagerProvider(singletonCImpl).get(), SingletonComponentImpl.getRideRepositoryProvider(singletonCImpl).get());

          case 10: // via.rider.features.trip_details.viewmodel.TripDetailsViewModel2 
          return (T) new TripDetailsViewModel2();

          case 11: // via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel 
          // All five dependencies are singleton-level; this view model receives nothing from the
          // view-model or activity-retained level.
          return (T) new CurrentPaymentMethodViewModel(SingletonComponentImpl.getAccountDataSourceProvider(singletonCImpl).get(), SingletonComponentImpl.getPaymentMethodUiMapperProvider(singletonCImpl).get(), SingletonComponentImpl.getDefaultPaymentMethodIdUseCaseProvider(singletonCImpl).get(), SingletonComponentImpl.getPaymentMethodByIdUseCaseProvider(singletonCImpl).get(), SingletonComponentImpl.getPaymentMethodClickCallbackProvider(singletonCImpl).get());

          case 12: // via.rider.features.edit_ride_in_wfr.EditPassengersAndLuggageInWfrViewModel 
          // Combines singleton bindings with two use cases reached through view-model-level
          // helpers, estimate change and confirm price change, plus the component's saved-state
          // handle.
          return (T) new EditPassengersAndLuggageInWfrViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getPassengerAndLuggageDelegateProvider(singletonCImpl).get(), SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get(), ViewModelComponentImpl.provideEditRideEstimateChangeUseCase(viewModelCImpl), ViewModelComponentImpl.provideEditRideConfirmPriceChangeUseCase(viewModelCImpl), SingletonComponentImpl.getHeartbeatUseCaseProvider(singletonCImpl).get(), viewModelCImpl.savedStateHandle, SingletonComponentImpl.getAnalyticsLogFactoryProvider(singletonCImpl).get());

          case 13: // via.rider.components.passengers.ExtraPassengersViewModel 
          return (T) new ExtraPassengersViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getProposalFlowHelperRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getCredentialsRepositoryProvider(singletonCImpl).get(), viewModelCImpl.savedStateHandle);

          case 14: // via.rider.activities.favorite.search.FavoritePickerViewModel 
          // getHomeSearchHelper is also used by case 47. The helper is called separately for each
          // view model constructed.
          return (T) new FavoritePickerViewModel(SingletonComponentImpl.getAddressHistoryRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getViaLocationProvider(singletonCImpl).get(), ViewModelComponentImpl.getHomeSearchHelper(viewModelCImpl));

          case 15: // via.rider.features.feedback.FeedbackViewModel 
          // All eleven dependencies are singleton-level, and nothing is taken from the view-model
          // scope.
          return (T) new FeedbackViewModel(SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get(), SingletonComponentImpl.getCredentialsRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getClientUtilProvider(singletonCImpl).get(), SingletonComponentImpl.getCityManagerProvider(singletonCImpl).get(), SingletonComponentImpl.getRideRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getRideFeedbackSQLRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getUserHelpInfoRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getAccountDataSourceProvider(singletonCImpl).get(), SingletonComponentImpl.getEventBusProvider(singletonCImpl).get(), SingletonComponentImpl.getMultiLegRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getRideFeedbackEligibilityProvider(singletonCImpl).get());

          case 16: // via.rider.viewmodel.FloatingPinViewModel 
          return (T) new FloatingPinViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getDrawerRouterProvider(singletonCImpl).get(), SingletonComponentImpl.getTripStateMachineProvider(singletonCImpl).get());

          case 17: // via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel 
          // The search state machine and the editable-state listener are obtained through
          // view-model-level helpers rather than the singleton component.
          return (T) new FocusedFieldViewModel(SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get(), SingletonComponentImpl.getAddressTypeDataSourceProvider(singletonCImpl).get(), ViewModelComponentImpl.provideSearchStateMachineUseCase(viewModelCImpl), ViewModelComponentImpl.provideListenEditableStateUseCase(viewModelCImpl));

          case 18: // via.rider.model.viewModel.GoogleSignInViewModel 
          // Uses the same two-step pattern as case 6. The factory creates the instance, then
          // injectStaticGoogleSignInViewModel sets its members before the cast.
          return (T) ViewModelComponentImpl.injectStaticGoogleSignInViewModel(viewModelCImpl, GoogleSignInViewModel_Factory.newInstance(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl))));

          case 19: // via.rider.features.history.list.presentation.HistoryListViewModel 
          return (T) new HistoryListViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), ViewModelComponentImpl.getHistoryListDomain(viewModelCImpl));

          case 20: // via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel 
          // Three repositories (proposals, ride schedule and prescheduling timeslots) each come
          // from a factory method given the location module. The flows handler comes from one
          // given the proposal module. These are fresh calls on each construction, not provider
          // lookups.
          return (T) new HomePrescheduleTimeslotsViewModel(SingletonComponentImpl.getCredentialsRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getClientUtilProvider(singletonCImpl).get(), ProposalsRepositoryFactory.provideProposalsRepository(SingletonComponentImpl.getLocationModule(singletonCImpl)), RideScheduleRepositoryFactory.provideRideScheduleRepository(SingletonComponentImpl.getLocationModule(singletonCImpl)), PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(SingletonComponentImpl.getLocationModule(singletonCImpl)), SingletonComponentImpl.getProposalFlowHelperRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getDrawerRouterProvider(singletonCImpl).get(), ProposalFlowsHandlerFactory.provideProposalFlowsHandler(SingletonComponentImpl.getProposalModule(singletonCImpl)), SingletonComponentImpl.getLocationSelectionSourceProvider(singletonCImpl).get(), singletonCImpl.growthBookFeatureToggleUseCase());

          case 21: // via.rider.components.components.homescreen_passengers.HomeScreenPassengersViewModel 
          return (T) new HomeScreenPassengersViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getResources(singletonCImpl), SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getProposalFlowHelperRepositoryProvider(singletonCImpl).get());

          case 22: // via.rider.features.im_late.viewmodel.ImLateViewModel 
          // Takes twelve arguments. getLateWindowSource is an instance method on the singleton
          // component, unlike the static accessors around it that take the component as a
          // parameter.
          return (T) new ImLateViewModel(SingletonComponentImpl.getImLateRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getPrescheduledTimeslotsFetcherProvider(singletonCImpl).get(), SingletonComponentImpl.getCityManagerProvider(singletonCImpl).get(), SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get(), PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(SingletonComponentImpl.getLocationModule(singletonCImpl)), RideScheduleRepositoryFactory.provideRideScheduleRepository(SingletonComponentImpl.getLocationModule(singletonCImpl)), ManagersFactory.provideManagers(SingletonComponentImpl.getLocationModule(singletonCImpl)), SingletonComponentImpl.getTravelReasonRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getPlusOneTypeRepositoryProvider(singletonCImpl).get(), singletonCImpl.getLateWindowSource(), SingletonComponentImpl.getNotesRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getPassengersAndLuggageApiProvider(singletonCImpl).get());

          case 23: // via.rider.viewmodel.InfoViewsViewModel 
          return (T) new InfoViewsViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get());

          case 24: // via.rider.features.intermodal.viewmodel.InterModalBannerViewModel 
          // Takes four singleton bindings, including the map camera mover, which is the same
          // accessor the view component uses for its injected views.
          return (T) new InterModalBannerViewModel(SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get(), SingletonComponentImpl.getTripStateMachineProvider(singletonCImpl).get(), SingletonComponentImpl.getDrawerRouterProvider(singletonCImpl).get(), SingletonComponentImpl.getMapCameraMoverProvider(singletonCImpl).get());

          case 25: // via.rider.features.home_search_screen.viewmodel.InteractionsViewModel 
          // Four use cases (AddressInputClearer, SuggestionClickUseCase, OpenFavoritePickerUseCase
          // and SetOnMapUseCase) are created with new, so every InteractionsViewModel gets its
          // own. The home-search data source comes from the activity-retained accessor that case
          // 47 also reads, so both view models draw it from the retained scope rather than the
          // singleton one.
          return (T) new InteractionsViewModel(SingletonComponentImpl.getViaRiderApplication(singletonCImpl), ActivityRetainedComponentImpl.getHomeSearchDataSource(activityRetainedCImpl).get(), ViewModelComponentImpl.getResetDataSourcesUseCase(viewModelCImpl), new AddressInputClearer(), new SuggestionClickUseCase(), new OpenFavoritePickerUseCase(), new SetOnMapUseCase(), ViewModelComponentImpl.getStateMachine(viewModelCImpl), SingletonComponentImpl.getSessionTrackerProvider(singletonCImpl).get(), SingletonComponentImpl.getUserLocationSelectionManagerProvider(singletonCImpl).get(), ViewModelComponentImpl.getSearchResultSuggestionUseCase(viewModelCImpl), singletonCImpl.getReadyForBookingStateUseCase(), SingletonComponentImpl.getAddressTypeDataSourceProvider(singletonCImpl).get(), ViewModelComponentImpl.provideHomeSearchViewModel(viewModelCImpl), SingletonComponentImpl.getIsTalkBackEnabledUseCaseProvider(singletonCImpl).get(), SingletonComponentImpl.getDrawerRouterProvider(singletonCImpl).get());

          case 26: // via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel 
          return (T) new LegacyTripDetailsZoomButtonViewModel(SingletonComponentImpl.getDrawerRouterProvider(singletonCImpl).get(), SingletonComponentImpl.getTripStateMachineProvider(singletonCImpl).get(), SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get());

          case 27: // via.rider.viewmodel.mapactivity.MapActivityViewModel 
          // Mixes singleton instance methods with two view-model-level origin and destination
          // helpers. getReadyForBookingStateUseCase is also used by case 25.
          return (T) new MapActivityViewModel(SingletonComponentImpl.getViaRiderApplication(singletonCImpl), SingletonComponentImpl.getUserLocationSelectionManagerProvider(singletonCImpl).get(), singletonCImpl.createUpdateTimeslotMethodsOnOriginSelectUseCase(), ViewModelComponentImpl.getOriginDestinationAddressesUseCase(viewModelCImpl), ViewModelComponentImpl.getOriginDestinationLocationUseCase(viewModelCImpl), singletonCImpl.getReadyForBookingStateUseCase(), SingletonComponentImpl.getTripStateMachineProvider(singletonCImpl).get());

          case 28: // via.rider.features.msp.viewmodel.MspSelectionViewModel 
          return (T) new MspSelectionViewModel(SingletonComponentImpl.getLoadManualSelectionPolygonListStateUseCaseProvider(singletonCImpl).get(), SingletonComponentImpl.getUserLocationSelectionManagerProvider(singletonCImpl).get(), SingletonComponentImpl.getTripStateMachineProvider(singletonCImpl).get());

          case 29: // via.rider.activities.nextrides.NextRidesViewModel 
          // The saved-state handle is the first argument here, while the other cases that take it
          // place it later; the position follows this constructor's parameter list.
          return (T) new NextRidesViewModel(viewModelCImpl.savedStateHandle, SingletonComponentImpl.getConnectivityManager(singletonCImpl), SingletonComponentImpl.getCredentialsRepositoryProvider(singletonCImpl).get(), singletonCImpl.getNavigationSource(), SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getRiderConfigRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get(), SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getRideRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getClientUtilProvider(singletonCImpl).get(), SingletonComponentImpl.getRideCappingReloadAccountTriggerUseCaseProvider(singletonCImpl).get(), SingletonComponentImpl.getSubServiceRepositoryProvider(singletonCImpl).get());

          case 30: // via.rider.features.poi.viewmodel.PoiViewModel 
          return (T) new PoiViewModel(SingletonComponentImpl.getPoiRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getTripStateMachineProvider(singletonCImpl).get(), SingletonComponentImpl.getLocationSelectionSourceProvider(singletonCImpl).get(), singletonCImpl.getPoiNavigator());

          case 31: // via.rider.features.timeslots.viewmodel.PrescheduleTimeslotsViewModel 
          // getRideScheduleState is a view-model-level helper. The repositories beside it come
          // from the location-module factory methods, which are called anew on each construction.
          return (T) new PrescheduleTimeslotsViewModel(SingletonComponentImpl.getResources(singletonCImpl), SingletonComponentImpl.getPrescheduledTimeslotsFetcherProvider(singletonCImpl).get(), SingletonComponentImpl.getTimeslotMethodsRepositoryProvider(singletonCImpl).get(), PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(SingletonComponentImpl.getLocationModule(singletonCImpl)), RideScheduleRepositoryFactory.provideRideScheduleRepository(SingletonComponentImpl.getLocationModule(singletonCImpl)), ViewModelComponentImpl.getRideScheduleState(viewModelCImpl), SingletonComponentImpl.getProposalFlowHelperRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getLocationSelectionSourceProvider(singletonCImpl).get(), SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonCImpl).get());

          case 32: // via.rider.viewmodel.PrescheduleViewModel 
          // The two date formatters are created with new on each construction and take no
          // arguments.
          return (T) new PrescheduleViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), ProposalFlowsHandlerFactory.provideProposalFlowsHandler(SingletonComponentImpl.getProposalModule(singletonCImpl)), SingletonComponentImpl.getPrescheduleRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getLocationSelectionSourceProvider(singletonCImpl).get(), singletonCImpl.growthBookFeatureToggleUseCase(), new DateLabelFormatter(), new DateRangeFormatter());

          case 33: // via.rider.viewmodel.ProposalViewModel 
          // Receives the component's saved-state handle and a proposal analytics helper obtained
          // through the view-model component.
          return (T) new ProposalViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), viewModelCImpl.savedStateHandle, SingletonComponentImpl.getAnalyticsLogFactoryProvider(singletonCImpl).get(), ViewModelComponentImpl.getProposalAnalytics(viewModelCImpl));

          case 34: // via.rider.features.proposal.ui.ProposalsLoadingViewModel 
          // CameraBoundsUpdater is constructed here with new, so each view model built by this
          // case holds its own instance.
          return (T) new ProposalsLoadingViewModel(SingletonComponentImpl.getEventBusProvider(singletonCImpl).get(), SingletonComponentImpl.getTripStateMachineProvider(singletonCImpl).get(), new CameraBoundsUpdater());

          case 35: // via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsViewModel 
          return (T) new PublicTransportLineDetailsViewModel();

          case 36: // via.rider.components.pubtrans.PublicTransportTimetableViewModel 
          return (T) new PublicTransportTimetableViewModel();

          case 37: // via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel 
          return (T) new ReselectTimeslotViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getPrescheduledTimeslotsFetcherProvider(singletonCImpl).get(), singletonCImpl.getNavigationSource(), PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(SingletonComponentImpl.getLocationModule(singletonCImpl)), RideScheduleRepositoryFactory.provideRideScheduleRepository(SingletonComponentImpl.getLocationModule(singletonCImpl)), SingletonComponentImpl.getProposalFlowHelperRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getLocationSelectionSourceProvider(singletonCImpl).get());

          case 38: // via.rider.features.ride_capping.view_model.RideCappingBannerViewModel 
          return (T) new RideCappingBannerViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getRideCappingBannerStateProviderUseCaseProvider(singletonCImpl).get(), SingletonComponentImpl.getRideCappingBannerStateHandlerProvider(singletonCImpl).get(), SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get());

          case 39: // via.rider.features.ride_capping.view_model.RideCappingServicesListViewModel 
          return (T) new RideCappingServicesListViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getRideCappingServiceModelProviderUseCaseProvider(singletonCImpl).get());

          case 40: // via.rider.components.components.select_location_date_cta.SchedulerButtonViewModel 
          // getSelectLocationDateCta is a view-model-level helper. The booking-flow use case and
          // schedule-ride delegate come from the same singleton accessors used by case 8.
          return (T) new SchedulerButtonViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getTimeslotMethodsRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getBookingFlowUseCaseProvider(singletonCImpl).get(), ViewModelComponentImpl.getSelectLocationDateCta(viewModelCImpl), SingletonComponentImpl.getBookingScheduleRideDelegateProvider(singletonCImpl).get(), SingletonComponentImpl.getExceptionHandlerWrapperProvider(singletonCImpl).get());

          case 41: // via.rider.activities.searchingfordriver.SearchingForDriverViewModel 
          // The searching-for-driver use case is reached through the activity-retained component,
          // while both repositories are singleton-level.
          return (T) new SearchingForDriverViewModel(SingletonComponentImpl.getRideProposalRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getRideInfoRepositoryProvider(singletonCImpl).get(), ActivityRetainedComponentImpl.getSearchingForDriverUseCase(activityRetainedCImpl).get());

          case 42: // via.rider.features.map.setonmap.SetOnMapViewModel 
          return (T) new SetOnMapViewModel(SingletonComponentImpl.getTripStateMachineProvider(singletonCImpl).get(), SingletonComponentImpl.getUserLocationSelectionManagerProvider(singletonCImpl).get());

          case 43: // via.rider.features.debug.settings.DebugSettingsViewModel 
          // StabilityMarker is created with new on each construction. The connectivity manager
          // comes from a singleton accessor called without get().
          return (T) new DebugSettingsViewModel(SingletonComponentImpl.getDevSettingsRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getCredentialsRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getRiderConfigRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getClientUtilProvider(singletonCImpl).get(), SingletonComponentImpl.getConnectivityManager(singletonCImpl), new StabilityMarker());

          case 44: // via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel 
          return (T) new ShareMyRideViewModel(SingletonComponentImpl.getRideRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get(), SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonCImpl).get());

          case 45: // via.rider.features.splash.SplashViewModel 
          // getSplashLocationSource is an instance method on the singleton component and is called
          // again for each construction.
          return (T) new SplashViewModel(singletonCImpl.getSplashLocationSource(), SingletonComponentImpl.getCredentialsRepositoryProvider(singletonCImpl).get());

          case 46: // via.rider.features.subservices.SubServicesViewModel 
          // Takes twelve arguments, with the saved-state handle fifth and a service-area view
          // model produced by a factory from the service-area module.
          // getSubServiceSelectionUseCase is an instance method on the singleton component.
          return (T) new SubServicesViewModel(SingletonComponentImpl.getViaLocationProvider(singletonCImpl).get(), SingletonComponentImpl.getEventBusProvider(singletonCImpl).get(), SingletonComponentImpl.getCityManagerProvider(singletonCImpl).get(), SingletonComponentImpl.getCredentialsRepositoryProvider(singletonCImpl).get(), viewModelCImpl.savedStateHandle, ServiceAreaViewModelFactory.provideServiceAreaViewModel(SingletonComponentImpl.getServiceAreaModule(singletonCImpl)), SingletonComponentImpl.getSubServiceRepositoryProvider(singletonCImpl).get(), singletonCImpl.getSubServiceSelectionUseCase(), SingletonComponentImpl.getPolygonsStateHolderProvider(singletonCImpl).get(), SingletonComponentImpl.getResetBookingFlowProvider(singletonCImpl).get(), SingletonComponentImpl.getUserLocationSelectionManagerProvider(singletonCImpl).get(), SingletonComponentImpl.getIsTalkBackEnabledUseCaseProvider(singletonCImpl).get());

          case 47: // via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModel 
          // Three data sources (home search, primary and secondary) and the favorites repository
          // come from the activity-retained component. Every other argument is singleton-level
          // except the home search helper.
          return (T) new SuggestionsListViewModel(SingletonComponentImpl.getViaRiderApplication(singletonCImpl), SingletonComponentImpl.getPredefinedPoisRepositoryProvider(singletonCImpl).get(), ActivityRetainedComponentImpl.getHomeScreenFavoritesRepository(activityRetainedCImpl), SingletonComponentImpl.getViaLocationProvider(singletonCImpl).get(), ViewModelComponentImpl.getHomeSearchHelper(viewModelCImpl), ActivityRetainedComponentImpl.getHomeSearchDataSource(activityRetainedCImpl).get(), ActivityRetainedComponentImpl.getPrimaryDataSource(activityRetainedCImpl).get(), ActivityRetainedComponentImpl.getSecondaryDataSource(activityRetainedCImpl).get(), SingletonComponentImpl.getAddressTypeDataSourceProvider(singletonCImpl).get(), SingletonComponentImpl.getReloadTriggerProvider(singletonCImpl).get());

          case 48: // via.rider.viewmodel.ToolbarViewModel 
          return (T) new ToolbarViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get());

          case 49: // via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel 
          // The proposal terms repository is taken from the activity-retained component, and the
          // other two arguments from the singleton one.
          return (T) new TripBrokeringTermsAndConditionsViewModel(SingletonComponentImpl.getExceptionHandlerWrapperProvider(singletonCImpl).get(), SingletonComponentImpl.getAccountDataSourceProvider(singletonCImpl).get(), ActivityRetainedComponentImpl.getProposalTermsRepository(activityRetainedCImpl).get());

          case 50: // via.rider.activities.multileg.TripDetailsViewModel 
          // The largest constructor here, with 23 arguments. As in case 0, two route accessors are
          // passed without get(). The zoom use case and zoom handler come from view-model-level
          // helpers, the dialog manager from the activity-retained component, and the saved-state
          // handle comes last.
          return (T) new TripDetailsViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getAnalyticsLogFactoryProvider(singletonCImpl).get(), SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get(), SingletonComponentImpl.getHeartbeatUseCaseProvider(singletonCImpl).get(), SingletonComponentImpl.getMultiLegTripRouteProvider(singletonCImpl), SingletonComponentImpl.getLegacyMultiLegTripRouteProvider(singletonCImpl), SingletonComponentImpl.getTripRouteMapperProvider(singletonCImpl).get(), SingletonComponentImpl.getMultiLegRepositoryProvider(singletonCImpl).get(), SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonCImpl).get(), RideScheduleRepositoryFactory.provideRideScheduleRepository(SingletonComponentImpl.getLocationModule(singletonCImpl)), SingletonComponentImpl.getImLateMapperProvider(singletonCImpl).get(), new TripRouteMarkerMapper(), SingletonComponentImpl.getRideFeedbackEligibilityProvider(singletonCImpl).get(), ViewModelComponentImpl.getTripDetailsHandleZoomUseCase(viewModelCImpl), ViewModelComponentImpl.getZoomHandler(viewModelCImpl), SingletonComponentImpl.getVanRouteProvider(singletonCImpl).get(), ManagersFactory.provideManagers(SingletonComponentImpl.getLocationModule(singletonCImpl)), ActivityRetainedComponentImpl.getDialogManager(activityRetainedCImpl).get(), SingletonComponentImpl.getCancellationUseCaseProvider(singletonCImpl).get(), ViewModelComponentImpl.getMultilegUseCase(viewModelCImpl), singletonCImpl.getLoadingSource(), SingletonComponentImpl.getCredentialsRepositoryProvider(singletonCImpl).get(), viewModelCImpl.savedStateHandle);

          case 51: // via.rider.viewmodel.TripGlobalViewModel 
          return (T) new TripGlobalViewModel(dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getHiltActivityModule(singletonCImpl)), SingletonComponentImpl.getHeartbeatProvider(singletonCImpl).get(), SingletonComponentImpl.getLatLngStateHolderProvider(singletonCImpl).get());

          case 52: // via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel 
          // getTutorialRepository is called on the singleton component instance and its result is
          // passed directly.
          return (T) new TutorialOverlayViewModel(singletonCImpl.getTutorialRepository());

          case 53: // via.rider.features.map_debug.ZoomLevelViewModel 
          return (T) new ZoomLevelViewModel();

          // Any id outside 0 to 53 ends here. The AssertionError carries the id, so a provider
          // created with a bad number can be traced from the error.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds a fragment component under a given activity. The fragment is the only required input,
   * and the three parents are fixed when the builder is created.
   */
  private static final class FragmentComponentBuilder implements via.rider.FragmentComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Null-checked immediately. A later call replaces the stored fragment, and the method returns
     * this for chaining.
     */
    @Override
    public FragmentComponentBuilder fragment(Fragment fragmentParam) {
      this.fragment = Preconditions.checkNotNull(fragmentParam);
      return this;
    }

    /**
     * Fails if fragment() was never called; otherwise it passes the fragment and all three parents
     * to a new FragmentComponentImpl.
     */
    @Override
    public FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builder for a view that lives inside a fragment. Unlike ViewComponentBuilder it also carries
   * the fragment component, so the resulting component sits one level deeper in the chain.
   */
  private static final class ViewWithFragmentComponentBuilder implements via.rider.ViewWithFragmentComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    private View view;

    private ViewWithFragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentComponentImpl fragmentComponentImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }

    /**
     * Null-checked on entry and returns this for chaining, like the setter in the plain view
     * builder.
     */
    @Override
    public ViewWithFragmentComponentBuilder view(View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    /**
     * Fails unless view() was called. The fragment component given at construction is passed on
     * unchanged.
     */
    @Override
    public ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, view);
    }
  }

  /**
   * Holds references to all four ancestors, singleton through fragment, so bindings from any of
   * those levels stay reachable from this component.
   */
  private static final class ViewWithFragmentComponentImpl extends ViewWithFragmentC {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    private final ViewWithFragmentComponentImpl viewWithFragmentComponentImpl = this;

    private ViewWithFragmentComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentComponentImpl fragmentComponentImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }
  }

  /**
   * A service component has only the singleton component as its parent; it has no activity,
   * retained or fragment level to draw from.
   */
  private static final class ServiceComponentBuilder implements via.rider.ServiceComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private Service service;

    private ServiceComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Null-checked on entry. build() requires that this setter has been called.
     */
    @Override
    public ServiceComponentBuilder service(Service serviceParam) {
      this.service = Preconditions.checkNotNull(serviceParam);
      return this;
    }

    /**
     * Fails if service() was never called, then creates a ServiceCImpl from the singleton parent
     * and that service.
     */
    @Override
    public ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }
}
