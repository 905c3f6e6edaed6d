/*
 * Runs the phone-code verification screen: it takes the code the rider types, or pulls it from an
 * SMS delivered by the SMS Retriever API, checks it with the server and then routes the rider
 * onward. A successful check either opens a web verification page, whose result comes back through
 * a broadcast receiver, or goes straight to handleVerificationResponse. That method logs into an
 * existing account, opens sign-up, creates the account or saves the edited phone, depending on the
 * verification flow extra and the sign-up configuration. Account creation runs through
 * checkAccountAndProceed and ends in navigateToMap, which clears the task and opens the map. The
 * fields verificationType, triggeredByRider and resendTimer are shared across these steps, and a
 * visible progress layout stops a second server check while one is running; with the debug menu
 * enabled, server calls are replaced by a local fake check.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import kotlin.Unit;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.authentication.PhoneVerificationSuccessAnalyticsLog;
import via.rider.analytics.logs.authentication.ReceiveSmsVerificationCodeDrawerClickAnalyticsLog;
import via.rider.analytics.logs.authentication.RequestSmsVerificationCodeAnalyticsLog;
import via.rider.analytics.logs.authentication.SmsVerificationCodeResultAnalyticsLog;
import via.rider.analytics.logs.billing.AddPaymentCardEvent;
import via.rider.builders.PaymentActivityBuilder;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.CustomTypefaceSpan;
import via.rider.components.support.EnterVerificationBottomSupportSheet;
import via.rider.components.verification.InputCodeView;
import via.rider.features.authentication.login.LoginProvider;
import via.rider.features.signup.AddPaymentMethodOnSignupActivity;
import via.rider.features.signup.usecase.AccountAndCityResult;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.features.splash.usecase.SubServiceFlowBase;
import via.rider.features.splash.usecase.SubServiceFlowType;
import via.rider.features.support.SupportEmailProvider;
import via.rider.features.support.SupportEmailSender;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.entity.rider.RiderInfo;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.entity.verification.VerificationType;
import via.rider.frontend.entity.weblogin.ExistingRiderAccount;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.error.PhoneVerificationUserError;
import via.rider.frontend.network.ApiResult;
import via.rider.frontend.request.CheckVerificationRequest;
import via.rider.frontend.request.CreateAccountRequest;
import via.rider.frontend.request.GetWebVerificationDetailsRequest;
import via.rider.frontend.request.UpdateProfileRequest;
import via.rider.frontend.response.CreateAccountResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.frontend.response.VerificationResponse;
import via.rider.frontend.response.WebVerificationResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.RetryPolicy;
import via.rider.infra.frontend.entity.InfraWebVerificationState;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.LocaleUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.ActivityActionListener;
import via.rider.interfaces.ProgressCallback;
import via.rider.managers.AppSettings;
import via.rider.managers.HandlerHolder;
import via.rider.model.MParticleLoginType;
import via.rider.model.PhoneVerificationFlow;
import via.rider.model.viewModel.GoogleSignInViewModel;
import via.rider.model.viewModel.SignupViewModel;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.util.ApiErrorUtils;
import via.rider.util.BidiUtils;
import via.rider.util.CityConfigSynchronizer;
import via.rider.util.DeviceInfo;
import via.rider.util.DialogUtils;
import via.rider.util.MParticleHelper;
import via.rider.util.MapGeoUtils;
import via.rider.util.LocationProvider;
import via.rider.util.TextUtils2;
import via.rider.util.TypefaceCache;
import via.rider.util.login.LoginFlow;

/**
 * Handles clicks on the screen's buttons and InputCodeView's code-entered callback;
 * credentialsRepository, screenSettingsManager and helpers such as getCityId and getClientInfo are
 * inherited rather than declared here.
 */
public class EnterVerificationCodeActivity extends EnterVerificationCodeInjectBase implements View.OnClickListener,  InputCodeView.CodeEnteredListener {
   private static final ViaLogger logger = ViaLogger.getLogger(EnterVerificationCodeActivity.class);
   private InputCodeView inputCodeView;
   private EnterVerificationBottomSupportSheet bottomSupportSheet;
   private LinearLayout resendLayout;
   private RelativeLayout progressLayout;
   private CountDownTimer resendTimer;
   /**
    * Channel of the last code request. It starts as SMS and changes to CALL or SMS when the rider
    * asks for a new code. It is reported with every verification result and kept across recreation
    * through the saved instance state.
    */
   private VerificationType verificationType = VerificationType.SMS;
   /**
    * Sent with every verification result. It is read from the triggered_by_rider extra, false when
    * that extra is absent, and set to true once a requested resend succeeds.
    */
   private boolean triggeredByRider;
   private CustomButton loginWithPasswordButton;
   SupportEmailSender supportEmailSender;
   /**
    * onStart reads this without a null check, so it must be assigned before the activity starts.
    */
   SupportEmailProvider supportSessionState;
   protected LeanplumContentUpdater leanplumTracker;
   /**
    * Receives WebVerificationActivity's outcome only while this screen is started, since it is
    * registered in onStart and unregistered in onStop. It feeds the result into the same
    * handleVerificationResponse path used after a direct code check.
    */
   private BroadcastReceiver webVerificationReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         // Both the verification response and the phone details must be present; any other
         // broadcast is ignored.
         if(intent != null && intent.hasExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_VERIFICATION_RESPONSE") && intent.hasExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_DETAILS")) {
            EnterVerificationCodeActivity.this.started = true;
            EnterVerificationCodeActivity.this.handleVerificationResponse((VerificationResponse)intent.getSerializableExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_VERIFICATION_RESPONSE"), (PhoneDetails)intent.getSerializableExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_DETAILS"));
         }

      }
   };
   /**
    * Parses codes delivered by the SMS Retriever API. It is registered only after
    * startSmsRetriever succeeds, and unregistered once a code has been filled in or the activity
    * is destroyed.
    */
   private BroadcastReceiver smsRetrieverReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         EnterVerificationCodeActivity.logger.debug("mSMSBroadcastReceiver called with intent.getAction():" + intent.getAction());
         if("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
               // getStatusCode is called on the extra without a null check, so every SMS_RETRIEVED
               // broadcast is expected to carry EXTRA_STATUS.
               Status status = (Status)extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
               EnterVerificationCodeActivity.logger.debug("mSMSBroadcastReceiver called with status.getStatusCode():" + status.getStatusCode());
               String sms;
               Pattern pattern;
               Matcher matcher;
               // Status 0 is the only branch that reads the message. After it, control falls
               // through to the shared break with the unlisted codes, while 15 is only logged, as
               // a timeout.
               switch(status.getStatusCode()) {
               case 0:
                  sms = extras.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                  EnterVerificationCodeActivity.logger.debug("mSMSBroadcastReceiver called with message");
                  if(EnterVerificationCodeActivity.this.inputCodeView != null & sms != null) {
                     try {
                        // the code is the first run of digits of the configured length
                        pattern = Pattern.compile("\\d{" + EnterVerificationCodeActivity.this.getCodeLengthOrDefault() + "}");
                        EnterVerificationCodeActivity.logger.debug("mSMSBroadcastReceiver called with pattern:" + pattern);
                        // find scans the whole message for the first run matching the pattern.
                        // With a code length of 6, "Your code is 482913" yields 482913, a shorter
                        // run never matches, and a longer run gives its first six digits.
                        matcher = pattern.matcher(sms);
                        EnterVerificationCodeActivity.logger.debug("mSMSBroadcastReceiver called with matcher:" + matcher);
                        if(matcher.find()) {
                           sms = matcher.group(0);
                           EnterVerificationCodeActivity.logger.debug("mSMSBroadcastReceiver called with code");
                           if(!TextUtils.isEmpty(sms)) {
                              // Fills the input boxes with the extracted code. The receiver is
                              // dropped right after this, so later messages cannot replace the
                              // filled code.
                              EnterVerificationCodeActivity.this.inputCodeView.setCode(sms);
                              EnterVerificationCodeActivity.this.unregisterSmsReceiver();
                           }
                        }
                     } catch (PatternSyntaxException e) {
                        EnterVerificationCodeActivity.logger.warning("PatternSyntaxException " + e);
                     }
                  }
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               case 10:
               case 11:
               case 12:
               case 13:
               case 14:
               default:
                  break;
               case 15:
                  EnterVerificationCodeActivity.logger.warning("mSMSBroadcastReceiver CommonStatusCodes.TIMEOUT status: " + status);
               }
            }
         }

      }
   };
   /**
    * Loads the signed-in rider's data after account creation and after an existing-account login;
    * both paths end in navigateToMap.
    */
   LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase;
   protected GetAccountAndCityAfterSignupUseCase getAccountAndCityAfterSignupUseCase;
   RiderConsentStatusRepository riderConsentStatusRepository;

   /**
    * Must run before any setProgressVisible call, because that method uses progressLayout without
    * a null check.
    */
   private void initProgressLayout() {
      this.progressLayout = (RelativeLayout)this.findViewById(ridewithvia.mts.maricopamet.R.id.progress_layout);
   }

   /**
    * Creates the account on the server from riderInfo and the current location; with no
    * connection, only a connection dialog is shown. activity is either this screen or the payment
    * screen calling back through HandlerHolder. That activity's intent supplies the rider info,
    * and it is finished once the map opens.
    */
   private void checkAccountAndProceed(final ViaRiderBaseActivity activity, final RiderInfo riderInfo, final ViaLatLng currentLocation, final View progressLayout, final String voucherCode, final boolean hasCommuterBenefit, final boolean thirdPartyPayment) {
      if(!ConnectivityUtils.isConnected(activity)) {
         DialogUtils.showConnectionErrorDialogWithAction(activity, null);
      } else {
         CreateAccountRequest request = new CreateAccountRequest(riderInfo, activity.getClientInfo(), activity.getCityId(), currentLocation, (response) -> {
            this.handleAccountAvailable(activity, currentLocation, progressLayout, voucherCode, hasCommuterBenefit, thirdPartyPayment, response);
         }, (error) -> {
            this.handleAccountError(activity, progressLayout, hasCommuterBenefit, thirdPartyPayment, error);
         }, this.getSignUpTypeOrDefault());
         // Tags the request with onAccountAvailable for failure investigation.
         request.setFailureInvestigation(new RequestFailureInvestigation(this.getClass(), "onAccountAvailable"));
         request.send();
      }

   }

   /**
    * Adapts the request's success callback to handleAccountCreated, which takes the same values in
    * a different order.
    */
   private void handleAccountAvailable(ViaRiderBaseActivity activity, ViaLatLng currentLocation, View progressLayout, String voucherCode, boolean hasCommuterBenefit, boolean thirdPartyPayment, CreateAccountResponse response) {
      this.handleAccountCreated(activity, currentLocation, response, progressLayout, voucherCode, hasCommuterBenefit, thirdPartyPayment);
   }

   /**
    * Adapts the request's error callback to handleSignupFailure.
    */
   private void handleAccountError(ViaRiderBaseActivity activity, View progressLayout, boolean hasCommuterBenefit, boolean thirdPartyPayment, APIError error) {
      this.handleSignupFailure(activity, error, progressLayout, hasCommuterBenefit, thirdPartyPayment);
   }

   /**
    * Logs a card-add analytics event only when the rider info carries a payment method. It then
    * records the failure as a custom property, hides the given progress view and shows the API
    * error. The voucher code falls back to an empty string when the rider info or its payment
    * method is missing.
    */
   private void handleSignupFailure(ViaRiderBaseActivity activity, APIError error, View progressLayout, boolean hasCommuterBenefit, boolean thirdPartyPayment) {
      String voucherCode = ObjectUtils.resolveOrElse(() -> getVoucherCodeFromActivity(activity), "");

      if(this.getRiderInfoFromActivity(activity) != null && this.getRiderInfoFromActivity(activity).getPaymentMethodForInit() != null) {

         // The commuter-benefit argument is true only when card details and viewable card details
         // both exist and report a commuter benefit.
         trackBillingAnalytics(hasCommuterBenefit, !TextUtils.isEmpty(voucherCode) ? voucherCode : "", this.getRiderInfoFromActivity(activity).getPaymentMethodForInit().getCreditCardDetails() != null && this.getRiderInfoFromActivity(activity).getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails() != null && this.getRiderInfoFromActivity(activity).getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails().isCommuterBenefit(), "Success", ObjectUtils.resolveOrElse(() -> getPaymentMethodFromActivity(activity), null), "onError", "server", error.getFrontendError(), thirdPartyPayment);
      }

      AnalyticsLogger.logCustomProperty("Sign up failed", "error", error.getMessage());
      // Hides the progressLayout parameter, which can belong to the payment screen rather than to
      // this activity.
      progressLayout.setVisibility(View.GONE);
      activity.showErrorDialog(error, null);
   }

   /**
    * Logs the billing event through one of two paths: trackSignupBillingLog when a voucher code
    * was passed, otherwise trackBillingAnalytics, and only when a payment method was set. It then
    * hands the response to SignupViewModel and loads account and city data, which continues in
    * onAccountAndCityLoaded.
    */
   private void handleAccountCreated(ViaRiderBaseActivity activity, ViaLatLng currentLocation, CreateAccountResponse response, View progressLayout, String voucherCode, boolean hasCommuterBenefit, boolean thirdPartyPayment) {
      RiderInfo riderInfo = this.getRiderInfoFromActivity(activity);
      // Falls back to false when the rider info or its payment method is missing.
      Boolean isCommuterBenefitCard = ObjectUtils.resolveOrElse(() -> isCommuterBenefitCard(riderInfo), Boolean.FALSE);
      if(!TextUtils.isEmpty(voucherCode)) {
         this.trackSignupBillingLog(hasCommuterBenefit, isCommuterBenefitCard, "Success", "onSuccess", "", "", thirdPartyPayment, voucherCode, ObjectUtils.resolveOrNull(riderInfo::getPaymentMethodForInit));
      } else if(riderInfo != null && riderInfo.getPaymentMethodForInit() != null) {
         this.trackBillingAnalytics(hasCommuterBenefit, ObjectUtils.resolveOrNull(() -> getVoucherCodeOrEmpty(riderInfo)), isCommuterBenefitCard, "Success", ObjectUtils.resolveOrElse(() -> riderInfo.getPaymentMethodForInit(), null), "onSuccess", "", "", thirdPartyPayment);
      }

      // ViewModelProvider on this activity returns the same SignupViewModel instance for as long
      // as the activity lives.
      new ViewModelProvider(this).get(SignupViewModel.class).handleSignupResponse(this, response, this.credentialsRepository, this.userHelpInfoRepository, this.loginEmailRepository, this.getIntent(), logger, this.userPhotoRepository, this.riderConsentStatusRepository, this.leanplumTracker);
      // The loaded account and city result is passed on, but onAccountAndCityLoaded does not
      // inspect it.
      this.getAccountAndCityAfterSignupUseCase.executeOnMainThread(currentLocation, (result) -> this.onAccountAndCityLoaded(response, activity, progressLayout, result));
   }

   /**
    * Calls getPaymentMethodForInit without a check; each caller wraps this in
    * ObjectUtils.resolveOrElse with a false default.
    */
   private static Boolean isCommuterBenefitCard(RiderInfo riderInfo) {
      return riderInfo.getPaymentMethodForInit().getCreditCardDetails() != null && riderInfo.getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails() != null && riderInfo.getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails().isCommuterBenefit();
   }

   /**
    * Returns the voucher code, or an empty string when it is null or empty.
    */
   private static String getVoucherCodeOrEmpty(RiderInfo riderInfo) {
      return !TextUtils.isEmpty(riderInfo.getPaymentMethodForInit().getVoucherCode()) ? riderInfo.getPaymentMethodForInit().getVoucherCode() : "";
   }

   /**
    * Starts loading the signed-in rider's data in the activity's lifecycle scope;
    * navigateAfterCreate then runs with the resulting sub-service flow. It returns Unit because
    * the callback is a Kotlin function type.
    */
   private Unit onAccountAndCityLoaded(CreateAccountResponse response, ViaRiderBaseActivity activity, View progressLayout, AccountAndCityResult result) {
      this.loadLoggedInUserDataUseCase.executeJ(LifecycleOwnerKt.getLifecycleScope(this), (subServiceFlowBase) -> this.navigateAfterCreate(response, activity, progressLayout, subServiceFlowBase));
      return Unit.INSTANCE;
   }

   /**
    * Failure handler for the existing-account fetch; it only logs, because fetchExistingAccount
    * has already hidden progress and shown the dialog.
    */
   private static Unit logAccountRequestError(ApiResult.Failure failure) {
      logger.warning("getAccountRequest onErrorResponse", failure.getException());
      return Unit.INSTANCE;
   }

   /**
    * Adds only the non-empty welcome, WAV and web or app link messages and a non-null email
    * announcement, always marks the intent as after-signup and attaches the flow type. NEW_TASK
    * together with CLEAR_TASK makes the map the only activity in a fresh task. The intent is
    * started only once the last known location arrives.
    */
   private void navigateToMap(String message, String messageForWav, String appWebAddress, String appPackage, Announcement emailVerificationAnnouncement, ViaRiderBaseActivity activity, SubServiceFlowType subServiceFlowType) {
      Intent mapIntent = new Intent(this, AppSettings.getInstance(this).getMapActivityClass());
      mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      if(!TextUtils.isEmpty(message)) {
         mapIntent.putExtra("via.rider.activities.MapActivity.WELCOME_MESSAGE_EXTRA", message);
      }

      if(!TextUtils.isEmpty(messageForWav)) {
         mapIntent.putExtra("via.rider.activities.MapActivity.WAV_MESSAGE_EXTRA", messageForWav);
      }

      if(!TextUtils.isEmpty(appWebAddress)) {
         mapIntent.putExtra("via.rider.activities.MapActivity.WAV_APP_WEB_URL_EXTRA", appWebAddress);
      }

      if(!TextUtils.isEmpty(appPackage)) {
         mapIntent.putExtra("via.rider.activities.MapActivity.WAV_APP_PACKAGE_EXTRA", appPackage);
      }

      if(emailVerificationAnnouncement != null) {
         mapIntent.putExtra("via.rider.activities.MapActivity.EMAIL_VERIFICATION_ANNOUNCEMENT_EXTRA", emailVerificationAnnouncement);
      }

      mapIntent.putExtra("via.rider.activities.MapActivity.AFTER_SIGNUP", true);
      mapIntent.putExtra("subServiceFlowType", subServiceFlowType);
      LocationProvider.getInstance().requestLastLocation((LocationProvider.RawLocationConsumer) (gpsLocation) -> {
         this.navigateToMapWithIntent(activity, mapIntent, gpsLocation);
      });
   }

   /**
    * Adds both the GPS fix and the cached current location as extras, then starts the map with a
    * fade. It finishes this screen and the calling activity unless they are already finishing;
    * when activity is this screen, the second check finds it already finishing.
    */
   private void navigateToMapWithIntent(ViaRiderBaseActivity activity, Intent mapIntent, Location gpsLocation) {
      activity.startActivityWithAnimation(MapGeoUtils.putLocationExtras(mapIntent, gpsLocation, ViaRiderBaseActivity.getCurrentLocation()), android.R.anim.fade_in, android.R.anim.fade_out, true);
      if(!this.isFinishing()) {
         this.finish();
      }

      if(!activity.isFinishing()) {
         activity.finish();
      }

   }

   /**
    * Routes after a verified phone, based on the flow extra. CREATE_PROFILE with a billing type
    * other than NONE opens a payment step, and CREATE_PROFILE without one creates the account
    * right after a location fix. EDIT_PROFILE saves the profile only when the updated rider info
    * extra is present; any other flow, including a missing one, does nothing.
    */
   private void proceedAfterVerification() {
      if(PhoneVerificationFlow.CREATE_PROFILE.equals(this.getVerificationFlow())) {
         if(this.getBillingType() != null && !this.getBillingType().equals(BillingType.NONE)) {
            // Missing configuration counts as no web payment processor, which leads to the native
            // payment screen.
            if(ObjectUtils.resolveOrElse(() -> isWebPaymentProcessor(), Boolean.FALSE)) {
               this.setProgressVisible(true);
               // Asks for the add_payment_method page. On error, handlePhoneVerifiedError falls
               // back to the native payment screen.
               GetWebVerificationDetailsRequest request = new GetWebVerificationDetailsRequest(this.getClientInfo(), null, this.getCityId(), "add_payment_method", LocaleUtils.getLocale(this), null, (error) -> {
                  this.handlePhoneVerifiedError(error);
               }, (response) -> {
                  this.handleWebVerificationResponse(response);
               });
               request.send();
            } else {
               this.openAddPaymentMethod();
            }
         } else {
            LocationProvider.getInstance().requestLastLocation((LocationProvider.RawLocationConsumer) (currentLocation) -> navigateAfterLocation(currentLocation));

         }
      } else if(PhoneVerificationFlow.EDIT_PROFILE.equals(this.getVerificationFlow()) && this.getIntent().hasExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_UPDATED_RIDER_INFO")) {
         this.updateProfilePhone((RiderProfile)this.getIntent().getSerializableExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_UPDATED_RIDER_INFO"));
      }
   }

   /**
    * Reads rider info from the given activity's intent, not this one's, so the same code serves
    * the payment screen's callback. It returns null when the extra is absent.
    */
   private RiderInfo getRiderInfoFromActivity(ViaRiderBaseActivity activity) {
      return activity.getIntent().hasExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT") ? (RiderInfo)activity.getIntent().getSerializableExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT") : null;
   }

   /**
    * A response without a URL is shown as a server error, and the flow stops here.
    */
   private void handleWebVerificationResponse(WebVerificationResponse response) {
      this.setProgressVisible(false);
      if(!TextUtils.isEmpty(response.getUrl())) {
         this.startAddPaymentFlow(response);
      } else {
         DialogUtils.showMessageDialog(this, this.getString(via.rider.infra.R.string.error_server));
      }

   }

   /**
    * Opens the payment screen with the web response and stores a listener in the HandlerHolder
    * singleton. That screen passes itself as activity to onActionTriggered, which leads to account
    * creation with thirdPartyPayment set to true. Cancelling does nothing on this side.
    */
   private void startAddPaymentFlow(WebVerificationResponse response) {
      ActivityActionListener handler = new ActivityActionListener() {
         @Override
         public void onActionTriggered(ViaRiderBaseActivity activity, String billingZipCode, String paymentMethod, boolean hasCommuterBenefit, View progressLayout, String voucherCode) {
            RiderInfo riderInfo = EnterVerificationCodeActivity.this.getRiderInfoFromActivity(activity);
            // With a commuter benefit, the payment method already in the rider info is kept.
            // Otherwise it is replaced by one built from the chosen type and billing ZIP.
            if(!hasCommuterBenefit) {
               riderInfo.setPaymentMethodForInit(new PaymentMethodForInit(PaymentMethodType.forValue(paymentMethod), billingZipCode));
            }

            LocationProvider.getInstance().requestLastLocation((LocationProvider.RawLocationConsumer) (gpsLocation) -> {
               this.handleLocation(activity, riderInfo, progressLayout, voucherCode, hasCommuterBenefit, gpsLocation);
            });
         }

         @Override
         public void onCancelled() {
         }

         // Converts the location fix and creates the account on behalf of the payment screen.
         private void handleLocation(ViaRiderBaseActivity activity, RiderInfo riderInfo, View progressLayout, String voucherCode, boolean hasCommuterBenefit, Location currentLocation) {
            EnterVerificationCodeActivity.this.checkAccountAndProceed(activity, riderInfo, MapGeoUtils.toViaLatLng(currentLocation), progressLayout, voucherCode, hasCommuterBenefit, true);
         }
      };
      // The listener is stored before the payment screen is started, so it is in place by the time
      // that screen acts.
      HandlerHolder.getInstance().setHandler(handler);
      this.startActivityDefault(new PaymentActivityBuilder().setActivity(this).setWebVerificationResponse(response).setBillingType(this.getBillingType()).setRiderInfo(this.getRiderInfoForInit()).setFromSignup(true).setAccessFromScreen(AccessFromScreenEnum.SignUp).build());
   }

   /**
    * Forwards all of this screen's extras to the native payment screen and finishes this one, so
    * back does not return to the code entry.
    */
   private void openAddPaymentMethod() {
      this.startActivityDefault(AddPaymentMethodOnSignupActivity.createIntent(this, this.getIntent().getExtras()));
      this.finish();
   }

   /**
    * Sends the edited profile with the current credentials and keeps progress visible until the
    * server answers.
    */
   private void updateProfilePhone(RiderProfile riderProfile) {
      this.setProgressVisible(true);
      UpdateProfileRequest request = new UpdateProfileRequest(this.getCredentialsOrRedirect(), this.getCityId(), riderProfile, this.getClientInfo(), (response) -> {
         this.handleProfileUpdated(response);
      }, (error) -> {
         this.handleProfileUpdateError(error);
      });
      request.send();
   }

   /**
    * Saves the returned profile and support identity, then returns RESULT_OK with the server
    * message and any announcement before closing.
    */
   private void handleProfileUpdated(UpdateProfileResponse response) {
      logger.debug("SMSVerification: phone number updated");
      this.updateRiderProfile(response.getRiderProfile());
      this.setZendeskIdentity(response.getRiderProfile());
      Intent returnIntent = new Intent();
      returnIntent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE", response.getMessage());
      if(response.getAnnouncement() != null) {
         returnIntent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT", response.getAnnouncement());
      }

      this.setResult(Activity.RESULT_OK, returnIntent);
      this.finish();
   }

   /**
    * Hides progress and shows the error; the screen stays open, so the rider can retry.
    */
   private void handleProfileUpdateError(APIError error) {
      logger.debug("SMSVerification: phone number was not updated");
      this.setProgressVisible(false);
      this.showErrorDialog(error, null);
   }

   /**
    * The flag stays false when there is no intent, no extras or no triggered_by_rider key.
    */
   private void readTriggeredByRider() {
      Intent intent = this.getIntent();
      if(intent != null) {
         Bundle extras = intent.getExtras();
         if(extras != null) {
            this.triggeredByRider = extras.getBoolean("triggered_by_rider", false);
         }
      }

   }

   @Override
   public int getLayoutRes() {
      return ridewithvia.mts.maricopamet.R.layout.activity_verification_code;
   }

   @Override
   public int getToolbarId() {
      return com.leanplum.fcm.R.id.toolbar;
   }

   @Override
   protected int getNavigationIconRes() {
      return ridewithvia.mts.maricopamet.R.drawable.ic_back_arrow;
   }

   /**
    * Logs which support-sheet action was chosen, together with the flow and the sign-up type.
    */
   private void trackCallbackAction(String action) {
      AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new ReceiveSmsVerificationCodeDrawerClickAnalyticsLog(action, this.getVerificationFlow(), this.getSignUpTypeValue()));
   }

   /**
    * Asks Play services to listen for one verification SMS. The receiver is registered only in the
    * success callback, so a failed start is just logged and the code must be typed.
    */
   private void startSmsRetriever() {
      SmsRetrieverClient client = SmsRetriever.getClient(this.getApplicationContext());
      Task<Void> task = client.startSmsRetriever();
      task.addOnSuccessListener(this::onSmsRetrieverStarted);
      task.addOnFailureListener(EnterVerificationCodeActivity::smsRetrieverFailed);
   }

   private static void smsRetrieverFailed(Exception e) {
      logger.warning("mSMSBroadcastReceiver Failed to start retriever, exception " + e.getMessage());
   }

   private void onSmsRetrieverStarted(Void aVoid) {
      // Registration happens only here, so unregisterSmsReceiver may run when no receiver was ever
      // registered; that method tolerates this.
      this.registerReceiver(this.smsRetrieverReceiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"), 4);
      logger.debug("mSMSBroadcastReceiver SmsRetrieverClient OnSuccessListener called");
   }

   /**
    * Fails if it is called before initProgressLayout has assigned progressLayout.
    */
   public void setProgressVisible(boolean visible) {
      this.progressLayout.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      // 50 is the web verification request; leaving it cancelled closes this screen too
      if(requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
         this.finish();
      }

      // The base class still receives every result, including the cancelled one that closed this
      // screen.
      super.onActivityResult(requestCode, resultCode, data);
   }

   private void clearCode() {
      this.inputCodeView.clearCode();
   }

   /**
    * This and the dialog callbacks below clear the entered code so the rider can type a new one;
    * they differ only in which dialog they are attached to.
    */
   private void onSmsError(DialogInterface dialog, int which) {
      this.clearCode();
   }

   private void onPhoneError(DialogInterface dialog, int which) {
      this.clearCode();
   }

   private void onRequestCodeError(DialogInterface dialog, int which) {
      this.clearCode();
   }

   private void onLoginError(DialogInterface dialog, int which) {
      this.clearCode();
   }

   private void onWebError(DialogInterface dialog, int which) {
      this.clearCode();
   }

   private void onCodeError(DialogInterface dialog, int which) {
      this.clearCode();
   }

   private void onVerifyError(DialogInterface dialog, int which) {
      this.clearCode();
   }

   private void onFakeError(DialogInterface dialog, int which) {
      this.clearCode();
   }

   /**
    * Attached only to PhoneVerificationUserError dialogs, so the cast holds. The screen closes
    * when the error flags an illegal phone; otherwise the code is cleared for another try.
    */
   private void onUserError(APIError error, DialogInterface dialog, int which) {
      PhoneVerificationUserError userError = (PhoneVerificationUserError)error;
      if(userError.isIllegalPhone() != null && userError.isIllegalPhone().booleanValue()) {
         this.finish();
      } else {
         this.clearCode();
      }

   }

   /**
    * Like onUserError, but it leaves the entered code in place when the phone is not flagged
    * illegal.
    */
   private void onIllegalPhoneError(APIError error, DialogInterface dialog, int which) {
      PhoneVerificationUserError userError = (PhoneVerificationUserError)error;
      if(userError.isIllegalPhone() != null && userError.isIllegalPhone().booleanValue()) {
         this.finish();
      }

   }

   private void onGenericError(DialogInterface dialog, int which) {
      this.clearCode();
   }

   /**
    * initSupportSheet must run before anything that calls startResendTimer, because the timer
    * writes to bottomSupportSheet; it also starts the first 30-second countdown itself.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.startSmsRetriever();
      this.initProgressLayout();
      this.initViews();
      this.initSupportSheet();
      this.initLoginWithPasswordButton();
      this.readTriggeredByRider();
      ViewCompat.setAccessibilityHeading(this.findViewById(ridewithvia.mts.maricopamet.R.id.tvScreenTitle), true);
   }

   /**
    * Drops the SMS receiver, tolerating one that was never registered, and cancels the countdown
    * so no more ticks reach the sheet.
    */
   @Override
   protected void onDestroy() {
      this.unregisterSmsReceiver();
      if(this.resendTimer != null) {
         this.resendTimer.cancel();
      }

      super.onDestroy();
   }

   /**
    * An open support sheet is closed first; only a second back press leaves the screen.
    */
   @Override
   public void onBackPressed() {
      if(this.bottomSupportSheet.isContainerVisible()) {
         this.bottomSupportSheet.hideContainer();
      } else {
         super.onBackPressed();
      }

   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      // Saves the current channel so that result analytics still report it after recreation.
      outState.putSerializable("verification_type", this.verificationType);
      super.onSaveInstanceState(outState);
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      // Keeps the SMS default when nothing was saved.
      if(savedInstanceState.containsKey("verification_type")) {
         this.verificationType = (VerificationType)savedInstanceState.getSerializable("verification_type");
      }

   }

   /**
    * Routes clicks by view id. Every support-sheet action is logged through trackCallbackAction
    * and closes the sheet before acting.
    */
   @Override
   public void onClick(View v) {
      int id = v.getId();

      switch (id) {
         case ridewithvia.mts.maricopamet.R.id.contactSupport:
            logger.debug("SMSVerification: click contact support btn");
            this.trackCallbackAction("contact_support");
            this.bottomSupportSheet.hideContainer();
            this.contactSupportByEmail();
            break;
         case ridewithvia.mts.maricopamet.R.id.toolbar_button:
            logger.debug("SMSVerification: click next btn");
            this.submitCode();
            break;
         case ridewithvia.mts.maricopamet.R.id.tvLoginWithPassword:
            logger.debug("SMSVerification: click on login");
            // The login page toggles this screen's progress view through setLoginProgressVisible.
            LoginFlow.openLoginPage(this, LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.SmsVerification, this::setLoginProgressVisible);
            break;
         case ridewithvia.mts.maricopamet.R.id.cancelButton:
            logger.debug("SMSVerification: click on cancel btn ");
            this.trackCallbackAction("cancel");
            this.bottomSupportSheet.hideContainer();
            break;
         case ridewithvia.mts.maricopamet.R.id.callMe:
            logger.debug("SMSVerification: click on give a call btn");
            this.trackCallbackAction("call_me");
            this.bottomSupportSheet.hideContainer();
            // Requests the code by phone call; the resend button below uses the same path with
            // SMS.
            this.requestCode(VerificationType.CALL);
            break;
         case ridewithvia.mts.maricopamet.R.id.resendCode:
            logger.debug("SMSVerification: click on resend code btn");
            this.trackCallbackAction("resend_code");
            this.bottomSupportSheet.hideContainer();
            this.requestCode(VerificationType.SMS);
            break;
         case ridewithvia.mts.maricopamet.R.id.llResendCode:
            KeyboardUtils.hideKeyboard(this);
            // The sheet appears 200 ms after the keyboard is hidden, posted to a Handler on the
            // current thread.
            logger.debug("SMSVerification: show resend bottom popup");
            (new Handler()).postDelayed(() -> {
               this.showResendSheet();
            }, 200L);
            break;
         default:
            break;
      }

   }

   /**
    * Submits automatically once every box is filled; partial input does nothing.
    */
   @Override
   public void onCodeEntered(String code, boolean isFilled) {
      if(isFilled) {
         this.submitCode();
      }

   }

   /**
    * Sets the expected length (4 by default, see getCodeLengthOrDefault) and whether only digits
    * are allowed, which defaults to numeric when configuration is missing. It then focuses the
    * input and shows the phone number in the subtitle.
    */
   private void initViews() {
      this.inputCodeView = (InputCodeView)this.findViewById(ridewithvia.mts.maricopamet.R.id.inputCodeView);
      this.inputCodeView.setCodeEnteredListener(this);
      this.inputCodeView.updateCodeLength(this.getCodeLengthOrDefault(), ObjectUtils.resolveOrElse(() -> {
         return isNumericCodeEnabled();
      }, Boolean.TRUE));
      this.inputCodeView.requestInputFocus();
      this.resendLayout = (LinearLayout)this.findViewById(ridewithvia.mts.maricopamet.R.id.llResendCode);
      this.resendLayout.setOnClickListener(this);
      this.setPhoneNumberSubtitle(this.getPhoneE164());
   }

   private void initSupportSheet() {
      this.bottomSupportSheet = (EnterVerificationBottomSupportSheet)this.findViewById(ridewithvia.mts.maricopamet.R.id.bottomSupportSheetContainer);
      this.bottomSupportSheet.setOnClickListener(this);
      // Starts with resend disabled for 30 seconds.
      this.startResendTimer(30000L);
   }

   private void initLoginWithPasswordButton() {
      this.loginWithPasswordButton = (CustomButton)this.findViewById(ridewithvia.mts.maricopamet.R.id.tvLoginWithPassword);
      // The button is shown only when login by username is enabled, which defaults to true when
      // unconfigured, and no credentials are stored yet.
      if(((Boolean)ObjectUtils.resolveOrElse(() -> {
         return isLoginByUsernameEnabled();
      }, Boolean.TRUE)).booleanValue() && !this.credentialsRepository.getCredentials().isPresent()) {
         this.loginWithPasswordButton.setVisibility(android.view.View.VISIBLE);
         this.loginWithPasswordButton.setOnClickListener(this);
      } else {
         this.loginWithPasswordButton.setVisibility(android.view.View.GONE);
      }

   }

   /**
    * Reads from this screen's own intent; returns null when the extra is absent.
    */
   private RiderInfo getRiderInfoForInit() {
      return this.getIntent().hasExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT") ? (RiderInfo)this.getIntent().getSerializableExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT") : null;
   }

   @Nullable
   private BillingType getBillingType() {
      // Returns null when the extra is absent, which proceedAfterVerification treats like NONE.
      return (BillingType)this.getIntent().getSerializableExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_BILLING_TYPE");
   }

   private String getPhoneE164() {
      PhoneDetails phoneDetails = this.getPhoneDetails();
      // Returns an empty string when there are no phone details.
      return phoneDetails != null?phoneDetails.getE164Format():"";
   }

   private void setPhoneNumberSubtitle(String phoneNumber) {
      // Only the hash of the number goes to the log, not the number itself.
      logger.debug("SMSVerification: setPhoneNumber: " + phoneNumber.hashCode());
      // in right-to-left layouts the leading plus sign is moved to the end
      if(BidiUtils.isRtlEnabled(this.getBaseContext())) {
         // For example, +14155550100 becomes 14155550100+.
         phoneNumber = phoneNumber.substring(1).concat("+");
      }

      String fullText = this.getString(ridewithvia.mts.maricopamet.R.string.enter_code_header_text, new Object[]{phoneNumber});
      CustomTextView titleTv = (CustomTextView)this.findViewById(ridewithvia.mts.maricopamet.R.id.tvScreenSubTitle);
      titleTv.setText(fullText);
   }

   private PhoneDetails getPhoneDetails() {
      // Returns null when the extra is absent; requestCode and submitCode then send nothing to the
      // server.
      return this.getIntent().hasExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO") ? (PhoneDetails)this.getIntent().getSerializableExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO") : null;
   }

   private PhoneVerificationFlow getVerificationFlow() {
      // Returns null when the extra is absent, in which case proceedAfterVerification takes no
      // branch.
      return this.getIntent().hasExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW") ? (PhoneVerificationFlow)this.getIntent().getSerializableExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW") : null;
   }

   /**
    * The channel is stored before the connectivity check, so even an offline attempt changes what
    * result analytics report. In debug mode, the server is skipped and the code is only cleared
    * and the countdown restarted. Without phone details, nothing is sent.
    */
   private void requestCode(VerificationType verificationType) {
      this.verificationType = verificationType;
      if(!ConnectivityUtils.isConnected(this)) {
         DialogUtils.showConnectionErrorDialogWithAction(this, null);
      } else {
         PhoneDetails phoneDetails = this.getPhoneDetails();
         if(this.screenSettingsManager.isDebugMenuEnabled()) {
            logger.debug("SMSVerification: fake verification mechanism");
            this.clearCode();
            this.startResendTimer(30000L);
         } else if(phoneDetails != null) {
            this.setProgressVisible(true);
            LoginProvider.obtain(this).requestVerification(phoneDetails.getE164Format(), phoneDetails.getCountryPhoneCode(), verificationType, (response)-> {
                       this.handleNewCodeResponse(verificationType, response);
                    }, (error) -> {
                       this.handleNewCodeError(phoneDetails, error);
                    });
         }
      }

   }
   /**
    * Clears the code and hides progress on every response. Only a successful response marks the
    * request as rider-triggered, logs it and restarts the 30-second countdown; an unsuccessful one
    * leaves the resend option as it was.
    */
   private void handleNewCodeResponse(VerificationType verificationType, VerificationResponse response) {
      logger.debug("SMSVerification: request new code response received");
      this.clearCode();
      this.setProgressVisible(false);
      if(response.isSuccess()) {
         this.triggeredByRider = true;
         AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new RequestSmsVerificationCodeAnalyticsLog(true, verificationType, this.getVerificationFlow(), this.getSignUpTypeValue()));
         this.startResendTimer(30000L);
      }

   }

   /**
    * Hides progress, then lets handleUnsupportedAppVersion deal with the error. The catch blocks
    * route on the type of whatever it throws: a general error opens the phone-verification dialog,
    * a user error closes the screen for an illegal phone, and anything else shows the error and
    * clears the code.
    */
   private void handleNewCodeError(PhoneDetails phoneDetails, APIError error) {
      logger.debug("SMSVerification: request new code error received");
      this.setProgressVisible(false);

      try {
         this.handleUnsupportedAppVersion(error, AccessFromScreenEnum.SmsVerification, (dialog, which) -> {
            this.onRequestCodeError(dialog, which);
         });
      } catch (PhoneVerificationGeneralError gError) {
         this.showPhoneVerificationError(phoneDetails, error);
      } catch (PhoneVerificationUserError uError) {
         this.showErrorDialog(error, (dialog, which) -> {
            this.onIllegalPhoneError(error, dialog, which);
         });
      } catch (Throwable throwable) {
         this.showErrorDialog(error, (dialog, which) -> {
            this.onVerifyError(dialog, which);
         });
      }

   }

   /**
    * Shows the phone-verification error dialog with a support message built for the current flow.
    * Its ProgressCallback shows progress while the dialog's own action runs, then clears the code
    * and hides progress when it finishes.
    */
   private void showPhoneVerificationError(PhoneDetails phoneDetails, APIError error) {
      DialogUtils.showPhoneVerificationErrorDialog(this, this.getVerificationMessage(phoneDetails.getE164Format()), (PhoneVerificationGeneralError)error, new ProgressCallback() {
         @Override
         public void onStart() {
            EnterVerificationCodeActivity.this.setProgressVisible(true);
         }

         @Override
         public void onFinish() {
            EnterVerificationCodeActivity.this.clearCode();
            EnterVerificationCodeActivity.this.setProgressVisible(false);
         }
      }, (dialog, which) -> {
         this.onPhoneError(dialog, which);
      });
   }

   /**
    * Sends the entered code for checking. In debug mode, the code is compared locally and, when it
    * matches, the flow continues as if the server had accepted it. Otherwise, a visible progress
    * layout means a request is already running, so repeated taps or an auto-submit during it send
    * nothing new.
    */
   private void submitCode() {
      if(!ConnectivityUtils.isConnected(this)) {
         DialogUtils.showConnectionErrorDialogWithAction(this, null);
      } else {
         KeyboardUtils.hideKeyboard(this);
         PhoneDetails phoneDetails = this.getPhoneDetails();
         if(this.screenSettingsManager.isDebugMenuEnabled()) {
            logger.debug("SMSVerification: fake verification mechanism");
            if(phoneDetails != null) {
               // fake verification accepts only this fixed code
               String code = this.inputCodeView.getCode();
               if(code.equals("1234")) {
                  ViaRiderApplication.getInstance().getRiderModel().setVerifiedPhoneNumber(phoneDetails.getE164Format());
                  this.trackVerificationResult(true, this.verificationType, true);
                  this.trackLoginScreenImpression(true);
                  this.proceedAfterVerification();
               } else {
                  DialogUtils.showMessageDialogWithAction(this, this.getString(ridewithvia.mts.maricopamet.R.string.verify_phone_fake_error_msg), (dialog, which)  -> {
                     this.onFakeError(dialog, which);
                  });
               }
            }
         } else if(this.progressLayout.getVisibility() != View.VISIBLE && phoneDetails != null) {
            this.setProgressVisible(true);
            // Credentials are null for a rider who is not signed in yet.
            CheckVerificationRequest request = new CheckVerificationRequest(this.credentialsRepository.getCredentials().orElse(null), phoneDetails.getE164Format(), phoneDetails.getCountryPhoneCode(), this.inputCodeView.getCode(), this.getCityId(), this.getClientInfo(), (response)-> {
               this.handleVerificationResult(phoneDetails, response);
            }, (error) -> {
               this.handleVerifyError(phoneDetails, error);
            }, this.getSignUpTypeOrDefault());
            request.send();
         }
      }

   }

   /**
    * On success, logs the result, stores the verified number in the rider model and continues. The
    * flow goes into web verification when the response carries a web view state with both env and
    * stage, and into handleVerificationResponse otherwise. On failure, the server's message is
    * shown if there is one, else a default message, and dismissing the dialog clears the code.
    */
   private void handleVerificationResult(PhoneDetails phoneDetails, VerificationResponse response) {
      if(response.isSuccess()) {
         this.trackLoginScreenImpression(hasValidCredentials(response.getWhoAmI()));
         this.trackVerificationResult(true, this.verificationType, hasValidCredentials(response.getWhoAmI()));
         ViaRiderApplication.getInstance().getRiderModel().setVerifiedPhoneNumber(phoneDetails.getE164Format());
         if(response.getWebViewState() != null && !TextUtils.isEmpty(response.getWebViewState().getEnv()) && !TextUtils.isEmpty(response.getWebViewState().getStage())) {
            this.openWebViewVerification(response, phoneDetails);
         } else {
            this.handleVerificationResponse(response, phoneDetails);
         }
      } else {
         this.trackVerificationResult(false, this.verificationType, hasValidCredentials(response.getWhoAmI()));
         this.setProgressVisible(false);
         if(response.getErrorMessage() != null) {
            DialogUtils.showMessageDialogWithAction(this, response.getErrorMessage(), (dialog, which) -> {
               this.onLoginError(dialog, which);
            });
         } else {
            DialogUtils.showMessageDialogWithAction(this, this.getString(ridewithvia.mts.maricopamet.R.string.enter_code_default_error), (dialog, which) -> {
               this.onGenericError(dialog, which);
            });
         }
      }

   }

   /**
    * Routes by error type: general errors get the phone-verification dialog, and user errors get
    * onUserError. Other errors are first offered to ApiErrorUtils.handleKnownError, and the
    * generic dialog appears only when that method reports it did not handle them.
    */
   private void handleVerifyError(PhoneDetails phoneDetails, APIError error) {
      this.trackVerificationResult(false, this.verificationType, false);
      logger.debug("SMSVerification: code not verified");
      this.setProgressVisible(false);
      if(error instanceof PhoneVerificationGeneralError) {
         this.showPhoneVerificationError(phoneDetails, error);
      } else if(error instanceof PhoneVerificationUserError) {
         this.showErrorDialog(error, (dialog, which) -> {
            this.onUserError(error, dialog, which);
         });
      } else {
         logger.warning("SMSVerification.onErrorResponse APIError: " + String.valueOf(error.getClass()) + " + e.getMessage(): " + error.getMessage());
         if(!ApiErrorUtils.handleKnownError(this, error, (dialog, which) -> this.clearCode())) {
            this.showErrorDialog(error, (dialog, which) -> {
               this.onCodeError(dialog, which);
            });
         }
      }

   }

   /**
    * Asks the server for the web page of the env and stage given in the verification response; an
    * error shows a dialog and clears the code.
    */
   private void openWebViewVerification(@NonNull VerificationResponse response, @NonNull PhoneDetails phoneDetails) {
      InfraWebVerificationState state = response.getWebViewState();
      GetWebVerificationDetailsRequest request = new GetWebVerificationDetailsRequest(this.getClientInfo(), state.getEnv(), this.getCityId(), state.getStage(), LocaleUtils.getLocale(this), null, (error) -> {
         this.handleCodeError(error);
      }, (infraWebVerificationResponse) -> {
         this.handleWebVerificationResult(response, phoneDetails, infraWebVerificationResponse);
      });
      request.send();
   }

   /**
    * Needs both the page URL and the success redirect URL. The page opens for result with request
    * code 50: a cancelled result closes this screen in onActivityResult, while the verification
    * response comes back through webVerificationReceiver, whose extras use the same keys.
    */
   private void handleWebVerificationResult(VerificationResponse response, PhoneDetails phoneDetails, WebVerificationResponse webVerificationResponse) {
      this.setProgressVisible(false);
      if(!TextUtils.isEmpty(webVerificationResponse.getUrl()) && !TextUtils.isEmpty(webVerificationResponse.getSuccessRedirectUrl())) {
         logger.debug("VerificationResponse: opening web verification page");
         Intent webVerificationIntent = new Intent(this, WebVerificationActivity.class);
         webVerificationIntent.putExtra("via.rider.activities.WebVerificationActivity.EXTRA_WEB_VERIFICATION_RESPONSE", webVerificationResponse);
         webVerificationIntent.putExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_VERIFICATION_RESPONSE", response);
         webVerificationIntent.putExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_DETAILS", phoneDetails);
         this.startActivityForResultDefault(webVerificationIntent, 50);
      } else {
         logger.warning("VerificationResponse: no URLs specified");
         DialogUtils.showMessageDialog(this, this.getString(via.rider.infra.R.string.error_server));
      }

   }

   /**
    * Used when no payment step is needed. It creates the account with this screen as the activity,
    * no voucher, no commuter benefit and no third-party payment.
    */
   private void navigateAfterLocation(Location currentLocation) {
      this.checkAccountAndProceed(this, this.getRiderInfoForInit(), MapGeoUtils.toViaLatLng(currentLocation), this.progressLayout, null, false, false);
   }

   private Unit navigateAfterCreate(CreateAccountResponse response, ViaRiderBaseActivity activity, View progressLayout, SubServiceFlowBase subServiceFlowBase) {
      // Prefers messageForWav over wavMessage when it is non-empty.
      this.navigateToMap(response.getMessage(), !TextUtils.isEmpty(response.getMessageForWav())?response.getMessageForWav():response.getWavMessage(), response.getWebLink(), response.getAppLink(), response.getEmailVerificationAnnouncement(), activity, subServiceFlowBase.getSubServiceFlowType());
      progressLayout.setVisibility(View.GONE);
      return Unit.INSTANCE;
   }

   /**
    * Final step of the existing-account route: opens the map without welcome, WAV or announcement
    * extras.
    */
   private Unit onRoutingComplete(SubServiceFlowBase subServiceFlowBase) {
      this.navigateToMap((String)null, (String)null, (String)null, (String)null, (Announcement)null, this, subServiceFlowBase.getSubServiceFlowType());
      return Unit.INSTANCE;
   }

   /**
    * Reports the login identity, then starts the session that leads to the map.
    */
   private void onExistingUserAccount(ExistingRiderAccount existingAccount, GetAccountResponse response) {
      this.trackLoginIdentity(existingAccount, response);
      this.initUserSession();
   }

   /**
    * Refreshes the pickup-first setting, then loads the signed-in rider's data; onRoutingComplete
    * opens the map with the resulting flow type.
    */
   private void initUserSession() {
      this.getLocalRiderConfigRepository().checkIfPickupFirstEnabled();
      AppSettings.getInstance(this).getMapActivityClass();
      this.loadLoggedInUserDataUseCase.executeJ(LifecycleOwnerKt.getLifecycleScope(this), (subServiceFlowBase) -> this.onRoutingComplete(subServiceFlowBase));
   }

   /**
    * Error path of the web verification details request.
    */
   private void handleCodeError(APIError error) {
      this.setProgressVisible(false);
      this.showErrorDialog(error, (dialog, which) -> {
         this.onWebError(dialog, which);
      });
   }

   /**
    * For OTP sign-up, where a missing configuration counts as not OTP, the first match decides the
    * next step. Stored credentials continue the normal flow. A WhoAmI with an account type and an
    * auth token logs into that existing account. An external login details extra continues the
    * normal flow. Anything else opens sign-up. Other sign-up types always continue with
    * proceedAfterVerification.
    */
   private void handleVerificationResponse(VerificationResponse verificationResponse, PhoneDetails phoneDetails) {
      logger.debug("SMSVerification: code verified");
      if(verificationResponse.isSuccess()) {
         if(ObjectUtils.resolveOrElse(() -> {
            return isSignUpOtp();
         }, Boolean.FALSE)) {
            if(this.credentialsRepository.getCredentials().isPresent()) {
               this.proceedAfterVerification();
            } else if(verificationResponse.getWhoAmI() != null && verificationResponse.getWhoAmI().getAccountType() != null && verificationResponse.getWhoAmI().getAuthToken() != null) {
               ExistingRiderAccount newUser = new ExistingRiderAccount(verificationResponse.getWhoAmI());
               this.handleExistingUser(newUser);
            } else if(this.getIntent().getSerializableExtra("external_login_details_extra") != null) {
               this.proceedAfterVerification();
            } else {
               this.openSignUp();
            }
         } else {
            this.proceedAfterVerification();
         }
      } else {
         this.setProgressVisible(false);
         DialogUtils.showMessageDialogWithAction(this, this.getString(ridewithvia.mts.maricopamet.R.string.enter_code_default_error), (dialog, which)-> {
            this.onSmsError(dialog, which);
         });
      }

   }

   /**
    * Copies every extra of this screen, adds the entry point and closes this screen.
    */
   private void openSignUp() {
      Intent intent = new Intent(this, SignUpActivity.class);
      intent.putExtras(this.getIntent());
      intent.putExtra("via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT", LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.SmsVerification);
      this.startActivityDefault(intent);
      this.finish();
   }

   private void showResendSheet() {
      this.bottomSupportSheet.showContainer();
   }

   /**
    * Restarts the resend countdown. Resend is disabled at once, and any earlier timer is cancelled
    * so that only one ticks, once a second. For 30000 ms, a tick at 29990 ms shows 29; the last
    * tick under one second, or onFinish, enables resend.
    */
   private void startResendTimer(long millisInFuture) {
      logger.debug("SMSVerification: startProgress()");
      this.bottomSupportSheet.setEnabledResend(false);
      if(this.resendTimer != null) {
         this.resendTimer.cancel();
      }

      this.resendTimer = (new CountDownTimer(millisInFuture, 1000L) {
         @Override
         public void onTick(long millisUntilFinished) {
            EnterVerificationCodeActivity.logger.debug("SMSVerification: timer onTick " + millisUntilFinished);
            if(millisUntilFinished < 1000L) {
               EnterVerificationCodeActivity.this.bottomSupportSheet.setEnabledResend(true);
            } else {
               // Integer division truncates, so 1999 ms shows 1.
               EnterVerificationCodeActivity.this.setTimerText(millisUntilFinished / 1000L);
               EnterVerificationCodeActivity.this.bottomSupportSheet.setEnabledResend(false);
            }

         }

         @Override
         public void onFinish() {
            EnterVerificationCodeActivity.logger.debug("SMSVerification: timer onFinish()");
            EnterVerificationCodeActivity.this.bottomSupportSheet.setEnabledResend(true);
         }
      }).start();
   }

   private void setTimerText(long timeSec) {
      logger.debug("SMSVerification: setTimerText: " + timeSec);
      String timerStr = this.getString(ridewithvia.mts.maricopamet.R.string.enter_code_timer_text, new Object[]{String.valueOf(timeSec)});
      SpannableStringBuilder ssb = new SpannableStringBuilder(timerStr);
      // light text around the seconds, medium weight for the seconds themselves
      ssb.setSpan(new CustomTypefaceSpan(TypefaceCache.getFontById(this, ridewithvia.mts.maricopamet.R.string.typeface_light)), 0, timerStr.length() - Long.toString(timeSec).length() - 1, 18);
      // The spans assume that the seconds value is followed by exactly one more character and that
      // its first occurrence in the text is the inserted value. For a 20-character text with
      // timeSec 25, the first light span covers 0 to 17, the medium span covers the two digits,
      // and the last light span runs from the digits plus one to the second-to-last character.
      ssb.setSpan(new CustomTypefaceSpan(TypefaceCache.getFontById(this, ridewithvia.mts.maricopamet.R.string.typeface_medium)), timerStr.indexOf(Long.toString(timeSec)), timerStr.indexOf(Long.toString(timeSec)) + Long.toString(timeSec).length(), 18);
      ssb.setSpan(new CustomTypefaceSpan(TypefaceCache.getFontById(this, ridewithvia.mts.maricopamet.R.string.typeface_light)), timerStr.indexOf(Long.toString(timeSec)) + Long.toString(timeSec).length() + 1, timerStr.length() - 1, 18);
      this.bottomSupportSheet.setTimerText(ssb);
   }

   /**
    * Emails support with logs, using the stored credentials (if any), the configured support
    * address or an empty one, and the last known ride. When no email app exists, only a toast is
    * shown.
    */
   private void contactSupportByEmail() {
      try {
         this.supportEmailSender.sendEmailWithLogs(this.credentialsRepository.getCredentials().orElse(null), ObjectUtils.resolveOrElse(() -> {
            return getSupportMail();
         }, ""), this.getLastKnownRideId());
      } catch (ActivityNotFoundException e) {
         Toast.makeText(this, this.getString(ridewithvia.mts.maricopamet.R.string.couldnt_start_email_app), Toast.LENGTH_LONG).show();
      }

   }

   /**
    * Lets the login page toggle this screen's progress view; it has the same effect as
    * setProgressVisible.
    */
   private void setLoginProgressVisible(boolean isVisible) {
      this.progressLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
   }

   /**
    * Builds the support message used by the phone-verification dialog. CREATE_PROFILE with rider
    * info lists the name, phone, email, app version and city. EDIT_PROFILE lists the
    * Base64-encoded rider id (or the localized unknown text when there are no credentials), the
    * phone, the app version and the city. Any other case returns an empty string.
    */
   private String getVerificationMessage(@NonNull String phoneNumber) {
      RiderInfo riderInfoForInit = this.getRiderInfoForInit();
      if(PhoneVerificationFlow.CREATE_PROFILE.equals(this.getVerificationFlow()) && riderInfoForInit != null) {
         return this.getString(ridewithvia.mts.maricopamet.R.string.verify_phone_email_signup, new Object[]{riderInfoForInit.getPersonName().getFirstName(), riderInfoForInit.getPersonName().getLastName(), phoneNumber, riderInfoForInit.getContactDetails().getEmail(), DeviceInfo.getAppVersionName(this), DeviceInfo.getAppVersionCode(this), this.getCityId()});
      } else if(PhoneVerificationFlow.EDIT_PROFILE.equals(this.getVerificationFlow())) {
         WhoAmI whoAmI = this.credentialsRepository.getCredentials().orElse(null);
         return this.getString(ridewithvia.mts.maricopamet.R.string.verify_phone_email_edit, new Object[]{TextUtils2.base64Encode(whoAmI != null?whoAmI.getId():this.getString(ridewithvia.mts.maricopamet.R.string.unknown)), phoneNumber, DeviceInfo.getAppVersionName(this), DeviceInfo.getAppVersionCode(this), this.getCityId()});
      } else {
         return "";
      }
   }

   /**
    * Signs into the account named in the verification response, logs a successful login, then
    * fetches the full account. The chain continues through loadExistingAccount and
    * onExistingUserAccount to the map.
    */
   private void handleExistingUser(ExistingRiderAccount account) {
      logger.debug("LoginActivity: onExistingUser " + account);
      GoogleSignInViewModel viewModel = (GoogleSignInViewModel) (new ViewModelProvider(this)).get(GoogleSignInViewModel.class);
      viewModel.onExistingUser(this, account, this.credentialsRepository, this.loginEmailRepository);
      viewModel.trackGoogleLoginSuccess(false, MParticleLoginType.SIGNIN.getValue(), "IDM_GOOGLE", this.getSignUpTypeOrDefault(), "phone_number_screen");
      this.fetchExistingAccount((response) -> {
         this.loadExistingAccount(account, response);
      });
   }

   /**
    * Reports the successful verification with the flow, the sign-up type and whether credentials
    * were valid and are stored.
    */
   private void trackLoginScreenImpression(boolean isValidCredentials) {
      AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new PhoneVerificationSuccessAnalyticsLog(this.getVerificationFlow(), this.getSignUpTypeValue(), isValidCredentials, this.credentialsRepository.getCredentials().isPresent()));
   }

   /**
    * Sends the entered code with the result, so it must run before any clearCode on the same path,
    * as every caller here does.
    */
   private void trackVerificationResult(boolean isSuccessful, VerificationType verificationType, boolean isValidCredentials) {
      AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new SmsVerificationCodeResultAnalyticsLog(isSuccessful, this.triggeredByRider, this.getVerificationFlow(), this.inputCodeView.getCode(), this.getSignUpTypeValue(), verificationType, isValidCredentials, this.credentialsRepository.getCredentials().isPresent()));
   }

   /**
    * The email is taken from the freshly loaded account. The mParticle login happens only when the
    * rider id is known.
    */
   private void trackLoginIdentity(ExistingRiderAccount existingAccount, GetAccountResponse response) {
      String email = response.getRiderAccount().getRiderProfile().getContact().getEmail();
      Long riderId = existingAccount.getWhosAsking().getId();
      if(riderId != null) {
         MParticleHelper.loginToMParticle(this, MParticleLoginType.SIGNIN, email, riderId.toString(), "login_screen");
      }

   }

   /**
    * Missing configuration falls back to 4, and a configured 0 is also turned into 4; a configured
    * 6 gives a six-box input and a \d{6} SMS pattern.
    */
   private int getCodeLengthOrDefault() {
      Integer codeLength = ObjectUtils.resolveOrElse(() -> {
         return getPhoneCodeLength();
      }, 4);
      codeLength = codeLength.intValue() == 0?4:codeLength;
      return codeLength.intValue();
   }

   /**
    * Feature toggles are fetched before the session starts, so the routing that follows sees them.
    */
   private void loadExistingAccount(ExistingRiderAccount existingAccount, GetAccountResponse response) {
      CityConfigSynchronizer.fetchFeatureTogglesThen(this.getApplication(), () -> this.onExistingUserAccount(existingAccount, response));
   }

   private void fetchExistingAccount(AccountResponseCallback callback) {
      RetryPolicy policy = RetryPolicy.newBuilder().withInitialDelay(4).withMaxRetries(7).withRetryMultiplier(2).build();
      // The first argument asks the data source for a fresh account rather than a cached one.
      // If all retries fail, the failure is logged, progress is hidden and a server-error message is shown.
      AccountDataSource.get().loadAccount(true, null, null, policy, new RequestFailureInvestigation(EnterVerificationCodeActivity.class, "EnterVerificationCodeActivity.onExistingUser"), (success) -> {
         return notifyAccountLoaded(callback, success);
      }, (failure) -> {
         this.setProgressVisible(false);
         DialogUtils.showMessageDialog(this, this.getString(via.rider.infra.R.string.error_server));
         return logAccountRequestError(failure);
      });
   }

   /**
    * Unwraps the successful result for the callback; it returns Unit for the Kotlin callback type.
    */
   private static Unit notifyAccountLoaded(AccountResponseCallback callback, ApiResult.Success<GetAccountResponse> success) {
      callback.onAccountLoaded(success.getResponse());
      return Unit.INSTANCE;
   }

   /**
    * Unregistering a receiver that is not registered throws IllegalArgumentException. That happens
    * after a code was already filled in or when the retriever never started, so the exception is
    * only logged.
    */
   private void unregisterSmsReceiver() {
      try {
         this.unregisterReceiver(this.smsRetrieverReceiver);
      } catch (IllegalArgumentException e) {
         logger.warning("mSMSBroadcastReceiver receiver is already unregistered");
      }

   }

   /**
    * If the web payment details cannot be fetched, the flow falls back to the native payment
    * screen.
    */
   private void handlePhoneVerifiedError(APIError error) {
      this.setProgressVisible(false);
      this.openAddPaymentMethod();
      logger.warning(EnterVerificationCodeActivity.class.getSimpleName() + "onPhoneVerified.onError", error);
   }

   @Override
   protected void onStart() {
      super.onStart();
      // Web verification results are received only between onStart and onStop.
      WebVerificationActivity.registerResultReceiver(this, this.webVerificationReceiver);
      // The contact-support option appears only when a support email is set.
      if(this.supportSessionState.getSupportEmail() != null) {
         this.bottomSupportSheet.showContactSupportGroup();
      } else {
         this.bottomSupportSheet.hideContactSupportGroup();
      }

   }

   @Override
   protected void onStop() {
      super.onStop();
      WebVerificationActivity.unregisterResultReceiver(this, this.webVerificationReceiver);
   }

   private Boolean isWebPaymentProcessor() {
      // Value from the app configuration map; callers treat missing configuration as false.
      return this.getLocalRiderConfigRepository().getAppConfigurationMap().isWebPaymentProcessor();
   }

   private static Boolean isSignUpOtp() {
      // Only the exact value otp counts as OTP sign-up.
      return LocalRiderConfigurationRepositoryEntrypoint.get().getSignUpConfigurations().getSignUpType().equals("otp");
   }

   private String getVoucherCodeFromActivity(ViaRiderBaseActivity activity) {
      // Calls getRiderInfoFromActivity without a null check; callers wrap this in
      // ObjectUtils.resolveOrElse.
      return this.getRiderInfoFromActivity(activity).getPaymentMethodForInit().getVoucherCode();
   }

   private PaymentMethodForInit getPaymentMethodFromActivity(ViaRiderBaseActivity activity) {
      // Same precondition as getVoucherCodeFromActivity; the caller supplies a null default.
      return this.getRiderInfoFromActivity(activity).getPaymentMethodForInit();
   }

   private static Boolean hasBillingZip(PaymentMethodForInit paymentMethod) {
      // True when the card's billing ZIP is non-empty; the caller falls back to false when the
      // card details are missing.
      return Boolean.valueOf(!TextUtils.isEmpty(paymentMethod.getCreditCardDetails().getViewableCardDetails().getBillingZip()));
   }

   private static String getBillingZip(PaymentMethodForInit paymentMethod) {
      // Callers fall back to the literal string null when the card details are missing.
      return paymentMethod.getCreditCardDetails().getViewableCardDetails().getBillingZip();
   }

   /**
    * Logs a signup add-card event with the ZIP flag and value taken from paymentMethod; when card
    * details are missing, these fall back to false and the string null.
    */
   private void trackBillingAnalytics(boolean hasCommuterBenefit, String voucherCode, boolean isCommuterBenefitCard, String status, PaymentMethodForInit paymentMethod, String callbackName, String errorSource, String errorMessage, boolean thirdPartyPayment){
      AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new AddPaymentCardEvent(hasCommuterBenefit, isCommuterBenefitCard, status, callbackName, errorSource, errorMessage, "", voucherCode, "signup", null, null, false, AccessFromScreenEnum.Billing, thirdPartyPayment, ((Boolean)ObjectUtils.resolveOrElse(() -> hasBillingZip(paymentMethod), Boolean.FALSE)).booleanValue(), ObjectUtils.resolveOrElse(() -> getBillingZip(paymentMethod), "null")));
   }
   private static Boolean hasPaymentBillingZip (PaymentMethodForInit paymentMethod){
      // Same check as hasBillingZip, used by trackSignupBillingLog.
      return Boolean.valueOf(!TextUtils.isEmpty(paymentMethod.getCreditCardDetails().getViewableCardDetails().getBillingZip()));
   }

   private static String getBillingZipValue (
      PaymentMethodForInit paymentMethod){
      return paymentMethod.getCreditCardDetails().getViewableCardDetails().getBillingZip();
   }

   /**
    * Logs the voucher-code case of a signup add-card event through the other AddPaymentCardEvent
    * constructor; the ZIP fields use the same fallbacks as trackBillingAnalytics.
    */
   private void trackSignupBillingLog(boolean hasCommuterBenefit, boolean isCommuterBenefitCard, String status, String callbackName, String errorSource, String errorMessage, boolean thirdPartyPayment, String voucherCode, PaymentMethodForInit paymentMethod){
      AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new AddPaymentCardEvent(hasCommuterBenefit, isCommuterBenefitCard, status, callbackName, errorSource, errorMessage, "", "signup", AccessFromScreenEnum.Billing, voucherCode, thirdPartyPayment, ((Boolean)ObjectUtils.resolveOrElse(() -> {
         return hasPaymentBillingZip(paymentMethod);
      }, Boolean.FALSE)).booleanValue(), ObjectUtils.resolveOrElse(() -> {
         return getBillingZipValue(paymentMethod);
      }, "null")));
   }

   private static Integer getPhoneCodeLength() {
      // Callers fall back to 4 when this value is unavailable.
      return LocalRiderConfigurationRepositoryEntrypoint.get().getPhoneVerificationConfigurations().getCodeLength();
   }

   private static Boolean isNumericCodeEnabled() {
      // Callers fall back to numeric input when this value is unavailable.
      return LocalRiderConfigurationRepositoryEntrypoint.get().getPhoneVerificationConfigurations().isNumericCode();
   }

   private static Boolean isLoginByUsernameEnabled() {
      // Callers treat an unavailable value as enabled.
      return LocalRiderConfigurationRepositoryEntrypoint.get().getSignUpConfigurations().isEnableLoginByUsername();
   }

   private static String getSupportMail() {
      // Callers fall back to an empty support address when this value is unavailable.
      return LocalRiderConfigurationRepositoryEntrypoint.get().getPhoneVerificationConfigurations().getSupportMail();
   }

   /**
    * Receives the account loaded by fetchExistingAccount; it is called only on success.
    */
   interface AccountResponseCallback {
      void onAccountLoaded(GetAccountResponse response);
   }
}
