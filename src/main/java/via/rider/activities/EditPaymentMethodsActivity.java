/*
 * Runs the screen where a rider picks a payment method and adds it, or edits an existing one.
 * onCreate reads the intent extras, shows a progress overlay and asks AddPaymentMethodViewModel
 * for the available methods. onPaymentMethodsLoaded fills AvailablePaymentMethodsView with them.
 * When a method is selected, its old input listeners are cleared, the matching input view is
 * bound, and the callback fields keep the single save button in step with that view; some methods
 * are saved as soon as they are picked. Every save goes through savePaymentMethod into the view
 * model. The public add/edit success, error and failure callbacks log analytics, refetch the
 * account and finish with a result intent. Edit mode depends only on whether the card-to-edit
 * extra is present in the current intent.
 */
package via.rider.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.mparticle.MParticle;

import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ridewithvia.mts.maricopamet.R;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.billing.AddCcCameraResultEvent;
import via.rider.analytics.logs.billing.AddPmDialogClickEvent;
import via.rider.analytics.logs.billing.AddPmDialogImpressionEvent;
import via.rider.analytics.logs.billing.AddPaymentCardClickEvent;
import via.rider.analytics.logs.billing.AddPaymentCardEvent;
import via.rider.analytics.logs.billing.ModifyPaymentCardClickEvent;
import via.rider.analytics.logs.billing.ModifyPaymentCardEvent;
import via.rider.analytics.logs.billing.PaymentView;
import via.rider.components.CustomTextView;
import via.rider.components.payment.BankTransferView;
import via.rider.components.payment.GenericPaymentInputView;
import via.rider.components.payment.PaymentMethodInfoUpdater;
import via.rider.components.payment.VoucherInputView;
import via.rider.components.payment.addpaymentmethod.AvailablePaymentMethodsView;
import via.rider.components.payment.addpaymentmethod.PaymentMethodListener;
import via.rider.components.payment.creditcard.CreditCardEntryView;
import via.rider.components.payment.creditcard.CreditCardForm;
import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.features.payments.models.PaymentMethodIdentifier;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.sepa.ui.SepaBottomSheet;
import via.rider.features.payments.sepa.viewmodel.SepaViewModel;
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel;
import via.rider.frontend.entity.creditcard.ViewableCardDetails;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.error.CannotUpdateCreditCardError;
import via.rider.frontend.error.RiderMissingCPFError;
import via.rider.frontend.error.TouristMissingCPFError;
import via.rider.frontend.request.GetCommuterBenefitsRequest;
import via.rider.frontend.request.GetWebVerificationDetailsRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.GetCommuterBenefitsResponse;
import via.rider.frontend.response.WebVerificationResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.entity.InfraWebVerificationState;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.LocaleUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.model.payments.SepaPaymentMethod;
import via.rider.util.AnnouncementHandler;
import via.rider.util.DialogUtils;
import via.rider.util.KeyboardVisibilityUtils;
import via.rider.util.ProfileUtils;

/**
 * Abstract: createIntent launches EditPaymentMethodsActivityKt. The fields paymentMethods,
 * isInjected, credentialsRepository, accountManager and creditCardScanListener are not declared
 * here and come from the inherited base.
 */
public abstract class EditPaymentMethodsActivity extends EditPaymentMethodsInjectBase implements PaymentMethodListener {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(EditPaymentMethodsActivity.class);

    /**
     * Comes from the bins intent extra, or is replaced by onCommuterBenefitsReceived.
     * bindCreditCardView passes the list to the card view only at bind time, so bins that arrive
     * later reach a card view only when credit card is selected again.
     */
    private List<String> commuterBenefitBins;

    /**
     * Set when a credit card, voucher, generic wallet or generic payment method is selected.
     * onSaveBilling reads it without a null check.
     */
    private PaymentMethodInfo selectedPaymentMethodInfo;
    /**
     * Both view models are taken from a ViewModelProvider scoped to this activity in onCreate, so
     * they outlive configuration changes.
     */
    public AddPaymentMethodViewModel addPaymentMethodViewModel;
    public SepaViewModel sepaViewModel;
    /**
     * Assigned from the layout in onCreate. It is shown during loading and network calls and
     * hidden by the matching result handlers.
     */
    @Nullable
    public RelativeLayout progressLayout;
    protected RelativeLayout availablePaymentScreen;
    private LinearLayout cardInfoContainer;
    protected AvailablePaymentMethodsView paymentMethodsView;

    private CustomTextView billingHelpText;
    private RelativeLayout bottomHintLayout;
    private SepaBottomSheet sepaBottomSheet;

    /**
     * Attached to every analytics event this class sends. onCreate overwrites it from the
     * access-from-screen extra, or resets it to Billing when that extra is absent.
     */
    private AccessFromScreenEnum accessFromScreen = AccessFromScreenEnum.Billing;
    /**
     * Set only when the profile id extra is present, with -1 as the fallback. In this class it is
     * otherwise only written to the debug log.
     */
    private Long profileId;
    /**
     * Passed to the view model on every load and save call.
     */
    public PaymentClientRegistry paymentProviders;
    /**
     * onCreate fills it with a deep copy of the launch extras, and only while the field is still
     * null.
     */
    private Bundle intentExtras;

    /**
     * Keeps the save button in step with the card form: every change enables the button only while
     * isFormValid holds. An invalid entry only logs a custom event and leaves the button as it is.
     */
    private CreditCardEntryView.CardInfoListener cardFilledListener =
            new CreditCardEntryView.CardInfoListener() {
                @Override
                public void onEntryInvalid() {
                    AnalyticsLogger.logCustomEvent("Credit card is not valid.");
                }

                @Override
                public void onCardInfoChanged(CreditCardForm cardInfo) {
                    paymentMethodsView.setSaveButtonEnabled(cardInfo.isFormValid());
                }
            };

    /**
     * Enables save only for a non-empty code; TextUtils.isEmpty treats null the same as "".
     */
    private ActionCallback<String> voucherCodeCallback =
            new ActionCallback<String>() {
                @Override
                public void call(@Nullable String voucherCode) {
                    boolean hasEnabledButton = !TextUtils.isEmpty(voucherCode);
                    paymentMethodsView.setSaveButtonEnabled(hasEnabledButton);
                }
            };

    /**
     * Besides toggling save, it switches the TalkBack description between the enabled text and the
     * not-valid text.
     */
    private ActionCallback<Boolean> cardValidityCallback =
            new ActionCallback<Boolean>() {
                @Override
                public void call(@Nullable Boolean isCardValid) {
                    if (isCardValid) {
                        paymentMethodsView.setSaveButtonEnabled(true);
                        paymentMethodsView.setSaveButtonEnabled(true);
                        paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_enabled);
                    } else {
                        paymentMethodsView.setSaveButtonEnabled(false);
                        paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
                    }
                }
            };

    /**
     * Shared by the generic wallet view and the generic payment input view. Whichever view is
     * bound last drives the save button and its accessibility description.
     */
    private ActionCallback<Boolean> genericFieldsCallback =
            new ActionCallback<Boolean>() {
                @Override
                public void call(@Nullable Boolean hasFilledFields) {
                    if (hasFilledFields) {
                        paymentMethodsView.setSaveButtonEnabled(true);
                        paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_enabled);
                    } else {
                        paymentMethodsView.setSaveButtonEnabled(false);
                        paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
                    }
                }
            };

    @Override
    public int getLayoutRes() {
        return R.layout.edit_credit_card_info_activity;
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getToolbarId() {
        return com.leanplum.fcm.R.id.toolbar;
    }

    /**
     * Returns a constant key string rather than display text.
     */
    @Override
    protected String getToolbarTitleOverride() {
        return "via.rider.repository.BILLING_TOOLBAR_TITLE";
    }

    /**
     * Used as the supplier that ObjectUtils.resolveOrNull evaluates in the generic-method fallback
     * of onPaymentMethodSelectionChanged.
     */
    private static String serverProviderTypeOf(PaymentMethodInfo value) {
        return value.getServerPaymentProviderType();
    }

    private void onCommuterBenefitsReceived(GetCommuterBenefitsResponse response) {
        // Copies the response's bins into a new list instead of keeping the response's own list.
        commuterBenefitBins = new ArrayList<>(response.getCBBins());
    }

    /**
     * Only logs the failure. commuterBenefitBins keeps whatever readCcBinsExtra returned.
     */
    private static void onCcBinsFailed(APIError ignoredError) {
        LOGGER.debug("fail to get ccbins");
    }

    /**
     * Treats either a hardware Enter key event or the IME Done action as "done". It returns true,
     * which consumes the action, even when save is disabled. So Enter on an invalid card consumes
     * the key but saves nothing. Any other action returns false and gets the default editor
     * handling.
     */
    private boolean onCreditCardCvvAction(PaymentMethodInfo paymentMethodInfo,
                                          CreditCardEntryView creditCardEntryView, TextView ignoredView,
                                          int actionId,
                                          @Nullable KeyEvent event) {
        boolean isDonePressed = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || actionId == EditorInfo.IME_ACTION_DONE;
        if (isDonePressed) {
            if (paymentMethodsView != null && paymentMethodsView.hasEnabledSaveButton()) {
                // The edit flag follows the intent, so a card edit sends the edited card along
                // with the form.
                savePaymentMethod(isEditingCard(), paymentMethodInfo, creditCardEntryView.getCreditCard(), null, null, null);
            }
            return true;
        }
        return false;
    }

    /**
     * Same done detection as the CVV handler. A voucher is always saved with the edit flag false,
     * even in edit mode.
     */
    private boolean onVoucherEditorAction(PaymentMethodInfo paymentMethodInfo,
                                          VoucherInputView voucherInputView, TextView ignoredView,
                                          int actionId,
                                          @Nullable KeyEvent event) {
        boolean isDonePressed = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || actionId == EditorInfo.IME_ACTION_DONE;
        if (isDonePressed) {
            if (paymentMethodsView != null && paymentMethodsView.hasEnabledSaveButton()) {
                savePaymentMethod(false, paymentMethodInfo, null, null, voucherInputView.getVoucherCode(), null);
            }
            return true;
        }
        return false;
    }

    private void hideProgressLayout() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * An empty or null URL does nothing. Otherwise the overlay is shown and the keyboard hidden
     * before the web view is launched through the closure. The overlay is then hidden after a
     * fixed 500 ms whether or not the launch finished.
     */
    private void openVoucherLink(VoucherInputView voucherView, String url) {
        LOGGER.debug("EditPaymentMethod: voucher link click");
        if (!TextUtils.isEmpty(url)) {
            AnalyticsLogger.logCustomProperty("purchase_voucher_link", "purchase_link", url, MParticle.EventType.Transaction);
            progressLayout.setVisibility(View.VISIBLE);
            KeyboardUtils.hideKeyboard(this);
            runIntentAction(new EditPaymentMethodsActivityClosure5(this, this, GenericWebViewActivity.class, url, voucherView));
            ActivityUtil.scheduleOnMainThread(() -> hideProgressLayout(), 500L);
        }
    }

    /**
     * Returns Unit so it can serve as the Kotlin callback given to SepaViewModel. The persona was
     * captured when bindSepaView ran. No card form or voucher is sent, only the SEPA data and, in
     * edit mode, the card being edited.
     */
    private Unit saveSepaPaymentMethod(PaymentMethodInfo paymentMethodInfo, PersonaInfo personaInfo, SepaPaymentMethod sepa) {
        addPaymentMethodViewModel.savePaymentMethodInfo(this, isEditingCard(), paymentMethodInfo, null, null, null, sepa, getCardToEdit(), personaInfo.getPersonaId(), paymentProviders, false);
        return Unit.INSTANCE;
    }

    /**
     * Error handler of the web verification request; it clears the overlay that
     * startWebVerification showed.
     */
    private void onAddCardFailed(APIError error) {
        progressLayout.setVisibility(View.GONE);
        handleError(error, null);
    }

    /**
     * Opening the verification page needs both the page URL and the success redirect URL; if
     * either is empty, the rider gets the generic server error dialog. Otherwise the launch is
     * scheduled on the UI thread 50 ms later, carrying the response and the payment method type.
     */
    private void onVerificationResponse(PaymentMethodType paymentMethodType, WebVerificationResponse response) {
        progressLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(response.getUrl()) || TextUtils.isEmpty(response.getSuccessRedirectUrl())) {
            LOGGER.warning("VerificationResponse: no URLs specified");
            DialogUtils.showMessageDialog(this, getString(via.rider.infra.R.string.error_server));
        } else {
            LOGGER.debug("VerificationResponse: opening web verification page");
            scheduleOnUIThread(new EditPaymentMethodsActivityClosure4(this, this,
                            WebVerificationActivity.class, response, paymentMethodType),
                    50);
        }
    }

    private void setupPaymentViewModel() {
        // Passes the edit flag so the view model can load the methods for edit mode or for add
        // mode.
        addPaymentMethodViewModel.loadAvailablePaymentMethods(isEditingCard(), this, paymentProviders);
    }

    /**
     * Sends an AddPaymentCardEvent. The source is fixed to "Billing", the two boolean flags are
     * fixed to false, and the current method list, injection flag and access screen are read from
     * fields at call time.
     */
    private void trackBillingAnalytics(String ccAddedPan,
                                       String voucherCode,
                                       boolean isCb,
                                       String status,
                                       PaymentMethodInfo paymentMethodInfo,
                                       String callsFrom,
                                       String resultCode,
                                       String apiError,
                                       boolean billingZip,
                                       String zipCode) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                new AddPaymentCardEvent(
                        false,
                        isCb,
                        status,
                        callsFrom,
                        resultCode,
                        apiError,
                        ccAddedPan,
                        voucherCode,
                        "Billing",
                        paymentMethods,
                        paymentMethodInfo,
                        isInjected,
                        accessFromScreen,
                        false,
                        billingZip,
                        zipCode
                )
        );
    }

    /**
     * Static accessors that let the anonymous announcement listener in showCpfNeededDialog reach
     * private instance methods through an explicit activity argument.
     */
    static PhoneDetails phoneDetailsOf (EditPaymentMethodsActivity value) {
        return value.getRiderPhoneDetails();
    }

    static void trackBlockerFromActivity(EditPaymentMethodsActivity activity,
                                         String apmID,
                                         PaymentMethodType paymentMethodType,
                                         String action,
                                         String subAction) {
        activity.trackBlockerLog(apmID, paymentMethodType, action, subAction);
    }

    static void startWebVerificationFrom(EditPaymentMethodsActivity activity,
                                         InfraWebVerificationState webViewState,
                                         PaymentMethodType paymentMethodType) {
        activity.startWebVerification(webViewState, paymentMethodType);
    }

    /**
     * Logs a ModifyPaymentCardEvent for a successful edit with the result code "onSuccess" and
     * empty error fields. The other values come from the caller.
     */
    private void trackSaveSuccess(PaymentMethodInfo paymentMethodInfo,
                                  PaymentMethodForInit paymentMethodForInit,
                                  String lastDigits,
                                  boolean isCommuterBenefits,
                                  String status,
                                  String voucherCode,
                                  boolean billingZip,
                                  String zipCode) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                new ModifyPaymentCardEvent(
                        false,
                        isCommuterBenefits,
                        status,
                        "onSuccess",
                        "",
                        "",
                        lastDigits,
                        voucherCode,
                        "Billing",
                        paymentMethods,
                        paymentMethodInfo,
                        isInjected,
                        accessFromScreen,
                        false,
                        billingZip,
                        zipCode));
    }

    /**
     * Refetches the account (first argument true) and finishes on both outcomes: success and
     * failure both end in finishWithCardResult. A failed refresh therefore never holds the rider
     * on this screen.
     */
    private void fetchAccountThenFinish(AddEditCreditCardResponse addEditCreditCardResponse, boolean isEditMode) {
        this.fetchAccount(true, response ->
                this.onAccountReceived(addEditCreditCardResponse, isEditMode, response), e ->
                this.onAccountFailed(addEditCreditCardResponse, isEditMode, e), null);
    }

    /**
     * Undoes the save-in-progress state before returning RESULT_OK with the card response.
     */
    private void finishWithCardResult(AddEditCreditCardResponse addEditCreditCardResponse, boolean isEditMode) {
        paymentMethodsView.setSaveButtonClickable(true);
        progressLayout.setVisibility(View.GONE);
        setActivityResult(RESULT_OK, addEditCreditCardResponse, isEditMode, null);
    }

    /**
     * The first parameter is handed to setResult as the result code. When a response is present it
     * wins and no error extra is written. In edit mode the original card is attached so the caller
     * can compare old and new values. The edit flag is always written, and the activity finishes
     * in every case.
     */
    private void setActivityResult(int requestCode, AddEditCreditCardResponse response, boolean isEditMode, APIError apiError) {
        Intent intent = new Intent();
        if (response != null) {
            intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD", response);
        } else if (apiError != null) {
            intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_ERROR", apiError);
        }

        if (getCardToEdit() != null) {
            intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_ORIGIN_CARD", getCardToEdit());
        }
        intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_IS_EDIT", isEditMode);

        setResult(requestCode, intent);
        finish();
    }

    private List<String> readCcBinsExtra() {
        // Absent extra yields an empty list. getStringArrayListExtra can still return null for a
        // mistyped extra, which is why onCreate also checks for null.
        return getIntent().hasExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_CC_BINS") ?
                getIntent().getStringArrayListExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_CC_BINS") :
                new ArrayList<>(0);
    }

    /**
     * Detaches every input view's change listener before a new method is bound. A view from an
     * earlier selection then no longer toggles the single shared save button. Each view may be
     * null and is skipped when it is.
     */
    private void clearListeners(CreditCardEntryView creditCardEntryView,
                                VoucherInputView voucherInputView,
                                final BankTransferView bankTransferView,
                                final PaymentMethodInfoUpdater walletInputView,
                                final GenericPaymentInputView genericPaymentInputView) {

        if (voucherInputView != null) {
            voucherInputView.setCodeChangeListener(null);
        }
        if (creditCardEntryView != null) {
            creditCardEntryView.setCardFilledListener(null);
        }
        if (bankTransferView != null)
            bankTransferView.setBankInfoFilledListener(null);
        if (walletInputView != null) {
            walletInputView.setGenericFieldsChangeListener(null);
        }
        if (genericPaymentInputView != null) {
            genericPaymentInputView.setGenericFieldsChangeListener(null);
        }
    }

    /**
     * Builds the launch intent for EditPaymentMethodsActivityKt. The persona type is always
     * PERSONAL. The card-to-edit extra is what later puts the screen into edit mode.
     */
    public static Intent createIntent(Context context,
                                      GetAccountResponse profile,
                                      PaymentMethodDetails cardDetailsToEdit,
                                      Long profileId) {
        Intent intent = new Intent(context, EditPaymentMethodsActivityKt.class);
        intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_USER_PROFILE", profile);
        intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_CARD_TO_EDIT", cardDetailsToEdit);
        intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_PROFILE_ID", profileId);
        intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_PERSONA_TYPE", PersonaType.PERSONAL);
        return intent;
    }

    public void trackPaymentMethodClick(@NonNull PaymentMethodInfo paymentMethodInfo, boolean billingZip, String zipCode) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                new AddPaymentCardClickEvent("Billing", paymentMethods, paymentMethodInfo, isInjected, accessFromScreen, billingZip, zipCode));
    }

    /**
     * Reports whether a postal code is required. If reading the postal code text fails, the string
     * "null" is logged in its place.
     */
    public void trackCreditCardClick(@NonNull PaymentMethodInfo paymentMethodInfo, CreditCardForm creditCardForm) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                new ModifyPaymentCardClickEvent("Billing", paymentMethods, paymentMethodInfo, isInjected, accessFromScreen,
                        creditCardForm.isPostalCodeRequired(),
                        ObjectUtils.resolveOrElse(() -> getZipCodeText(creditCardForm), "null")));
    }

    @Override
    public void onPaymentMethodSelectionChanged(@NonNull PaymentMethodInfo paymentMethodInfo, boolean isActive) {
        LOGGER.debug("PaymentMethods: onPaymentMethodSelected: " + paymentMethodInfo.getPaymentMethodType().name() + " isActive = " + isActive);
        // Checked before any view changes; only the deselection branch uses it.
        boolean isKeyboardShown = KeyboardVisibilityUtils.isKeyboardVisible(this);
        if (isActive) {
            CreditCardEntryView creditCardEntryView = paymentMethodsView.getCreditCardView();
            VoucherInputView voucherInputView = paymentMethodsView.getVoucherView();
            BankTransferView bankTransferView = paymentMethodsView.getBankInfoInputView();
            PaymentMethodInfoUpdater walletInputView = paymentMethodsView.getWalletInputView();
            // The generic view is looked up by the server method type, so it is null when no
            // generic view exists for that type.
            GenericPaymentInputView genericPaymentInputView = paymentMethodsView.getGenericPaymentMethodView(paymentMethodInfo.getServerPaymentMethodType());

            // Listeners are cleared before the switch, so only the branch that matches the
            // selected type rebinds a listener.
            clearListeners(creditCardEntryView, voucherInputView, bankTransferView, walletInputView, genericPaymentInputView);

            switch (paymentMethodInfo.getPaymentMethodType()) {

                // Save starts from the form's current validity, so pre-filled or scanned data
                // enables it at once. The card listeners are bound after that.
                case CREDIT_CARD:
                    selectedPaymentMethodInfo = paymentMethodInfo;
                    if (creditCardEntryView != null) {
                        creditCardEntryView.focusCardNumber();
                        paymentMethodsView.setSaveButtonEnabled(creditCardEntryView.getCreditCard().isFormValid());
                        bindCreditCardView(paymentMethodInfo, creditCardEntryView);
                    }
                    return;

                case VOUCHER:
                    selectedPaymentMethodInfo = paymentMethodInfo;
                    if (voucherInputView != null) {
                        // With a screen reader on, focus goes to the whole container rather than
                        // into the code field.
                        if (AccessibilityUtils.isVoiceOverEnabled()) {
                            voucherInputView.focusContainer();
                        } else {
                            voucherInputView.focusCodeInput();
                        }
                        paymentMethodsView.setSaveButtonEnabled(!TextUtils.isEmpty(voucherInputView.getVoucherCode()));
                        bindVoucherView(paymentMethodInfo, voucherInputView);
                    }
                    return;

                // Only the GENERIC_WALLET provider gets the dedicated wallet view. Other wallet
                // providers break out to the generic handling below the switch.
                case WALLET:
                    if (paymentMethodInfo.getPaymentProviderType() == PaymentProviderType.GENERIC_WALLET) {
                        selectedPaymentMethodInfo = paymentMethodInfo;
                        if (walletInputView != null) {
                            walletInputView.focusFirstField();
                            paymentMethodsView.setSaveButtonEnabled(walletInputView.validateFields());
                            bindWalletFieldsListener(walletInputView);
                        }
                        return;
                    }
                    break;

                case GENERIC_PAYMENT_METHOD:
                    break;

                case GOOGLE_PAY:
                case CASH:
                case NRCC:
                case OPAL_PAY:
                case PAYPAL:
                    // These payment methods are saved immediately without adding any info
                    savePaymentMethod(false, paymentMethodInfo, null, null, null, null);
                    return;

                // Any other type, SEPA included, returns here without changing the selection or
                // the save button.
                default:
                    return;
            }

            // Generic payment methods, and wallets other than the generic wallet
            selectedPaymentMethodInfo = paymentMethodInfo;
            if (genericPaymentInputView != null) {
                genericPaymentInputView.focusFirstField();
                paymentMethodsView.setSaveButtonEnabled(genericPaymentInputView.validateFields());
                bindCreditCardGenericListener(genericPaymentInputView);
            } else {
                PaymentMethodType type = ObjectUtils.resolveOrNull(() -> getServerMethodType(paymentMethodInfo));

                if (type != null) {
                    paymentMethodInfo.setPaymentMethodType(paymentMethodInfo.getServerPaymentMethodType());
                }

                String providerType = ObjectUtils.resolveOrNull(() -> serverProviderTypeOf(paymentMethodInfo));

                if (providerType != null) {
                    paymentMethodInfo.setPaymentProviderType(paymentMethodInfo.getServerPaymentProviderType());
                }
                savePaymentMethod(false, paymentMethodInfo, null, null, null, null);
            }

        } else {
            if (isKeyboardShown) {
                KeyboardUtils.hideKeyboard(this);
            }
            paymentMethodsView.setSaveButtonEnabled(false);
        }
    }

    /**
     * Common entry point for every save. It stops with an error log when there is no active
     * persona. Card display details are built only when a card form is given; voucher, wallet,
     * generic and SEPA saves send null there. The edited card is passed along, which is null when
     * adding.
     */
    private void savePaymentMethod(final boolean isEdit,
                                   PaymentMethodInfo paymentMethodInfo,
                                   @Nullable CreditCardForm creditCardForm,
                                   String cardToken,
                                   String voucherCode,
                                   SepaPaymentMethod sepaPaymentMethod) {

        PersonaInfo personaInfo = ProfileUtils.getActivePersona();
        if (personaInfo == null) {
            LOGGER.error("mustn't attempt to save payment method info without persona");
            return;
        }

        ViewableCardDetails viewableCardDetails;

        if (creditCardForm != null) {
            viewableCardDetails = buildViewableCardDetails(creditCardForm);
        } else {
            viewableCardDetails = null;
        }

        addPaymentMethodViewModel.savePaymentMethodInfo(this, isEdit, paymentMethodInfo, creditCardForm, viewableCardDetails,
                voucherCode, sepaPaymentMethod, getCardToEdit(), personaInfo.getPersonaId(), paymentProviders, false);
    }

    /**
     * Logs a click in the add-payment-method blocker dialog. It names the server name of the
     * method type, so paymentMethodType must not be null.
     */
    private void trackBlockerLog(String apmId, PaymentMethodType paymentMethodType, String action, String subAction) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                new AddPmDialogClickEvent("add_pm_blocker",
                        apmId,
                        accessFromScreen.getValue(),
                        paymentMethodType.getServerName(),
                        action,
                        subAction));
    }

    @Nullable
    private PhoneDetails getRiderPhoneDetails() {
        // Each link of the chain is checked, so a partial or missing profile extra yields null
        // instead of throwing.
        if (getAccountResponse() != null &&
                getAccountResponse().getRiderAccount() != null &&
                getAccountResponse().getRiderAccount().getRiderProfile() != null &&
                getAccountResponse().getRiderAccount().getRiderProfile().getContact() != null) {
            return getAccountResponse().getRiderAccount().getRiderProfile().getContact().getPhoneDetails();
        }
        return null;
    }

    /**
     * isInjected is set only when a card view exists to receive the scan. The camera result event
     * is logged either way, carrying that flag.
     */
    @Override
    protected void onCardScanned(CreditCard scanResult) {
        super.onCardScanned(scanResult);
        CreditCardEntryView creditCardEntryView = paymentMethodsView.getCreditCardView();

        if (creditCardEntryView != null) {
            this.isInjected = true;
            creditCardEntryView.setScannedCardResults(scanResult);
        }

        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new AddCcCameraResultEvent(this.isInjected));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both view models must exist before setupSepaSheet runs, because it reads the processing
        // flow from addPaymentMethodViewModel.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        addPaymentMethodViewModel = viewModelProvider.get(AddPaymentMethodViewModel.class);
        sepaViewModel = viewModelProvider.get(SepaViewModel.class);

        bottomHintLayout = findViewById(R.id.rlEditCcBottomHint);
        bottomHintLayout.setVisibility(View.VISIBLE);

        paymentMethodsView = findViewById(R.id.llPaymentMethods);
        availablePaymentScreen = findViewById(R.id.available_payment_screen);
        cardInfoContainer = findViewById(R.id.rlCardInfoContainer);
        progressLayout = findViewById(R.id.progress_layout);

        billingHelpText = findViewById(R.id.billing_help_one);
        // The help text depends on the card-to-edit extra: one text for editing, another for
        // adding.
        billingHelpText.setText(isEditingCard() ? R.string.enter_new_info : R.string.edit_cards_enter_payment_method);

        if (getIntent().hasExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_ACCESS_FROM_SCREEN")) {
            accessFromScreen = (AccessFromScreenEnum) getIntent().getSerializableExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_ACCESS_FROM_SCREEN");
        } else {
            accessFromScreen = AccessFromScreenEnum.Billing;
        }

        if (getIntent().hasExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_PROFILE_ID")) {
            profileId = getIntent().getLongExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_PROFILE_ID", -1L);
        }
        LOGGER.debug("onCreate, profileId = " + profileId);

        // The SEPA sheet is set up before the payment methods load, so it can be bound when
        // onPaymentMethodsLoaded finds a SEPA entry.
        setupSepaSheet();

        // The overlay stays visible until onPaymentMethodsLoaded hides it.
        progressLayout.setVisibility(View.VISIBLE);
        setupPaymentViewModel();

        commuterBenefitBins = readCcBinsExtra();
        // Bins are fetched from the network only when the extra gave none.
        if (commuterBenefitBins == null || commuterBenefitBins.isEmpty()) {
            loadCommuterBenefits();
        }

        if (intentExtras == null) {
            intentExtras = getIntent().getExtras().deepCopy();
        }
        // In edit mode, pressing back on the SEPA sheet closes the whole screen rather than going
        // back to the method list.
        if (isEditingCard()) {
            this.sepaBottomSheet.setOnBackPress(() -> {
                finish();
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onCreate does not run again here, so only the getters that re-read the intent (edit
        // mode, card to edit, account) see the new extras; the views and loaded methods stay as
        // they were.
        setIntent(intent);
    }

    /**
     * While the SEPA sheet is visible, the screen behind it and all its descendants are hidden
     * from accessibility services. They are made important again when the sheet closes.
     */
    private Unit onSepaSheetVisibility(Boolean visible) {
        if (visible) {
            availablePaymentScreen.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        } else {
            availablePaymentScreen.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        return Unit.INSTANCE;
    }

    /**
     * The button is made non-clickable first so repeated taps cannot start several saves. The
     * success and error handlers make it clickable again.
     */
    public void onSaveBilling(View v) {
        LOGGER.debug("EditPaymentMethod: save payment method = " + selectedPaymentMethodInfo.getPaymentMethodType().name());
        paymentMethodsView.setSaveButtonClickable(false);
        switch (selectedPaymentMethodInfo.getPaymentMethodType()) {
            case CREDIT_CARD: {
                CreditCardEntryView ccEntryView = paymentMethodsView.getCreditCardView();
                if (ccEntryView != null) {
                    // Only this method's own save button is disabled. It is identified by its
                    // provider and method type.
                    final PaymentMethodIdentifier id = new PaymentMethodIdentifier(selectedPaymentMethodInfo.getPaymentProviderType(), selectedPaymentMethodInfo.getPaymentMethodType());
                    paymentMethodsView.setSaveButtonEnabledFor(id, false);
                    savePaymentMethod(isEditingCard(), selectedPaymentMethodInfo, ccEntryView.getCreditCard(), null, null, null);
                }
                break;
            }
            case VOUCHER: {
                VoucherInputView voucherInputView = paymentMethodsView.getVoucherView();
                if (voucherInputView != null) {
                    // Vouchers are always saved as additions.
                    savePaymentMethod(false, selectedPaymentMethodInfo, null, null, voucherInputView.getVoucherCode(), null);
                }
                break;
            }
            case WALLET: {
                PaymentMethodInfoUpdater walletInputView = paymentMethodsView.getWalletInputView();
                if (walletInputView != null) {
                    // Saves the info as updated by the wallet view rather than the stored
                    // selection.
                    savePaymentMethod(isEditingCard(), walletInputView.getUpdatedPaymentMethodInfo(), null, null, null, null);
                }
                break;
            }

            case GENERIC_PAYMENT_METHOD: {
                GenericPaymentInputView genericPaymentInputView = paymentMethodsView.getGenericPaymentMethodView(selectedPaymentMethodInfo.getServerPaymentMethodType());
                if (genericPaymentInputView != null) {
                    savePaymentMethod(isEditingCard(), genericPaymentInputView.getUpdatedPaymentMethodInfo(), null, null, null, null);
                }
                break;
            }
            case SEPA: {
                final BankTransferView bankTransferView = paymentMethodsView.getBankInfoInputView();
                if (bankTransferView != null) {
                    final PaymentMethodIdentifier id = new PaymentMethodIdentifier(selectedPaymentMethodInfo.getPaymentProviderType(), selectedPaymentMethodInfo.getPaymentMethodType());
                    paymentMethodsView.setSaveButtonEnabledFor(id, false);
                    savePaymentMethod(isEditingCard(), selectedPaymentMethodInfo, null, null, null, bankTransferView.getPaymentMethodInfo());
                }
                break;
            }

            // These types are saved when they are selected, so nothing is sent from here.
            case CASH:
            case GOOGLE_PAY:
            case NRCC:
            default:
                break;
        }
    }

    public void onAddCreditCardSuccess(AddEditCreditCardResponse creditCardResponse,
                                       String ccAddedPan,
                                       PaymentMethodForInit paymentMethodForInit,
                                       PaymentMethodInfo paymentMethodInfo) {

        // Falls back to null when the type cannot be read. The PAN is then logged only for credit
        // cards and the voucher code only for vouchers; every other case logs "".
        PaymentMethodType paymentMethodType = ObjectUtils.resolveOrElse(() -> getInitPaymentMethodType(paymentMethodForInit), null);
        this.trackBillingAnalytics(PaymentMethodType.CREDIT_CARD.equals(paymentMethodType) ? ccAddedPan : "",
                PaymentMethodType.VOUCHER.equals(paymentMethodType) ? paymentMethodForInit.getVoucherCode() : "",
                creditCardResponse.getCreditCard() != null ? creditCardResponse.getCreditCard().isCommuterBenefit() : false,
                "Success",
                paymentMethodInfo,
                "onSuccess",
                "",
                "",
                ObjectUtils.resolveOrElse(() -> hasResponseBillingZip(creditCardResponse), false),
                ObjectUtils.resolveOrElse(() -> getResponseBillingZip(creditCardResponse), "null"));

        // Add mode: the result intent will carry the edit flag false.
        fetchAccountThenFinish(creditCardResponse, false);
    }

    public void onAddCreditCardError(APIError apiError) {
        // Rethrowing the error dispatches on its runtime type. The CannotUpdateCreditCardError
        // catch has to stay above the broader APIError catch, which Java requires for a subtype.
        try {
            throw apiError;
        } catch (CannotUpdateCreditCardError e) {
            paymentMethodsView.setSaveButtonClickable(true);
            progressLayout.setVisibility(View.GONE);
            // Dismissing the dialog makes the save button clickable again.
            DialogUtils.showMessageDialogWithAction(this, apiError.getMessage(), (dialog, which) -> onCannotUpdateDismiss(dialog, which));
        } catch (APIError error) {
            paymentMethodsView.setSaveButtonClickable(true);
            progressLayout.setVisibility(View.GONE);
            handleError(error, (dialog, which) -> onApiErrorDismiss(dialog, which));
        }
    }

    public void onEditCreditCardSuccess(AddEditCreditCardResponse creditCardResponse,
                                        PaymentMethodForInit paymentMethodForInit,
                                        PaymentMethodInfo paymentMethodInfo) {

        // If the response has no readable card, the last four digits become null and the commuter
        // benefit flag false. The zip falls back to false and "null" in the same way.
        this.trackSaveSuccess(paymentMethodInfo,
                paymentMethodForInit,
                ObjectUtils.resolveOrNull(() -> getLastFourDigits(creditCardResponse)),
                ObjectUtils.resolveOrElse(() -> isResponseCommuterBenefit(creditCardResponse), false),
                "Success",
                PaymentMethodType.VOUCHER.equals(paymentMethodForInit.getPaymentMethod()) ? paymentMethodForInit.getVoucherCode() : "",
                ObjectUtils.resolveOrElse(() -> hasBillingZip(creditCardResponse), false),
                ObjectUtils.resolveOrElse(() -> getBillingZip(creditCardResponse), "null"));

        paymentMethodsView.setSaveButtonClickable(true);
        progressLayout.setVisibility(View.GONE);
        fetchAccountThenFinish(creditCardResponse, true);
    }

    public void onAddCreditCardFailure(
            APIError apiError, String ccAddedPan, PaymentMethodForInit paymentMethodForInit, PaymentMethodInfo paymentMethodInfo) {
        // The logged details come from the request that was sent, because a failed call has no
        // card in its response.
        PaymentMethodType paymentMethodType = ObjectUtils.resolveOrElse(() -> getInitPaymentType(paymentMethodForInit), null);

        this.trackBillingAnalytics(
                PaymentMethodType.CREDIT_CARD.equals(paymentMethodType) ? ccAddedPan : "",
                PaymentMethodType.VOUCHER.equals(paymentMethodType) ? paymentMethodForInit.getVoucherCode() : "",
                paymentMethodForInit.getCreditCardDetails() != null && ObjectUtils.resolveOrElse(() -> isInitCommuterBenefit(paymentMethodForInit), false),
                "Fail",
                paymentMethodInfo,
                "onError",
                "server",
                apiError.getFrontendError(),
                ObjectUtils.resolveOrElse(() -> hasInitBillingZip(paymentMethodForInit), false),
                ObjectUtils.resolveOrElse(() -> getInitBillingZip(paymentMethodForInit), "null"));

        paymentMethodsView.setSaveButtonClickable(true);
        progressLayout.setVisibility(View.GONE);

        LOGGER.warning(EditPaymentMethodsActivity.class.getSimpleName() + ".requestAddCreditCard.onErrorAddCreditCard", apiError);
        // CPF errors branch off: a rider missing CPF gets the announcement with web verification,
        // a tourist missing CPF is passed to AnnouncementHandler, and every other error goes to
        // the generic handling.
        if (apiError instanceof RiderMissingCPFError) {
            showCpfNeededDialog(apiError, paymentMethodType);
        } else if (apiError instanceof TouristMissingCPFError) {
            AnnouncementHandler.handleAddPaymentError(this, apiError,
                    accessFromScreen.getValue(), paymentMethodType.getServerName());
        } else {
            handleError(apiError, null);
        }
    }

    /**
     * With an announcement, an impression is logged and the announcement is shown. Confirming
     * starts web verification with the announcement's state and logs add_cpf/confirm; dismissing
     * logs ok/back only. Without an announcement, the generic server error dialog is shown
     * instead.
     */
    private void showCpfNeededDialog(APIError apiError, final PaymentMethodType paymentMethodType) {
        if (apiError != null && apiError.getAnnouncement() != null) {
            final Announcement announcement = apiError.getAnnouncement();
            LOGGER.debug("onErrorAddCreditCard" + announcement.getBody());
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                    new AddPmDialogImpressionEvent("add_pm_blocker",
                            "cpf_needed",
                            accessFromScreen.getValue(), paymentMethodType.getServerName()));

            AnnouncementHandler.showAnnouncementFromScreen(this, apiError.getAnnouncement(), new DefaultAnnouncementDialog.AnnouncementListener() {
                @Override
                public void onPositiveClicked() {

                    startWebVerificationFrom(
                            EditPaymentMethodsActivity.this,
                            announcement.getWebViewState(),
                            paymentMethodType);

                    trackBlockerFromActivity(
                            EditPaymentMethodsActivity.this,
                            "cpf_needed",
                            paymentMethodType,
                            "add_cpf",
                            "confirm"
                    );
                }

                @Override
                public void onNegativeClicked() {
                    trackBlockerFromActivity(
                            EditPaymentMethodsActivity.this,
                            "cpf_needed",
                            paymentMethodType,
                            "ok",
                            "back"
                    );
                }
            }, progressLayout, AccessFromScreenEnum.Account);
        } else {
            DialogUtils.showMessageDialog(this, getString(via.rider.infra.R.string.error_server));
        }
    }

    /**
     * Shows the overlay. Both result handlers, onAddCardFailed and onVerificationResponse, hide it
     * again. The request is built from the stage and environment in the announcement's web
     * verification state.
     */
    private void startWebVerification(InfraWebVerificationState webViewState, PaymentMethodType paymentMethodType) {
        progressLayout.setVisibility(View.VISIBLE);
        new GetWebVerificationDetailsRequest(getClientInfo(), webViewState.getEnv(),
                getCityId(), webViewState.getStage(), LocaleUtils.getLocale(this), null,
                this::onAddCardFailed, r -> onVerificationResponse(paymentMethodType, r)).send();
    }

    private void loadCommuterBenefits() {
        // We should not get bins if user not connected
        if (!ConnectivityUtils.isConnected(this)) return;
        GetCommuterBenefitsRequest request = new GetCommuterBenefitsRequest(getCredentialsOrRedirect(),
                getCityId(),
                getClientInfo(),
                this::onCommuterBenefitsReceived,
                EditPaymentMethodsActivity::onCcBinsFailed);
        request.send();
    }

    private void setupSepaSheet() {
        // Prefills the sheet's holder name and email from the account manager's current profile,
        // not from the intent extras. The first SepaPaymentMethod field is left null, and each
        // value falls back to null when its part of the profile is missing.
        sepaBottomSheet = findViewById(R.id.sepa_bottomsheet);
        sepaBottomSheet.setProgressFlow(addPaymentMethodViewModel.getProcessingFlow());
        RiderProfile riderProfile = getRiderProfile();
        if (riderProfile != null) {
            SepaPaymentMethod sepa = new SepaPaymentMethod(null,
                    riderProfile.getName() != null ? riderProfile.getName().getFullName() : null,
                    riderProfile.getContact() != null ? riderProfile.getContact().getEmail() : null);
            sepaBottomSheet.setInitialDefaultValuesModel(sepa);
        }
        sepaBottomSheet.setOnModalBottomSheetVisibleForAccessibility(this::onSepaSheetVisibility);
    }

    /**
     * Reads the current intent on every call, so it follows any intent set through onNewIntent.
     */
    public PaymentMethodDetails getCardToEdit() {
        return getIntent().hasExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_CARD_TO_EDIT")
                ? (PaymentMethodDetails) getIntent().getSerializableExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_CARD_TO_EDIT")
                : null;
    }

    /**
     * Presence of the extra alone decides edit mode; its value is not checked.
     */
    public boolean isEditingCard() {
        return getIntent().hasExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_CARD_TO_EDIT");
    }

    private void onFinishDialogClick(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Both account outcomes finish with the same card response and edit flag; the account data
     * itself is not used.
     */
    private void onAccountReceived(
            AddEditCreditCardResponse addEditCreditCardResponse, boolean isEditMode, GetAccountResponse ignoredResponse) {
        LOGGER.debug("EditPaymentActivity: account received.");
        finishWithCardResult(addEditCreditCardResponse, isEditMode);
    }

    private void onAccountFailed(
            AddEditCreditCardResponse addEditCreditCardResponse, boolean isEditMode, APIError e) {
        LOGGER.warning("EditPaymentActivity: can't get account.", e);
        finishWithCardResult(addEditCreditCardResponse, isEditMode);
    }


    private GetAccountResponse getAccountResponse() {
        return getIntent().hasExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_USER_PROFILE")
                ? (GetAccountResponse) getIntent().getSerializableExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_USER_PROFILE")
                : null;
    }

    /**
     * The voucher view gets three listeners: the editor action saves on Done, the code listener
     * gates save, and the link listener opens the purchase page.
     */
    private void bindVoucherView(PaymentMethodInfo paymentMethodInfo, @Nullable VoucherInputView voucherInputView) {
        if (voucherInputView != null) {
            voucherInputView.setOnEditorActionListener((v, id, event) -> onVoucherEditorAction(paymentMethodInfo, voucherInputView, v, id, event));
            voucherInputView.setCodeChangeListener(voucherCodeCallback);
            voucherInputView.setVoucherLinkClickListener(url -> openVoucherLink(voucherInputView, url));
        }
    }

    /**
     * The rider name comes from the profile extra. The postal code is filled only when the form
     * requires one. The id and default flag come from the card being edited, and both are empty
     * when adding. The card type is sent by its enum name.
     */
    private ViewableCardDetails buildViewableCardDetails(@NonNull CreditCardForm creditCardForm) {
        return new ViewableCardDetails(
                getAccountResponse() != null ? getAccountResponse().getRiderAccount().getRiderProfile().getName() : null,
                creditCardForm.isPostalCodeRequired() ? creditCardForm.getPostalCode().toString() : null,
                creditCardForm.getCardNumber().getLastFour(),
                getCardToEdit() != null ? getCardToEdit().getId() : null,
                getCardToEdit() != null && getCardToEdit().isDefault(),
                false, null, Boolean.FALSE, creditCardForm.getCardType().name());
    }

    /**
     * Binds the current commuter benefit bins, the scan-button listener, the validity listener and
     * the CVV Done handler.
     */
    private void bindCreditCardView(PaymentMethodInfo paymentMethodInfo, @Nullable CreditCardEntryView creditCardEntryView) {
        if (creditCardEntryView != null) {
            creditCardEntryView.setScanCardClickListener(creditCardScanListener);
            creditCardEntryView.setCommuterBenefitBins(commuterBenefitBins);
            creditCardEntryView.setCardFilledListener(cardFilledListener);
            creditCardEntryView.setOnEditListenerToCvv(
                    (v, actionId, event) -> onCreditCardCvvAction(paymentMethodInfo, creditCardEntryView, v, actionId, event));
        }
    }

    private void bindCreditCardGenericListener(GenericPaymentInputView genericPaymentInputView) {
        if (genericPaymentInputView != null) {
            genericPaymentInputView.setGenericFieldsChangeListener(genericFieldsCallback);
        }
    }

    private void bindWalletFieldsListener(PaymentMethodInfoUpdater walletInputView) {
        if(walletInputView != null) {
            walletInputView.setGenericFieldsChangeListener(genericFieldsCallback);
        }
    }

    /**
     * Does nothing without an active persona. Otherwise the persona found now is kept in the
     * callback, so a SEPA entry confirmed later is saved under that persona.
     */
    private void bindSepaView(@NonNull PaymentMethodInfo paymentMethodInfo) {
        PersonaInfo personaInfo = ProfileUtils.getActivePersona();
        if (personaInfo == null) {
            LOGGER.error("mustn't attempt to save sepa payment method without persona");
            return;
        }
        sepaViewModel.setOnPaymentMethodSelected(sepaPaymentMethod -> saveSepaPaymentMethod(paymentMethodInfo, personaInfo, sepaPaymentMethod));
    }

    /**
     * Both dialog dismissals make the save button clickable again after an error.
     */
    private void onCannotUpdateDismiss(DialogInterface dialog, int which) {
        paymentMethodsView.setSaveButtonClickable(true);
    }

    private void onApiErrorDismiss(DialogInterface dialog, int which) {
        paymentMethodsView.setSaveButtonClickable(true);
    }

    public void onPaymentMethodsLoaded(@Nullable List<PaymentMethodInfo> paymentMethodsList, @Nullable Throwable throwable) {
        // The list is stored before the PaymentView event, which reads it to decide whether any
        // card needs a zip code. The event also records whether credentials are present.
        this.paymentMethods = paymentMethodsList;
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                new PaymentView(this.hasZipRequiredCard(this.paymentMethods), this.credentialsRepository.getCredentials().isPresent()));

        // A null or empty list hides the card container. With no error, a dialog offers a message
        // whose button closes the screen. With an error, the generic error handling runs.
        if (ListUtils.isEmpty(paymentMethodsList)) {
            cardInfoContainer.setVisibility(View.GONE);
            if (throwable == null) {
                DialogUtils.showMessageDialogWithAction(this,
                        getString(R.string.add_payment_method_error), this::onFinishDialogClick);
            } else {
                handleError(throwable, null);
            }
        } else {
            PaymentMethodInfo pmi = null;
            // Only the first SEPA entry is bound to the SEPA view model; later SEPA entries are
            // not bound.
            for (PaymentMethodInfo paymentMethod : paymentMethodsList) {
                if (paymentMethod.getPaymentMethodType().equals(PaymentMethodType.SEPA)) {
                    pmi = paymentMethod;
                    break;
                }
            }
            if (pmi != null) {
                bindSepaView(pmi);
                if (isEditingCard()) sepaViewModel.setEditMode(true);
            }
            paymentMethodsView.setPaymentMethods(paymentMethodsList, this, getRiderFullName(), getRiderEmail());
            cardInfoContainer.setVisibility(View.VISIBLE);
        }

        // The overlay shown in onCreate is hidden on every outcome.
        progressLayout.setVisibility(View.GONE);

    }

    @Nullable
    private String getRiderEmail() {
        if (getAccountResponse() != null &&
                getAccountResponse().getRiderAccount() != null &&
                getAccountResponse().getRiderAccount().getRiderProfile() != null &&
                getAccountResponse().getRiderAccount().getRiderProfile().getContact() != null) {
            return getAccountResponse().getRiderAccount().getRiderProfile().getContact().getEmail();
        }
        return null;
    }

    /**
     * ObjectUtils.resolveOrNull wraps readRiderFullName, which walks the profile chain without
     * null checks; a missing extra or profile part gives a null name.
     */
    @Nullable
    private String getRiderFullName() {
        return ObjectUtils.resolveOrNull(this::readRiderFullName);
    }

    private String readRiderFullName() {
        return getAccountResponse().getRiderAccount().getRiderProfile().getName().getFullName();
    }

    /**
     * Reads the account manager's current LiveData value. It returns null before any account data
     * has been loaded.
     */
    private RiderProfile getRiderProfile() {
        if (accountManager != null) {
            GetAccountResponse data = accountManager.getData().getValue();
            if (data != null && data.getRiderAccount() != null) {
                return data.getRiderAccount().getRiderProfile();
            }
        }
        return null;
    }

    /**
     * Single-expression helpers that serve as suppliers for ObjectUtils.resolveOrElse and
     * resolveOrNull in the analytics calls above. Each one dereferences nested objects without
     * checks and relies on the caller's fallback value.
     */
    private static String getZipCodeText(CreditCardForm cardForm) {
        return cardForm.getPostalCode().toString();
    }

    private static PaymentMethodType getInitPaymentMethodType(PaymentMethodForInit paymentMethodForInit) {
        return paymentMethodForInit.getPaymentMethod();
    }

    /**
     * A billing zip counts as present only when it is non-empty.
     */
    private static Boolean hasResponseBillingZip(AddEditCreditCardResponse addEditCreditCardResponse) {
        return !TextUtils.isEmpty(addEditCreditCardResponse.getCreditCard().getBillingZip());
    }

    private static String getResponseBillingZip(AddEditCreditCardResponse addEditCreditCardResponse) {
        return addEditCreditCardResponse.getCreditCard().getBillingZip();
    }

    private static String getLastFourDigits(AddEditCreditCardResponse addEditCreditCardResponse) {
        return addEditCreditCardResponse.getCreditCard().getLastFourDigits();
    }

    private static Boolean isResponseCommuterBenefit(AddEditCreditCardResponse addEditCreditCardResponse) {
        return addEditCreditCardResponse.getCreditCard().isCommuterBenefit();
    }

    private static Boolean hasBillingZip(AddEditCreditCardResponse addEditCreditCardResponse) {
        return !TextUtils.isEmpty(addEditCreditCardResponse.getCreditCard().getBillingZip());
    }

    private static String getBillingZip(AddEditCreditCardResponse addEditCreditCardResponse) {
        return addEditCreditCardResponse.getCreditCard().getBillingZip();
    }

    private static PaymentMethodType getInitPaymentType(PaymentMethodForInit paymentMethodForInit) {
        return paymentMethodForInit.getPaymentMethod();
    }

    /**
     * Walks from the request's card details down to the card display details. The caller checks
     * getCreditCardDetails for null before this runs.
     */
    private static Boolean isInitCommuterBenefit(PaymentMethodForInit paymentMethodForInit) {
        return paymentMethodForInit.getCreditCardDetails().getViewableCardDetails().isCommuterBenefit();
    }

    private static Boolean hasInitBillingZip(PaymentMethodForInit paymentMethodForInit) {
        return !TextUtils.isEmpty(paymentMethodForInit.getCreditCardDetails().getViewableCardDetails().getBillingZip());
    }

    private static String getInitBillingZip(PaymentMethodForInit paymentMethodForInit) {
        return paymentMethodForInit.getCreditCardDetails().getViewableCardDetails().getBillingZip();
    }

    /**
     * Supplier for the generic-method fallback in onPaymentMethodSelectionChanged, which copies
     * this server type into the local type only when it resolves to non-null.
     */
    private static PaymentMethodType getServerMethodType(PaymentMethodInfo paymentMethodInfo) {
        return paymentMethodInfo.getServerPaymentMethodType();
    }
}
