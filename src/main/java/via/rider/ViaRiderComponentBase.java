package via.rider;

import via.rider.activities.BaseCreditCardInjector;
import via.rider.activities.BaseMapInjector;
import via.rider.activities.BasePaymentMethodsInjector;
import via.rider.activities.EditAccountInfoInjector;
import via.rider.activities.EditPaymentMethodsActivityInjector;
import via.rider.activities.EditPaymentMethodsActivityKtInjector;
import via.rider.activities.EnterVerificationCodeInjector;
import via.rider.activities.InboxActivityInjector;
import via.rider.activities.LoginInjector;
import via.rider.activities.MapActivityInjector;
import via.rider.activities.MapActivityKtInjector;
import via.rider.activities.ProfileActivityListener;
import via.rider.activities.RideCreditActivityInjector;
import via.rider.activities.SignUpActivityListener;
import via.rider.activities.ViaPassInjector;
import via.rider.activities.ViaRiderBaseActivityInjector;
import via.rider.activities.favorite.search.FavoritePickerInjector;
import via.rider.activities.multileg.MultilegRouteInjector;
import via.rider.activities.nextrides.MyNextJourneysInjector;
import via.rider.activities.searchingfordriver.SearchingForDriverActivityInjector;
import via.rider.activities.support.BaseSupportActivityEntryPoint;
import via.rider.activities.support.SupportActionInjector;
import via.rider.activities.support.SupportCenterInjector;
import via.rider.activities.tickets.RemoteTicketsInjector;
import via.rider.common.custom_toaster.CustomToasterEntryPoint;
import via.rider.features.authentication.login.LoginProvider;
import via.rider.features.booking_flow.di.BookingFlowEntryPoint;
import via.rider.features.dialog.DialogManagerEntryPoint;
import via.rider.features.history.details.RideHistoryDetailsActivityInjector;
import via.rider.features.history.list.presentation.HistoryActivityInjector;
import via.rider.features.idle.di.IdleNavigatorEntryPoint;
import via.rider.features.map.di.MapEntryPoint;
import via.rider.features.payments.di.PaymentsEntryPoint;
import via.rider.features.proposal.di.ProposalNavigatorEntryPoint;
import via.rider.features.signup.AddPaymentMethodOnSignupActivityInjector;
import via.rider.features.signup.AddPaymentMethodOnSignupKtInjector;
import via.rider.features.splash.SplashActivityInjector;

// Aggregates the injector interfaces of the activities.
public abstract class ViaRiderComponentBase implements dagger.hilt.android.components.ActivityComponent,
      dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
      dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint,
      dagger.hilt.internal.GeneratedComponent,
      BaseMapInjector, BasePaymentMethodsInjector, BaseCreditCardInjector, EditAccountInfoInjector,
      EditPaymentMethodsActivityKtInjector, EditPaymentMethodsActivityInjector, EnterVerificationCodeInjector,
      InboxActivityInjector, LoginInjector, MapActivityKtInjector, MapActivityInjector, ProfileActivityListener,
      RideCreditActivityInjector, SignUpActivityListener, ViaPassInjector, ViaRiderBaseActivityInjector, FavoritePickerInjector,
      MultilegRouteInjector, MyNextJourneysInjector, SearchingForDriverActivityInjector, BaseSupportActivityEntryPoint,
      SupportActionInjector, SupportCenterInjector, RemoteTicketsInjector, CustomToasterEntryPoint,
      LoginProvider, BookingFlowEntryPoint, DialogManagerEntryPoint, RideHistoryDetailsActivityInjector, HistoryActivityInjector,
      IdleNavigatorEntryPoint, MapEntryPoint, PaymentsEntryPoint, ProposalNavigatorEntryPoint,
      AddPaymentMethodOnSignupKtInjector, AddPaymentMethodOnSignupActivityInjector, SplashActivityInjector {
}
