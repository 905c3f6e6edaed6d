/*
 * Shared base for screens that list a rider's payment methods and let the rider add, edit, remove,
 * or make one the default. onCreate binds views and view models, starts the commuter-benefit
 * request and reads the intent extras. The first onConnected or onConnectionFailed then requests
 * the city, and after that the account through refreshAccount and fetchAccount; the account
 * response goes into updateAccount, which rebuilds the card list. User actions arrive through the
 * PaymentMethodListener callbacks and become confirmation dialogs, then server requests whose
 * responses reload the account and may chain into auto-refill and auto-renew prompts. The
 * visibility of progressLayout also serves as the busy flag: while it is visible, finish() does
 * nothing.
 */
package via.rider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import ridewithvia.mts.maricopamet.R;
import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.adapters.CreditCardsAdapter;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.ConsentAwareAnalyticsLog;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.billing.AddPaymentCardEvent;
import via.rider.analytics.logs.billing.ChangeDefaultPaymentCardEvent;
import via.rider.analytics.logs.billing.RemovePaymentCardEvent;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel;
import via.rider.frontend.entity.payment.NonceDetails;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.CannotDeleteCreditCardError;
import via.rider.frontend.error.CardDoesNotBelongToRiderError;
import via.rider.frontend.error.TException;
import via.rider.frontend.network.ApiResult;
import via.rider.frontend.request.GetCommuterBenefitsRequest;
import via.rider.frontend.request.RemoveCreditCardRequest;
import via.rider.frontend.request.SetAutoRefillRequest;
import via.rider.frontend.request.SetAutoRenewSubscriptionRequest;
import via.rider.frontend.request.UpdatePersonaRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.frontend.response.DefaultCreditCardResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.GetCommuterBenefitsResponse;
import via.rider.frontend.response.SetAutoRefillResponse;
import via.rider.frontend.response.SetAutoRenewResponse;
import via.rider.frontend.response.UpdatePersonaResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.BaseRequest;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.PaymentMethodListener;
import via.rider.model.viewModel.BillingViewModel;
import via.rider.util.DialogUtils;
import via.rider.util.ProfileUtils;
import via.rider.util.SubscriptionMenuName;

/**
 * Subclasses supply the four abstract hooks below. The PaymentMethodListener callbacks come from
 * the CreditCardsAdapter, which is given this activity each time updateAccount rebuilds the list.
 */
public abstract class BasePaymentMethodsActivity extends PaymentMethodsActivityHiltBase implements PaymentMethodListener {
    private static final ViaLogger logger = ViaLogger.getLogger(BasePaymentMethodsActivity.class);

    /**
     * Makes sure the page impression is reported at most once per instance. It is a plain field,
     * so it starts false again when the activity is recreated.
     */
    private boolean initialDialogShown = false;
    private BillingViewModel viewModel;
    /**
     * This becomes false after the first onConnected or onConnectionFailed, so the city and
     * account request runs only once per activity instance.
     */
    private boolean firstConnect = true;
    /**
     * Drives the web payment flow for both adding and editing. Its processing flow value also
     * decides in updateAccount whether the progress overlay may be hidden.
     */
    protected AddPaymentMethodViewModel addPaymentViewModel;

    /**
     * -1L means no card is selected. getSelectedCardId falls back to the persona default for -1L
     * in edit and new-business profile flows. onRemoveCardResponse resets it to -1L when the
     * selected card is removed.
     */
    protected long selectedCardId = -1L;
    /**
     * Set together with updatedCardId in changeDefaultCard just before the request is sent, and
     * read only by the ChangeDefaultPaymentCardEvent analytics in its callbacks. A second change
     * started before the first answers overwrites both values.
     */
    protected long personaProfileId = -1L;
    protected long updatedCardId = -1L;
    /**
     * Null means no profile flow. onCreate forces it to null when personas cannot be added, and
     * showNewCardDefaultPrompt chooses its dialog by testing for null.
     */
    protected ProfileUtils.ProfilesFlow profilesFlow;
    /**
     * onCreate replaces this default with the intent extra, or with Billing when the extra is
     * absent.
     */
    protected AccessFromScreenEnum fromScreen = AccessFromScreenEnum.NotAvailable;
    /**
     * Comes from the intent extra. When set, it takes precedence over the active persona in
     * changeDefaultCard, hides corporate-only cards for a personal profile flow, and decides the
     * wording of the personal or business confirmation.
     */
    protected PersonaInfo personaInfo;

    /**
     * Shared account source. It reloads the account after a card is removed and provides the
     * cached account for the removal analytics and the subscription menu name.
     */
    protected final AccountDataSource accountDataHolder = AccountDataSource.get();
    /**
     * The last account passed to updateAccount. openEditPaymentMethod hands it to the edit screen,
     * and updateRiderAccount swaps its rider account in place. It stays null until the first
     * account load.
     */
    protected GetAccountResponse accountResponse;
    /**
     * Stays null until the commuter-benefit response arrives, and stays null if the device was
     * offline in onCreate. Either way it is passed to the edit screen as it stands.
     */
    protected ArrayList<String> commuterBenefitBins;
    protected RecyclerView cardsRecycler;
    /**
     * Replaced by a new instance on every updateAccount. While it is null,
     * showSetDefaultConfirmation outside the persona picker does nothing.
     */
    private CreditCardsAdapter creditCardsAdapter;
    private View cardShortInfoContainer;
    /**
     * Busy overlay whose visibility finish() checks. Every path that shows it must hide it again,
     * or the back action cannot close the screen.
     */
    protected RelativeLayout progressLayout;
    protected View createButton;
    protected View paymentDefaultsLayout;

    /**
     * Passed unchanged into addPaymentViewModel.savePaymentMethodInfo by both web-flow paths.
     */
    protected PaymentClientRegistry paymentProvider;

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to this activity, so they outlive configuration changes
        // while the plain fields here do not.
        final ViewModelProvider vmProvider = new ViewModelProvider(this);
        viewModel = vmProvider.get(BillingViewModel.class);
        addPaymentViewModel = vmProvider.get(AddPaymentMethodViewModel.class);

        cardsRecycler = findViewById(R.id.rvCards);
        cardShortInfoContainer = findViewById(R.id.card_short_info_container);
        progressLayout = findViewById(R.id.progress_layout);
        // Starts before the progress is shown. It is skipped silently when offline, and
        // commuterBenefitBins then stays null.
        loadCommuterBenefits();
        // Progress is visible from the start, so finish() is blocked until the first account load
        // or an error listener hides it.
        progressLayout.setVisibility(View.VISIBLE);
        createButton = findViewById(R.id.btnCreate);
        paymentDefaultsLayout = findViewById(R.id.includePaymentDefaultsLayout);
        // The defaults block is optional in the layout, hence the null check. It is only shown
        // when a persona can be added.
        if (paymentDefaultsLayout != null) {
            paymentDefaultsLayout.setVisibility(ProfileUtils.canAddPersona() ? View.VISIBLE : View.GONE);
        }

        // The extra stores the ordinal of a ProfilesFlow, which getType maps back. The
        // EDIT_PERSONAL_PROFILE default applies only if the stored value cannot be read as an int.
        if (getIntent().hasExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA")) {
            profilesFlow = ProfileUtils.ProfilesFlow.getType(getIntent().getIntExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA", ProfileUtils.ProfilesFlow.EDIT_PERSONAL_PROFILE.ordinal()));
        }

        if (getIntent().hasExtra("via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA")) {
            personaInfo = (PersonaInfo) getIntent().getSerializableExtra("via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA");
        }

        if (getIntent().hasExtra("via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA")) {
            fromScreen = (AccessFromScreenEnum) getIntent().getSerializableExtra("via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA");
        } else {
            fromScreen = AccessFromScreenEnum.Billing;
        }

        // Runs after the extras are read, so a flow passed by the caller is dropped whenever
        // personas cannot be added, and all later checks see the no-flow case.
        if(!ProfileUtils.canAddPersona()){
            profilesFlow = null;
        }

        maybeShowInitialDialog();
    }

    /**
     * Hook that subclasses can override to return false and skip the page impression report.
     */
    protected boolean shouldShowInitialDialog() {
        return true;
    }

    /**
     * Despite the name, no dialog is shown here; it reports the page impression through the Kotlin
     * helper, at most once thanks to initialDialogShown.
     */
    private void maybeShowInitialDialog() {
        if (shouldShowInitialDialog()) {
            if (!initialDialogShown) {
                BasePaymentMethodsActivityKt.reportPageImpressionEvent(this);
                initialDialogShown = true;
            }
        }
    }

    /**
     * Callback given to requestCityWithDefaults after a successful connection. It passes
     * forceRequest false, which leaves it to super.fetchAccount whether to reach the network.
     */
    private void onApiClientConnected(final boolean isLoggedOut) {
        refreshAccount(false, new RequestFailureInvestigation(this.getClass(), "onApiClientConnected"));
    }

    /**
     * Same path as onApiClientConnected, used after a failed connection. The investigation label
     * differs, so request failures can be told apart.
     */
    private void onApiClientConnectionFailed(final boolean isLoggedOut) {
        refreshAccount(false, new RequestFailureInvestigation(this.getClass(), "onApiClientConnectionFailed"));
    }

    /**
     * Routes the response through AccountResponseListener, which updates the profile, posts to the
     * event bus and rebuilds the list. Errors go through ForwardingErrorListener with no delegate.
     */
    protected void refreshAccount(final boolean forceRequest,
                                  final RequestFailureInvestigation investigation) {
        fetchAccount(forceRequest, new AccountResponseListener(), null, investigation);
    }

    @Override
    public void fetchAccount(final boolean forceRequest,
                             ResponseListener<GetAccountResponse> successListener,
                             @Nullable ErrorListener delegatedErrorListener,
                             RequestFailureInvestigation investigation) {
        // Progress is shown before the connectivity check. On the offline path it stays visible,
        // which also blocks finish(), until the dialog action hides it and finishes the activity.
        progressLayout.setVisibility(View.VISIBLE);
        // Offline: the request is not made and neither listener is ever called. The caller learns
        // nothing, and only the dialog action can close the screen.
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionErrorDialogWithAction(this,
                    (dialog, which) -> finishOnCancel(dialog, which));
            return;
        }
        // The wrapper runs the caller's listener first and then always hides the progress and
        // shows the error. A caller-supplied listener therefore cannot keep the overlay up.
        final ErrorListener errorListener = new ForwardingErrorListener(delegatedErrorListener);
        super.fetchAccount(forceRequest, successListener, errorListener, investigation);
    }

    /**
     * Progress has to be hidden first, because finish() does nothing while it is visible.
     */
    private void finishOnCancel(DialogInterface dialogInterface, int i) {
        progressLayout.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        super.onConnected(bundle);
        logger.debug("onConnected()");
        // The flag is cleared before the request, so a later reconnect does not request the city
        // and account again.
        if (firstConnect) {
            firstConnect = false;
            requestCityWithDefaults(
                    this::onApiClientConnected,
                    new RequestFailureInvestigation(this.getClass(), "onApiClientConnected")
            );
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);

        logger.warning("onConnectionFailed()");
        // A resolvable failure starts the platform resolution with request code 9000.
        // onActivityResult passes that code straight to super, because only code 4 is handled
        // here.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                logger.warning("connection failed: " + e);
            }
        } else {
            logger.warning("onConnectionFailed() with error: " + connectionResult.getErrorCode());
        }

        // The city and account are still requested after a failed connection, so the screen can
        // load without the client. The shared flag makes sure only the first of the two callbacks
        // triggers it.
        if (firstConnect) {
            firstConnect = false;
            requestCityWithDefaults(
                    this::onApiClientConnectionFailed,
                    new RequestFailureInvestigation(this.getClass(), "onApiClientConnectionFailed")
            );
        }
    }

    /**
     * Tapping an entry of type APPLE_PAY shows the unsupported message. Every other type,
     * GOOGLE_PAY included, goes to the set-default confirmation, which sends nothing until the
     * rider agrees.
     */
    @Override
    public void onPaymentMethodSelected(@NonNull PaymentMethodDetails paymentMethodDetails) {
        if (PaymentMethodType.APPLE_PAY.equals(paymentMethodDetails.getPaymentMethod())) {
            showApplePayUnsupported(paymentMethodDetails.getPaymentMethod());
        } else {
            showSetDefaultConfirmation(paymentMethodDetails);
        }
    }

    /**
     * Wallet types cannot be edited and get the unsupported message. CREDIT_CARD and SEPA are
     * edited either through the web flow or the native edit screen. Any other type is ignored
     * without feedback.
     */
    @Override
    public void onPaymentMethodUpdated(@NonNull PaymentMethodDetails paymentMethodDetails) {
        if (PaymentMethodType.APPLE_PAY.equals(paymentMethodDetails.getPaymentMethod())
                || PaymentMethodType.GOOGLE_PAY.equals(paymentMethodDetails.getPaymentMethod())) {
            showApplePayUnsupported(paymentMethodDetails.getPaymentMethod());
        } else if (PaymentMethodType.CREDIT_CARD.equals(paymentMethodDetails.getPaymentMethod())
                || PaymentMethodType.SEPA.equals(paymentMethodDetails.getPaymentMethod())) {
            // The web-processor flag is read through resolveOrElse with FALSE as the fallback, so
            // the native edit screen is the default path.
            if (ObjectUtils.resolveOrElse(this::isWebPaymentEnabled, Boolean.FALSE)) {
                final PersonaInfo persona = ProfileUtils.getActivePersona();
                // Returns before the progress is shown, so the tap has no visible effect and
                // finish() stays usable.
                if (persona == null) {
                    logger.error("mustn't attempt to add CC payment method without persona");
                    return;
                }

                progressLayout.setVisibility(View.VISIBLE);
                // The second argument is true here for an edit and false in
                // onAddPaymentMethodClicked for an add. The existing details and the active
                // persona id are passed along.
                addPaymentViewModel.savePaymentMethodInfo(this, true, null, null, null,
                        null, null, paymentMethodDetails, persona.getPersonaId(),
                        paymentProvider, true);
            } else {
                openEditPaymentMethod(paymentMethodDetails);
            }
        }
    }

    @Override
    public void onAddPaymentMethodClicked() {
        // Same branching as an edit, on the same configuration flag read through
        // isWebPaymentAppConfig.
        if (ObjectUtils.resolveOrElse(this::isWebPaymentAppConfig, Boolean.FALSE)) {
            final PersonaInfo persona = ProfileUtils.getActivePersona();
            if (persona == null) {
                logger.error("mustn't attempt to add a card without persona");
                return;
            }

            progressLayout.setVisibility(View.VISIBLE);
            addPaymentViewModel.savePaymentMethodInfo(this, false, null,
                    null, null, null, null, null,
                    persona.getPersonaId(), paymentProvider, true);
        } else {
            // Non-web configuration: a separate payment methods screen opened by the Kotlin helper
            // handles adding.
            BasePaymentMethodsActivityKt.openPaymentMethodsScreen(this);
        }
    }

    @Override
    public void onManagePaymentsClicked() {
        // Manage payments leads to PromoCodesActivity, not to a payment method screen.
        Intent intent = new Intent(this, PromoCodesActivity.class);
        startActivityDefault(intent);
    }

    @Override
    public void onPaymentMethodDeleted(PaymentMethodDetails paymentMethodDetails) {
        showRemoveConfirmation(paymentMethodDetails);
    }

    @Override
    public void finish() {
        // Keep the screen open while a request is still in progress
        if (progressLayout.getVisibility() == View.VISIBLE) {
            logger.debug("Progress is shown");
        } else {
            super.finish();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.edit_credit_card_activity;
    }

    @Override
    public int getToolbarId() {
        return com.leanplum.fcm.R.id.toolbar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 4 is the request code used by openEditPaymentMethod. A successful result without
        // data is ignored.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    AddEditCreditCardResponse resp = (AddEditCreditCardResponse) data.getSerializableExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD");
                    onEditCardResult(data, resp);
                }
            } else if (data != null && data.hasExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_ERROR")) {
                APIError error = (APIError) data.getSerializableExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_ERROR");
                try {
                    // Rethrowing inside try makes the catch clauses pick a handler by the error's
                    // runtime type. The clauses go from specific to general, and APIError comes
                    // last as the catch-all.
                    throw error;
                } catch (CardDoesNotBelongToRiderError e) {
                    logger.warning(e.getMessage());
                    if (data.hasExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_ORIGIN_CARD")) {
                        final PaymentMethodDetails originalCard = (PaymentMethodDetails) data.getSerializableExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_ORIGIN_CARD");
                        if (originalCard != null) {
                            // Forces an account reload, then onCardDoesNotBelong checks whether
                            // the card is on the account anyway. Without the original card extra,
                            // only the warning is logged.
                            fetchAccount(true, response -> onCardDoesNotBelong(originalCard, e, response), null, new RequestFailureInvestigation(this.getClass(), "onActivityResult"));
                        }
                    }
                } catch (AuthError e) {
                    AuthErrorHandler.logoutOnAuthError(this, e);
                } catch (TException e) {
                    DialogUtils.showMessageDialog(this, e.getMessage());
                } catch (APIError e) {
                    showErrorDialog(e, null);
                }
            }
        }
        // Called for every request code, including 9000 from the connection resolution.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The intent carries accountResponse and commuterBenefitBins as they stand; either may still
     * be null.
     */
    private void openEditPaymentMethod(@Nullable PaymentMethodDetails detailsToEdit) {
        Intent intent = EditPaymentMethodsActivityKt.newEditIntent(this, detailsToEdit, null, accountResponse, commuterBenefitBins);
        startActivityForResultDefault(intent, 4);
    }

    /**
     * Only runs with the persona picker or with no flow. No flow and more than one persona: an
     * information dialog with a single button and no choice. No flow and exactly one persona: a
     * yes/no question. With a flow, the persona type name is formatted into the text in lowercase.
     * The commuter-benefit wording is used only for a CREDIT_CARD with viewable details marked
     * commuter benefit. Example: no flow and zero personas leaves the text null, so nothing is
     * shown.
     */
    protected void showNewCardDefaultPrompt(final PaymentMethodDetails details) {
        if (ProfileUtils.canShowPersonaPicker(profilesFlow) || profilesFlow == null) {
            String text = null;
            if (profilesFlow == null && ProfileUtils.getPersonaCount() > 1) {
                DialogUtils.showTitledDialog(this, null,
                        details != null
                                && PaymentMethodType.CREDIT_CARD.equals(details.getPaymentMethod())
                                && details.getViewableCardDetails() != null
                                && details.getViewableCardDetails().isCommuterBenefit()
                                ? getString(R.string.edit_card_set_new_as_default_cb_notification)
                                : getString(R.string.edit_card_set_new_as_default_notification),
                        getString(via.rider.infra.R.string.got_it));
            } else {
                if (profilesFlow == null && ProfileUtils.getPersonaCount() == 1) {
                    text = details != null
                            && PaymentMethodType.CREDIT_CARD.equals(details.getPaymentMethod())
                            && details.getViewableCardDetails() != null
                            && details.getViewableCardDetails().isCommuterBenefit()
                            ? getString(R.string.edit_card_set_new_as_default_cb)
                            : getString(R.string.edit_card_set_new_as_default);
                } else if (profilesFlow != null) {
                    // With a flow but no persona info or persona type, the text stays null and the
                    // empty check below suppresses the dialog.
                    if (personaInfo != null && personaInfo.getPersonaType() != null) {
                        text = String.format(
                                getString(
                                        details != null
                                                && PaymentMethodType.CREDIT_CARD.equals(details.getPaymentMethod())
                                                && details.getViewableCardDetails() != null
                                                && details.getViewableCardDetails().isCommuterBenefit()
                                                ? R.string.edit_card_set_new_as_default_cb_profile
                                                : R.string.edit_card_set_new_as_default_profile
                                ),
                                getString(personaInfo.getPersonaType().getTextId()).toLowerCase()
                        );
                    }
                }

                if (!TextUtils.isEmpty(text)) {
                    DialogUtils.showTwoButtonDialog(this, text,
                            getString(via.rider.infra.R.string.yes),
                            (dialog, which) -> onSetDefaultConfirmed(details, dialog, which),
                            getString(via.rider.infra.R.string.no), (dialog, which) -> logAutoRefillDenied(dialog, which),
                            false);
                }
            }
        }
    }

    /**
     * Applies a freshly loaded account to the list of payment methods.
     */
    protected void updateAccount(GetAccountResponse resp) {
        if (resp != null) {
            accountResponse = resp;

            // Sorts the list owned by the response in place by ascending id, so every later reader
            // of accountResponse sees that order.
            if (accountResponse.getRiderAccount().getPaymentMethodDetails() != null &&
                    !accountResponse.getRiderAccount().getPaymentMethodDetails().isEmpty()) {
                Collections.sort(accountResponse.getRiderAccount().getPaymentMethodDetails(),
                        (pmd1, pmd2) -> compareIds(pmd1, pmd2));
            }

            // The button is only ever disabled here, when nothing is selected; nothing in this
            // method enables it again.
            if (createButton != null && getSelectedCardId() == -1L) {
                createButton.setEnabled(false);
            }

            List<PaymentMethodDetails> pmdList = new ArrayList<>();
            // The list is null when the account has no payment methods (e.g. after the last one was removed).
            List<PaymentMethodDetails> methods = accountResponse.getRiderAccount().getPaymentMethodDetails() != null
                    ? accountResponse.getRiderAccount().getPaymentMethodDetails() : Collections.emptyList();
            // A personal persona inside a profile flow sees no corporate-only cards, and no
            // default is auto-selected. Example: [A corporate-only, B] shows only B. In every
            // other case all methods are kept and the first one marked default is selected.
            if (personaInfo != null && personaInfo.getPersonaType() == PersonaType.PERSONAL && profilesFlow != null) {
                for (PaymentMethodDetails source : methods){
                    if(source.getViewableCardDetails() != null && source.getViewableCardDetails().isCorporateOnly()){
                        continue;
                    }
                    pmdList.add(source);
                }

            } else {
                pmdList.addAll(methods);
                selectDefaultCard(findDefaultPaymentMethod(pmdList));
            }

            // The comparator returns a negative value only when the left item is GOOGLE_PAY and
            // zero otherwise. Collections.sort is stable, so the ties keep the id order set above.
            Collections.sort(pmdList, (o1, o2) -> compareGooglePayFirst(o1, o2));
            // A fresh adapter is built on each load; the selection comes from getSelectedCardId,
            // so the persona default applies when nothing is selected yet.
            creditCardsAdapter = new CreditCardsAdapter(
                    this,
                    getProfilesFlow(),
                    pmdList,
                    getSelectedCardId(),
                    this,
                    isFromTickets());
            creditCardsAdapter.setSelectable(isCardSelectionEnabled());
            LinearLayoutManager lm = new LinearLayoutManager(this);

            cardsRecycler.setLayoutManager(lm);
            cardsRecycler.setAdapter(creditCardsAdapter);

            // getValue is unboxed here. While the web flow is still processing, the overlay stays
            // so finish() remains blocked.
            if (!addPaymentViewModel.getProcessingFlow().getValue()) {
                progressLayout.setVisibility(View.GONE);
            }

            cardShortInfoContainer.setVisibility(View.VISIBLE);

            // Subclass hook, run last, after the list, the selection and the progress state are
            // settled.
            onAccountLoaded();
        }
    }

    /**
     * A null default, as with an empty list, leaves the adapter and the selection untouched.
     */
    protected void selectDefaultCard(final PaymentMethodDetails defaultPaymentMethod) {
        if (defaultPaymentMethod == null) {
            return;
        }
        long defaultPmdId = defaultPaymentMethod.getId();
        if (creditCardsAdapter != null) {
            // The default's id goes to the adapter before the subclass selectCard hook runs with
            // the same id.
            creditCardsAdapter.setProfileId(defaultPmdId);
        }

        selectCard(defaultPmdId);
    }

    /**
     * Called from selectDefaultCard with the id of the default or chosen payment method.
     */
    public abstract void selectCard(long id);

    /**
     * Passed to each new CreditCardsAdapter in updateAccount; this can differ from the
     * profilesFlow field read from the intent.
     */
    public abstract ProfileUtils.ProfilesFlow getProfilesFlow();

    /**
     * Applied to each rebuilt adapter, so it may return a different value between account loads.
     */
    public abstract boolean isCardSelectionEnabled();

    /**
     * Runs after each non-null account has been applied in updateAccount.
     */
    public abstract void onAccountLoaded();

    /**
     * Sends no nonce; changeDefaultCard then sends the persona update without NonceDetails.
     */
    public void setDefaultCard(PaymentMethodDetails paymentMethodDetails) {
        this.changeDefaultCard(paymentMethodDetails, null);
    }

    /**
     * Both web-payment suppliers read the same isWebPaymentProcessor flag; they are called through
     * resolveOrElse method references.
     */
    private Boolean isWebPaymentAppConfig() {
        return getLocalRiderConfigRepository().getAppConfigurationMap().isWebPaymentProcessor();
    }

    private Boolean isWebPaymentEnabled() {
        return getLocalRiderConfigRepository().getAppConfigurationMap().isWebPaymentProcessor();
    }

    /**
     * Example: in an edit-profile flow with personaInfo id 3 and no selection, it returns persona
     * 3's default payment id. Outside those flows, or without personaInfo, it returns -1L.
     */
    private long getSelectedCardId() {
        if (selectedCardId == -1L
                && (ProfileUtils.isEditProfileFlow(profilesFlow) || ProfileUtils.isNewBusinessProfileFlow(profilesFlow))) {
            if (personaInfo != null) {
                return ProfileUtils.getPersonaDefaultPaymentId(personaInfo.getPersonaId());
            }
        }
        return selectedCardId;
    }

    /**
     * Offline shows a dialog and returns before the progress is shown. Otherwise the analytics
     * event is built before sending, so the success and error paths share one event.
     */
    protected void removeCard(PaymentMethodDetails payment) {
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionErrorDialog(this);
            return;
        }

        progressLayout.setVisibility(View.VISIBLE);

        final RemovePaymentCardEvent billingActionEvent = new RemovePaymentCardEvent(
                ObjectUtils.resolveOrNull(() -> payment.getViewableCardDetails().getLastFourDigits()),
                ObjectUtils.resolveOrElse(() -> payment.getViewableCardDetails().isCommuterBenefit(), Boolean.FALSE),
                payment.getName(),
                payment.getPaymentMethod().getServerName());

        final BaseRequest request = new RemoveCreditCardRequest(getWhoAmI(), payment.getId(), getCityId(), getClientInfo(),
                response -> onRemoveCardResponse(payment, billingActionEvent, response),
                error -> handleRemoveCardError(billingActionEvent, error));
        request.send();
    }

    @CallSuper
    protected void onEditCardResult(final Intent intentWithResult, final AddEditCreditCardResponse resp) {
        if (intentWithResult.getBooleanExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_IS_EDIT", false)) {
            refreshAccount(true, new RequestFailureInvestigation(this.getClass(), "onEditCardResult::RESULT_EXTRA_IS_EDIT"));
            DialogUtils.showMessageDialog(this, resp.getMessage());
        } else {
            refreshAccount(true, new RequestFailureInvestigation(this.getClass(), "onEditCardResult::else"));
            showNewCardDefaultPrompt(resp.getPaymentMethodDetails());
        }
    }

    /**
     * Adds from the web flow skip the native edit screen. The analytics fields fall back to empty,
     * false or the string "null" when the response lacks card data; then the account reloads and
     * the default prompt follows.
     */
    protected void onCardAddedFromWeb(AddEditCreditCardResponse resp) {
        final AddPaymentCardEvent billingActionEvent = new AddPaymentCardEvent(
                false, ObjectUtils.resolveOrElse(() -> isResponseCommuterBenefit(resp), Boolean.FALSE).booleanValue(),
                "Success", "onSuccess", "",
                "", ObjectUtils.resolveOrElse(() -> getResponseLastFourDigits(resp), ""),
                "Billing", AccessFromScreenEnum.Billing, null,
                true, ObjectUtils.resolveOrElse(() -> hasResponseBillingZip(resp), Boolean.FALSE).booleanValue(),
                ObjectUtils.resolveOrElse(() -> getResponseBillingZip(resp), "null"));
        billingActionEvent.track();
        refreshAccount(true, new RequestFailureInvestigation(this.getClass(), "onAddEditPaymentResultFromWeb"));
        showNewCardDefaultPrompt(resp.getPaymentMethodDetails());
    }

    /**
     * True only when the tickets source extra is present and equals Tickets. The result is handed
     * to the adapter.
     */
    private boolean isFromTickets() {
        return getIntent().hasExtra("via.rider.activities.RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_ACTIVITY_SOURCE") &&
                ((AccessFromScreenEnum) getIntent().getSerializableExtra("via.rider.activities.RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_ACTIVITY_SOURCE")) == AccessFromScreenEnum.Tickets;
    }

    /**
     * Records the failure with the server's frontend error. The voucher code is included only for
     * the VOUCHER type. The progress is hidden before the auth logout or the error dialog.
     */
    public void logBillingError(APIError error, @Nullable final PaymentMethodForInit init) {
        final ConsentAwareAnalyticsLog billingActionEvent = new AddPaymentCardEvent(
                false, Boolean.TRUE.equals(ObjectUtils.resolveOrElse(() -> isInitCommuterBenefit(init), Boolean.FALSE)),
                "Success", "onError", "server",
                error.getFrontendError(),
                PaymentMethodType.VOUCHER.equals(ObjectUtils.resolveOrElse(() -> getInitPaymentMethodType(init), null)) ? ObjectUtils.resolveOrElse(() -> getInitVoucherCode(init), "") : "",
                "Billing", AccessFromScreenEnum.Billing, null,
                true, Boolean.TRUE.equals(ObjectUtils.resolveOrElse(() -> hasInitBillingZip(init),
                Boolean.FALSE)), ObjectUtils.resolveOrElse(() -> getInitBillingZip(init), "null"));
        billingActionEvent.track();
        progressLayout.setVisibility(View.GONE);

        ViaLogger.getLogger(this.getClass()).warning(this.getClass().getSimpleName(), error);
        if (error instanceof AuthError) {
            AuthErrorHandler.logoutOnAuthError(this, (AuthError) error);
        } else {
            showErrorDialog(error, null);
        }
    }

    /**
     * Static helpers used inside resolveOrElse lambdas, so a null anywhere in these getter chains
     * falls back to the given default instead of reaching the caller.
     */
    private static String getInitVoucherCode(@NonNull final PaymentMethodForInit init) {
        return init.getVoucherCode();
    }

    private static PaymentMethodType getInitPaymentMethodType(@NonNull final PaymentMethodForInit init) {
        return init.getPaymentMethod();
    }

    private static Boolean isInitCommuterBenefit(@NonNull final PaymentMethodForInit init) {
        return init.getCreditCardDetails().getViewableCardDetails().isCommuterBenefit();
    }

    private static Boolean hasInitBillingZip(@NonNull final PaymentMethodForInit init) {
        return !TextUtils.isEmpty(init.getCreditCardDetails().getViewableCardDetails().getBillingZip());
    }

    private static String getInitBillingZip(@NonNull final PaymentMethodForInit init) {
        return init.getCreditCardDetails().getViewableCardDetails().getBillingZip();
    }

    private static Boolean isResponseCommuterBenefit(@NonNull final AddEditCreditCardResponse resp) {
        return resp.getCreditCard().isCommuterBenefit();
    }

    private static String getResponseLastFourDigits(@NonNull final AddEditCreditCardResponse resp) {
        return resp.getCreditCard().getLastFourDigits();
    }

    private static Boolean hasResponseBillingZip(@NonNull final AddEditCreditCardResponse resp) {
        return !TextUtils.isEmpty(resp.getCreditCard().getBillingZip());
    }

    private static String getResponseBillingZip(@NonNull final AddEditCreditCardResponse resp) {
        return resp.getCreditCard().getBillingZip();
    }

    /**
     * Clears the selection when the removed card was selected, then forces a reload through the
     * shared data source. The analytics event is tracked only from those reload callbacks.
     */
    private void onRemoveCardResponse(final PaymentMethodDetails payment,
                                      final RemovePaymentCardEvent billingActionEvent,
                                      final DefaultCreditCardResponse resp) {
        progressLayout.setVisibility(View.GONE);
        if (selectedCardId == payment.getId()) {
            selectedCardId = -1L;
        }
        accountDataHolder.loadAccount(true, null, null, null,
                new RequestFailureInvestigation(this.getClass(), "onActivityResult"),
                accountResponseApiResult -> onCardResponseSuccess(payment, resp, billingActionEvent, accountResponseApiResult),
                error -> onCardResponseError(billingActionEvent, error));
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Kotlin function types expect a Unit result, hence Unit.INSTANCE. A failed reload still logs
     * the removal event.
     */
    private Unit onCardResponseError(RemovePaymentCardEvent billingActionEvent, ApiResult.Failure error) {
        logBillingResult(billingActionEvent);

        return Unit.INSTANCE;
    }

    /**
     * The generic ApiResult.Success is cast to GetAccountResponse before being handled.
     */
    private Unit onCardResponseSuccess(PaymentMethodDetails payment, DefaultCreditCardResponse resp, RemovePaymentCardEvent billingActionEvent, ApiResult.Success accountResponseApiResult) {
        final GetAccountResponse response = (GetAccountResponse) accountResponseApiResult.getResponse();
        handleCardResponse(response, payment, resp, billingActionEvent);

        return Unit.INSTANCE;
    }

    /**
     * Marks the event failed and tracks it, dispatches the error by type, and then hides the
     * progress.
     */
    private void handleRemoveCardError(final RemovePaymentCardEvent billingActionEvent,
                                       APIError error) {
        billingActionEvent.putDefaultPaymentMethod();
        billingActionEvent.setStatus(false);
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(billingActionEvent);
        try {
            throw error;
        } catch (AuthError e) {
            AuthErrorHandler.logoutOnAuthError(this, e);
        } catch (CannotDeleteCreditCardError e) {
            DialogUtils.showMessageDialog(this, e.getMessage());
        } catch (APIError e) {
            showErrorDialog(e, null);
        }
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Adds the default payment method to the event and marks it successful; a null event is
     * skipped.
     */
    private void logBillingResult(final RemovePaymentCardEvent billingActionEvent) {
        if (billingActionEvent != null) {
            billingActionEvent.putDefaultPaymentMethod();
            billingActionEvent.setStatus(true);
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(billingActionEvent);
        }
    }

    /**
     * Order: profile, event bus, list rebuild, analytics. An empty server message prompts for auto
     * payments at once if the removed card was the default. Otherwise the message dialog's action
     * does that and closes the screen when no methods are left.
     */
    private void handleCardResponse(final GetAccountResponse response,
                                    final PaymentMethodDetails payment,
                                    final DefaultCreditCardResponse resp,
                                    final RemovePaymentCardEvent billingActionEvent) {
        updateRiderProfile(response.getRiderAccount().getRiderProfile());
        ViaRiderApplication.getInstance().getEventBus().post(resp);

        updateAccount(response);

        logBillingResult(billingActionEvent);

        if (TextUtils.isEmpty(resp.getMessage())) {
            if (payment.isDefault()) {
                promptAutoPaymentsForNewDefault();
            }
        } else {
            DialogUtils.showMessageDialogWithAction(this, resp.getMessage(),
                    (dialog, which) -> finishIfNoPaymentMethods(payment, response, dialog, which));
        }
    }

    /**
     * Action of the removal message dialog. finish() only takes effect if the progress is hidden,
     * which updateAccount normally has done by now.
     */
    private void finishIfNoPaymentMethods(PaymentMethodDetails payment,
                                          final GetAccountResponse response,
                                          DialogInterface dialog, int which) {
        if (payment.isDefault()) {
            promptAutoPaymentsForNewDefault();
        }

        if (response.getRiderAccount().getPaymentMethodDetails() == null ||
                response.getRiderAccount().getPaymentMethodDetails().isEmpty()) {
            finish();
        }
    }

    /**
     * The auto-refill prompt comes first. If it is shown, the auto-renew prompt follows later from
     * onAutoRefillResponse or from the retry action in RetryErrorListener.
     */
    protected void promptAutoPaymentsForNewDefault() {
        if (!promptAutoRefillForNewDefault()) {
            promptAutoRenewForNewDefault();
        }
    }

    private boolean promptAutoRefillForNewDefault() {
        // The persona is looked up again by id, so flags changed since the intent was built are
        // seen. Without a match, the active persona is used.
        PersonaInfo persona = personaInfo != null ? ProfileUtils.findPersonaById(personaInfo.getPersonaId()) : null;
        if (persona == null) {
            persona = ProfileUtils.getActivePersona();
        }
        if (persona != null && persona.isAutorefill()) {
            DialogUtils.showTwoButtonDialog(this,
                    getString(R.string.edit_card_enable_autorefill_for_new_default),
                    getString(via.rider.infra.R.string.yes),
                    (dialog, which) -> onAutoRefillYes(dialog, which),
                    getString(via.rider.infra.R.string.no), (dialog, which) -> onAutoRefillNo(dialog, which),
                    false);
            return true;
        }

        return false;
    }

    /**
     * Shown only when the persona has auto-renew. The subscription menu name comes from the cached
     * account. With no prompt, a ChangePaymentMethodActivity closes here, which ends the chain.
     */
    private boolean promptAutoRenewForNewDefault() {
        PersonaInfo persona = personaInfo != null ? ProfileUtils.findPersonaById(personaInfo.getPersonaId()) : null;
        if (persona == null) {
            persona = ProfileUtils.getActivePersona();
        }
        if (persona != null && persona.isAutorenew()) {
            DialogUtils.showTwoButtonDialog(this,
                    getString(
                            R.string.edit_card_enable_autorenew_viapass_for_new_default,
                            SubscriptionMenuName.getMenuName(accountDataHolder.getData().getValue())
                    ),
                    getString(via.rider.infra.R.string.yes),
                    (dialog, which) -> onAutoRenewYes(dialog, which),
                    getString(via.rider.infra.R.string.no), (dialog, which) -> onAutoRenewNo(dialog, which),
                    false);
            return true;
        }

        if (this instanceof ChangePaymentMethodActivity) {
            finish();
        }

        return false;
    }

    /**
     * The same message is shown whichever type is passed; onPaymentMethodUpdated sends both
     * APPLE_PAY and GOOGLE_PAY here.
     */
    private void showApplePayUnsupported(@NonNull final PaymentMethodType paymentMethod) {
            DialogUtils.showMessageDialog(this, getString(R.string.pm_cant_switch_to_apple_pay));
    }

    private void showRemoveConfirmation(final PaymentMethodDetails payment) {
        logRemoveCardClick(payment);
        // The click is logged before the switch. A CREDIT_CARD without viewable details gets no
        // dialog. Every other type gets the generic confirmation.
        switch (payment.getPaymentMethod()) {
            case CREDIT_CARD:
                if (payment.getViewableCardDetails() != null) {
                    confirmRemoveCard(payment, getString(R.string.edit_card_remove_confirmation, payment.getViewableCardDetails().getLastFourDigits()));
                }
                break;
            default:
                confirmRemoveCard(payment, getString(R.string.edit_card_remove_confirmation_gpay));
                break;
        }
    }

    /**
     * Collects every persona type whose default is this payment. Example: PERSONAL and BUSINESS
     * both defaulting to id 7 and payment 7 give "PERSONAL, BUSINESS". A failed lookup gives an
     * empty string.
     */
    private void logRemoveCardClick(final PaymentMethodDetails payment) {
        final GetAccountResponse accountResp = accountDataHolder.getData().getValue();
        final List<PersonaInfo> personaList = ObjectUtils.resolveOrNull(() -> getPersonaList(accountResp));
        final List<String> paymentMethodDefaultForProfileTypes = new ArrayList<>();

        if (personaList != null) {
            for (PersonaInfo persona : personaList) {
                if (payment.getId().equals(persona.getDefaultPaymentMethodId())) {
                    paymentMethodDefaultForProfileTypes.add(persona.getPersonaType().name());
                }
            }
        }

        // If the active persona's payment chain cannot be resolved, the string "null" is logged.
        final String defaultPmType = ObjectUtils.resolveOrElse(BasePaymentMethodsActivity::getDefaultPaymentMethodServerName, "null");

        AnalyticsLogger.logCustomProperty("removePaymentCard_click",
                MParticle.EventType.Transaction,
                new HashMap<String, String>() {{
                    put("pm_type", payment.getPaymentMethod().getServerName());
                    put("origin", "Billing");
                    put("display_name", payment.getName());
                    put("profile_type", TextUtils.join(", ", paymentMethodDefaultForProfileTypes));
                    put("default_pm_type", defaultPmType);
                }});
    }

    /**
     * The dialog is not cancelable. Yes calls removeCard; no only logs.
     */
    private void confirmRemoveCard(final PaymentMethodDetails payment, final String message) {
        DialogUtils.showTwoButtonDialog(this, message,
                getString(via.rider.infra.R.string.yes),
                (dialog, which) -> onRemoveCardConfirmed(payment, dialog, which),
                getString(via.rider.infra.R.string.no), (dialog, which) -> onRemoveCardDenied(dialog, which),
                false);
    }

    private void onRemoveCardConfirmed(PaymentMethodDetails payment, DialogInterface dialog, int which) {
        logger.debug("Remove card confirmed");
        removeCard(payment);
    }

    private static void onRemoveCardDenied(DialogInterface dialog, int which) {
        logger.debug("Remove card denied");
    }

    /**
     * Returns the first method marked default; an empty list or one with no default gives null.
     */
    private PaymentMethodDetails findDefaultPaymentMethod(final List<PaymentMethodDetails> pmdList) {
        PaymentMethodDetails defaultPaymentMethodDetails = null;
        for (final PaymentMethodDetails pmd : pmdList) {
            if (pmd.isDefault()) {
                defaultPaymentMethodDetails = pmd;
                break;
            }
        }
        return defaultPaymentMethodDetails;
    }

    private static int compareIds(@NonNull final PaymentMethodDetails o1, @NonNull final PaymentMethodDetails o2) {
        // The id difference is narrowed to int. Example: ids 5 and 9 give -4, so 5 sorts first.
        return Long.valueOf(o1.getId() - o2.getId()).intValue();
    }

    private static int compareIdsAscending(@NonNull final PaymentMethodDetails o1, @NonNull final PaymentMethodDetails o2) {
        return Long.valueOf(o1.getId() - o2.getId()).intValue();
    }

    private static int compareGooglePayFirst(@NonNull final PaymentMethodDetails o1, @NonNull final PaymentMethodDetails o2) {
        return PaymentMethodType.GOOGLE_PAY.equals(o1.getPaymentMethod())
                ? Integer.MIN_VALUE : 0;
    }

    /**
     * Offline it returns with no retry. Errors go to DefaultErrorListener, which also hides the
     * progress shown in onCreate.
     */
    private void loadCommuterBenefits() {
        if (!ConnectivityUtils.isConnected(this)) {
            return;
        }

        final BaseRequest request = new GetCommuterBenefitsRequest(getWhoAmI(), getCityId(), getClientInfo(),
                this::onCommuterBenefitsResponse, new DefaultErrorListener());
        request.send();
    }

    /**
     * With the persona picker, a non-CREDIT_CARD type gets a warning when the persona auto-refills
     * or auto-renews and the matching feature toggle is off; refill is checked first. A credit
     * card gets the personal or business wording when profiles can be added. Without the picker,
     * selecting changes the default only locally, with no request.
     */
    private void showSetDefaultConfirmation(final PaymentMethodDetails payment) {
        if (ProfileUtils.canShowPersonaPicker(profilesFlow)) {
            String message = getString(R.string.edit_card_set_default_confirmation);

            if (payment.getPaymentMethod() != null && !PaymentMethodType.CREDIT_CARD.equals(payment.getPaymentMethod())) {
                PersonaInfo persona = personaInfo != null
                        ? ProfileUtils.findPersonaById(personaInfo.getPersonaId())
                        : null;
                if (persona == null) {
                    persona = ProfileUtils.getActivePersona();
                }
                if (persona != null) {
                    final String paymentName = ProfileUtils.getPaymentMethodDisplayName(payment);
                    if (persona.isAutorefill() && !featureToggleRepository.isAutoRefillWithGooglePayEnabled()) {
                        message = getString(R.string.pm_cant_autorefill_ride_credit_warning, paymentName);
                    } else if (persona.isAutorenew() && !featureToggleRepository.isAutoRenewWithGooglePayEnabled()) {
                        message = getString(R.string.pm_cant_autorenew_viapass_warning, paymentName);
                    }
                }
            } else if (ProfileUtils.hasAddableProfiles()) {
                if (personaInfo != null) {
                    message = getString(personaInfo.getPersonaType() == PersonaType.PERSONAL
                            ? R.string.edit_card_set_default_personal_confirmation
                            : R.string.edit_card_set_default_business_confirmation);
                }
            }

            DialogUtils.showTwoButtonDialog(this, message,
                    getString(via.rider.infra.R.string.yes),
                    (dialog, which) -> onSetDefaultCardConfirmed(payment, dialog, which),
                    getString(via.rider.infra.R.string.no), (dialog, which) -> onChangeDefaultDenied(dialog, which),
                    false);
        } else if (creditCardsAdapter != null) {
            // simply selecting another default card
            selectDefaultCard(payment);
        }
    }

    /**
     * Action of the offline dialog in setAutoRenew; it closes the screen only if the progress is
     * not showing.
     */
    private void finishOnNoClick(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Action of the offline dialog in setAutoRefill; like finishOnNoClick, it still depends on the
     * progress being hidden.
     */
    private void finishOnDismiss(DialogInterface dialog, int which) {
        finish();
    }

    private void onSetDefaultConfirmed(PaymentMethodDetails payment, DialogInterface dialog, int which) {
        logger.debug("showAskSetCardToDefault, enable auto refill - yes: " + profilesFlow);

        setDefaultCard(payment);
    }

    private static void logAutoRefillDenied(DialogInterface dialog, int which) {
        logger.debug("enable auto refill - no");
    }

    /**
     * Offline closes the screen through the dialog. Otherwise it logs the enable or disable event,
     * shows the progress and sends the request. Success continues to the auto-renew prompt; errors
     * use RetryErrorListener.
     */
    private void setAutoRefill(boolean autorefill) {
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionErrorDialogWithAction(this,
                    (dialog, which) -> finishOnDismiss(dialog, which));
            return;
        }

        AnalyticsLogger.logCustomProperty(autorefill ? "enable_ride_credit_auto_refill" : "disable_ride_credit_auto_refill",
                MParticle.EventType.Other,
                new HashMap<String, String>(){{
                    // The ride id is logged only when the screen was started in a ride and the
                    // repository holds an id; otherwise the string "null".
                    put("ride_id", isStartedInRide() && rideRepository.getRideId().isPresent() ? String.valueOf(rideRepository.getRideId().orElse(null)) : "null");
                }});

        progressLayout.setVisibility(View.VISIBLE);
        final BaseRequest request = new SetAutoRefillRequest(getWhoAmI(), getCityId(), autorefill, getClientInfo(), null,
                this::onAutoRefillResponse,
                new RetryErrorListener());
        request.send();
    }

    /**
     * Same shape as setAutoRefill, but errors go to onAutoRenewError, which ends the chain instead
     * of retrying.
     */
    private void setAutoRenew(boolean autoRenewSubscription) {
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionErrorDialogWithAction(this,
                    (dialog, which) -> finishOnNoClick(dialog, which));
            return;
        }

        AnalyticsLogger.logCustomProperty(autoRenewSubscription ? "enable_via_pass_auto_renew" : "disable_via_pass_auto_renew",
                MParticle.EventType.Other,
                new HashMap<String, String>(){{
                    put("ride_id", isStartedInRide() && rideRepository.getRideId().isPresent() ? String.valueOf(rideRepository.getRideId().orElse(null)) : "null");
                }});

        progressLayout.setVisibility(View.VISIBLE);
        final BaseRequest request = new SetAutoRenewSubscriptionRequest(getWhoAmI(), autoRenewSubscription,
                getCityId(), getClientInfo(),
                this::onAutoRenewResponse,
                this::onAutoRenewError);
        request.send();
    }

    /**
     * The rider account in the response replaces the cached one, then auto-renew is offered,
     * continuing the chain after auto-refill.
     */
    private void onAutoRefillResponse(SetAutoRefillResponse resp) {
        updateRiderAccount(resp.getRiderAccount());
        progressLayout.setVisibility(View.GONE);

        promptAutoRenewForNewDefault();
    }

    private void onAutoRefillYes(DialogInterface dialog, int which) {
        logger.debug("enable auto refill - yes");
        setAutoRefill(true);
    }

    private void onAutoRefillNo(DialogInterface dialog, int which) {
        logger.debug("enable auto refill - no");
        setAutoRefill(false);
    }

    /**
     * Last step of the chain: ChangePaymentMethodActivity closes, and other subclasses stay open.
     */
    private void onAutoRenewResponse(SetAutoRenewResponse resp) {
        updateRiderAccount(resp.getRiderAccount());
        progressLayout.setVisibility(View.GONE);
        if (this instanceof ChangePaymentMethodActivity) {
            finish();
        }
    }

    /**
     * Both outcomes end the chain the same way: progress hidden, then ChangePaymentMethodActivity
     * closes.
     */
    private void onAutoRenewError(APIError error) {
        try {
            throw error;
        } catch (AuthError e) {
            AuthErrorHandler.logoutOnAuthError(BasePaymentMethodsActivity.this, e);
        } catch (APIError e) {
            showErrorDialog(e, null);
        }
        progressLayout.setVisibility(View.GONE);
        if (this instanceof ChangePaymentMethodActivity) {
            finish();
        }
    }

    private void onAutoRenewYes(DialogInterface dialog, int which) {
        logger.debug("enable auto renew - yes");
        setAutoRenew(true);
    }

    private void onAutoRenewNo(DialogInterface dialog, int which) {
        logger.debug("enable auto renew - no");
        setAutoRenew(false);
    }

    /**
     * Patches the cached response only. The adapter is not rebuilt, so the list on screen is
     * unchanged until the next updateAccount.
     */
    private void updateRiderAccount(RiderAccount riderAccount) {
        if (accountResponse != null && riderAccount != null) {
            accountResponse.setRiderAccount(riderAccount);
            Collections.sort(accountResponse.getRiderAccount().getPaymentMethodDetails(),
                    (pmd1, pmd2) -> compareIdsAscending(pmd1, pmd2));
        }
    }

    private void onCardDoesNotBelong(PaymentMethodDetails payment, CardDoesNotBelongToRiderError error, final GetAccountResponse response) {
        updateRiderProfile(response.getRiderAccount().getRiderProfile());

        if (response.getRiderAccount().getPaymentMethodDetails() == null
                || response.getRiderAccount().getPaymentMethodDetails().isEmpty()) {
            // An account with no methods returns without showing the error.
            return;
        }
        for (PaymentMethodDetails pmd : response.getRiderAccount().getPaymentMethodDetails()) {
            // && binds tighter than ||, so this matches a CREDIT_CARD with the same last four
            // digits, or any method with the same id. Example: the account holds card 21 ending
            // 4242 and the original was id 30 ending 4242, so it matches.
            if (PaymentMethodType.CREDIT_CARD.equals(pmd.getPaymentMethod()) &&
                    pmd.getViewableCardDetails().getLastFourDigits().equals(payment.getViewableCardDetails().getLastFourDigits())
                    || pmd.getId().equals(payment.getId())) {
                // the card is already on the account
                updateAccount(response);
                return;
            }
        }

        // Reached only when no method matched, so the server's message is shown and the list is
        // left as it was.
        DialogUtils.showMessageDialog(BasePaymentMethodsActivity.this, error.getMessage());
    }

    private static void onChangeDefaultDenied(DialogInterface dialog, int which) {
        logger.debug("Change default card denied");
    }

    private void onCommuterBenefitsResponse(GetCommuterBenefitsResponse resp) {
        // Copies the bins into a new list that the edit screen receives.
        commuterBenefitBins = new ArrayList<>(resp.getCBBins());
    }

    private void onSetDefaultCardConfirmed(PaymentMethodDetails payment, DialogInterface dialog, int which) {
        logger.debug("askSetDefaultCard, Change default card confirmed: " + profilesFlow);

        this.setDefaultCard(payment);
    }

    private void changeDefaultCard(PaymentMethodDetails payment, String paymentMethodNonce) {
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionErrorDialog(this);
            return;
        }

        // personaInfo from the intent wins over the active persona. With neither, or with a null
        // payment, nothing is sent and no progress is shown.
        PersonaInfo persona = ProfileUtils.getActivePersona();

        if (personaInfo != null) {
            persona = personaInfo;
        } else if (persona == null) {
            persona = null;
        }

        if (persona != null && payment != null) {
            // Sending a null default id when the card is already the default
            Long defaultPaymentId = payment.getId().equals(persona.getDefaultPaymentMethodId())
                    ? null
                    : payment.getId();
            progressLayout.setVisibility(View.VISIBLE);

            final PersonaInfo request = new PersonaInfo(persona.getPersonaId(), persona.getEmail(),
                    defaultPaymentId, persona.getPersonaType(), persona.isAutorenew(),
                    persona.isAutorefill());

            // Both values are stored before sending because the analytics events in the callbacks
            // read them from fields.
            personaProfileId = ProfileUtils.getPersonaDefaultPaymentId(persona.getPersonaId());
            updatedCardId = payment.getId();

            final BaseRequest putRequest = new UpdatePersonaRequest(getWhoAmI(), getCityId(), getClientInfo(), request,
                    !TextUtils.isEmpty(paymentMethodNonce) ? new NonceDetails(paymentMethodNonce,
                            payment.getPaymentMethod()) : null,
                    new ResponseListener<UpdatePersonaResponse>() {
                        @Override
                        public void onResponse(UpdatePersonaResponse resp) {
                            if (payment.getViewableCardDetails() != null) {
                                AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new ChangeDefaultPaymentCardEvent(
                                        payment.getViewableCardDetails().getLastFourDigits(),
                                        payment.getViewableCardDetails().isCommuterBenefit(),
                                        payment.getName(),
                                        "Fail",
                                        personaInfo,
                                        personaProfileId,
                                        updatedCardId));
                            }
                            // The default is selected locally before the forced reload;
                            // handleUpdateSuccess then rebuilds the list from the server state.
                            selectDefaultCard(payment);
                            fetchAccount(true,
                                    accountResponse -> handleUpdateSuccess(payment, resp, accountResponse),
                                    error -> {
                                        try {
                                            throw error;
                                        } catch (AuthError e) {
                                            AuthErrorHandler.logoutOnAuthError(BasePaymentMethodsActivity.this, e);
                                        } catch (APIError e) {
                                            showErrorDialog(e, null);
                                        }
                                        progressLayout.setVisibility(View.GONE);
                                    },
                                    new RequestFailureInvestigation(this.getClass(), "changeDefaultCard"));
                        }

                        // Credit cards go on to the auto-payment prompts, directly or after the
                        // server message is acknowledged. Other types close a
                        // ChangePaymentMethodActivity right away.
                        private void handleUpdateSuccess(PaymentMethodDetails payment,
                                                         UpdatePersonaResponse resp,
                                                         final GetAccountResponse accountResp) {
                            updateAccount(accountResp);
                            progressLayout.setVisibility(View.GONE);

                            if (PaymentMethodType.CREDIT_CARD.equals(payment.getPaymentMethod())) {
                                if (TextUtils.isEmpty(resp.getMessage())) {
                                    promptAutoPaymentsForNewDefault();
                                } else {
                                    DialogUtils.showMessageDialogWithAction(
                                            BasePaymentMethodsActivity.this,
                                            resp.getMessage(),
                                            (dialog, which) -> retryChangeDefault(dialog, which));
                                }
                            } else if (BasePaymentMethodsActivity.this instanceof ChangePaymentMethodActivity) {
                                finish();
                            }
                        }

                        private void retryChangeDefault(DialogInterface dialog, int which) {
                            promptAutoPaymentsForNewDefault();
                        }
                    }, e ->
                    handleCardError(payment, e));

            putRequest.send();
        }
    }

    /**
     * Logs the failed change when card details exist, dispatches the error by type, and then hides
     * the progress so the screen can close again.
     */
    private void handleCardError(PaymentMethodDetails payment, APIError e) {
        if (payment.getViewableCardDetails() != null) {
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new ChangeDefaultPaymentCardEvent(
                    payment.getViewableCardDetails().getLastFourDigits(),
                    payment.getViewableCardDetails().isCommuterBenefit(),
                    payment.getName(),
                    "Fail",
                    personaInfo,
                    personaProfileId,
                    updatedCardId));
        }
        try {
            throw e;
        } catch (AuthError error) {
            AuthErrorHandler.logoutOnAuthError(BasePaymentMethodsActivity.this, error);
        } catch (APIError error) {
            showErrorDialog(error, null);
        }
        progressLayout.setVisibility(View.GONE);
    }

    @NonNull
    private static List<PersonaInfo> getPersonaList(final GetAccountResponse response) {
        return response.getPersonas().getPersonas();
    }

    private static String getDefaultPaymentMethodServerName() {
        // Used through resolveOrElse with "null" as the fallback when there is no active persona
        // payment method.
        return ProfileUtils.getActivePersonaPaymentMethod().getPaymentMethod().getServerName();
    }

    /**
     * Success path for refreshAccount: the profile is updated and the response posted on the event
     * bus before the list is rebuilt.
     */
    private class AccountResponseListener implements ResponseListener<GetAccountResponse> {
        @Override
        public void onResponse(GetAccountResponse resp) {
            updateRiderProfile(resp.getRiderAccount().getRiderProfile());
            ViaRiderApplication.getInstance().getEventBus().post(resp);

            updateAccount(resp);
        }
    }

    /**
     * Passes errors to an optional listener, then hides the progress and shows the error.
     */
    private class ForwardingErrorListener implements ErrorListener {
        /**
         * May be null, as from refreshAccount; then only the standard handling runs.
         */
        private final ErrorListener delegate;

        ForwardingErrorListener(@Nullable ErrorListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onErrorResponse(APIError error) {
            if (delegate != null) {
                delegate.onErrorResponse(error);
            }
            progressLayout.setVisibility(View.GONE);
            try {
                throw error;
            } catch (AuthError e) {
                AuthErrorHandler.logoutOnAuthError(BasePaymentMethodsActivity.this, e);
            } catch (APIError e) {
                showErrorDialog(e, null);
            }
        }
    }

    /**
     * For non-auth errors, the dialog's action still moves on to the auto-renew prompt, so a
     * failed auto-refill update does not stop the chain.
     */
    private class RetryErrorListener implements ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            try {
                throw error;
            } catch (AuthError e) {
                AuthErrorHandler.logoutOnAuthError(BasePaymentMethodsActivity.this, e);
            } catch (APIError e) {
                showErrorDialog(e, (dialog, which) -> retryDefaultCard(dialog, which));
            }
            progressLayout.setVisibility(View.GONE);
        }

        private void retryDefaultCard(DialogInterface dialog, int which) {
            promptAutoRenewForNewDefault();
        }
    }

    /**
     * Used by the commuter-benefit request; it hides the progress too, even though that request
     * did not show it.
     */
    private class DefaultErrorListener implements ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            try {
                throw error;
            } catch (AuthError e) {
                AuthErrorHandler.logoutOnAuthError(BasePaymentMethodsActivity.this, e);
            } catch (APIError e) {
                showErrorDialog(e, null);
            }
            progressLayout.setVisibility(View.GONE);
        }
    }
}
