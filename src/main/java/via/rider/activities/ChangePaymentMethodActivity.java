/*
 * Lets the rider pick or add a payment card while editing or creating a profile, building on the
 * base payment-methods screen's shared card list, create button, progress overlay and
 * selected-card id. In a new business profile flow, the create button sends an AddPersonaRequest
 * with the profile email from the launch intent and the selected card id. On success it stores the
 * returned personas and finishes with RESULT_OK, adding announcement and new-persona-id extras
 * when present. Ride-credit and pass rows come from the cached account data, but only for a
 * personal profile opened from a ride screen; otherwise that section is hidden.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.mparticle.MParticle;

import java.util.HashMap;

import ridewithvia.mts.maricopamet.R;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.components.CustomTextView;
import via.rider.components.PaymentMethodItem;
import via.rider.features.payments.activity.BasePaymentMethodsActivityKT;
import via.rider.features.payments.delegates.AddPaymentErrorDelegate;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.request.AddPersonaRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.frontend.response.AddPersonaResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.util.DialogUtils;
import via.rider.util.ProfileUtils;
import via.rider.util.ProfileUtils.ProfilesFlow;
import via.rider.util.SubscriptionMenuName;
import via.rider.util.coroutines.CollectDelegatesRunner;

public class ChangePaymentMethodActivity extends BasePaymentMethodsActivityKT {

    private AccountDataSource accountDataManager;

    private CustomTextView editTitle;

    private CustomTextView descriptionText;

    private View newProfileHeader;

    private PaymentMethodItem rideCreditItem;

    private PaymentMethodItem viaPassItem;

    /**
     * Read from the launch intent and left null when the extra is absent. A null or empty email
     * blocks profile creation in onProfileHeaderClicked.
     */
    private String profileEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountDataManager = AccountDataSource.get();
        editTitle = findViewById(R.id.edit_cc_toolbar_title);
        descriptionText = findViewById(R.id.tvPaymentMethodsDescription);
        newProfileHeader = findViewById(R.id.llNewProfileHeader);
        rideCreditItem = (PaymentMethodItem) findViewById(R.id.ride_credit_button);
        viaPassItem = (PaymentMethodItem) findViewById(R.id.via_pass_button);
        cardsRecycler.setNestedScrollingEnabled(false);
        // The pass title is filled from the cached account data before any flow check, so it is
        // set even when its section is hidden below.
        viaPassItem.setTitle(getString(R.string.viapass_title, SubscriptionMenuName.getMenuName(accountDataManager.getData().getValue())));

        if (profilesFlow != null) {
            // A new business profile gets the generic new-profile title; any other flow uses its
            // persona type's own title text.
            editTitle.setText(getString(ProfileUtils.isNewBusinessProfileFlow(profilesFlow) ? R.string.profile_new_title : profilesFlow.getPersonalType().getTextId()));
            if ((ProfileUtils.isNewBusinessProfileFlow(profilesFlow)) && createButton != null){
                createButton.setVisibility(View.VISIBLE);
                createButton.setOnClickListener(this::onProfileHeaderClicked);
            }
            descriptionText.setText(getString(profilesFlow.getDescriptionId()));
        }

        if (getIntent().hasExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_EMAIL_EXTRA")) {
            profileEmail = getIntent().getStringExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_EMAIL_EXTRA");
        }

        // The ride-credit and pass section is shown only when all three hold: a flow is set, its
        // persona type is PERSONAL, and the screen was opened from one of the ride screens.
        if (profilesFlow == null || !profilesFlow.getPersonalType().equals(PersonaType.PERSONAL) || !isFromRideFlow()) {
            findViewById(R.id.viaPaymentMethods).setVisibility(View.GONE);
        } else {
            bindAccountPaymentItems();
        }

        initErrorDelegates();
    }

    private void initErrorDelegates() {
        // Collects the add-payment error flow within this activity's lifecycle scope, so add-card
        // failures are shown through the shared dialog manager.
        new CollectDelegatesRunner(this, LifecycleOwnerKt.getLifecycleScope(this), ListHelper.asList(
                new AddPaymentErrorDelegate(
                        this,
                        addPaymentViewModel.getAddErrorFlow(),
                        dialogManager
                )
        )).collect();
    }

    /**
     * True only for the five ride-stage screens listed (pickup, dropoff, waiting, in ride,
     * proposal); any other entry screen gives false.
     */
    private boolean isFromRideFlow() {
        return fromScreen == AccessFromScreenEnum.SetPickup ||
                fromScreen == AccessFromScreenEnum.SetDropoff ||
                fromScreen == AccessFromScreenEnum.WaitForRide ||
                fromScreen == AccessFromScreenEnum.InRide ||
                fromScreen == AccessFromScreenEnum.Proposal;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.edit_payment_method_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onManagePaymentsClicked() {
        Intent startIntent = new Intent(this, PromoCodesActivity.class);
        startActivityDefault(startIntent);
    }

    @Override
    public void selectCard(long position) {
        // -1L means no card is chosen. Choosing a card enables the create button, and nothing here
        // disables it again.
        selectedCardId = position;

        if (selectedCardId != -1L) {
            if (createButton != null) {
                createButton.setEnabled(true);
            }
        }
    }

    @Override
    public boolean isCardSelectionEnabled() {
        return true;
    }

    @Override
    protected void onEditCardResult(Intent data, AddEditCreditCardResponse response) {
        super.onEditCardResult(data, response);

        // Auto-selects the new card only when it was added rather than edited, the response
        // includes payment details, and the flow creates a self or corporate business profile.
        if (!data.getBooleanExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_IS_EDIT", false) &&
                response.getPaymentMethodDetails() != null &&
                (ProfilesFlow.NEW_SELF_BUSINESS_PROFILE.equals(profilesFlow) ||
                        ProfilesFlow.NEW_CORPORATE_BUSINESS_PROFILE.equals(profilesFlow))) {
            selectDefaultCard(response.getPaymentMethodDetails());
        }
    }

    @Override
    protected void updateAccount(GetAccountResponse newAccount) {
        super.updateAccount(newAccount);

        if (newAccount != null) {
            // The new-profile header is shown only in a new business profile flow, and it is
            // refreshed on each non-null account update.
            newProfileHeader.setVisibility(ProfileUtils.isNewBusinessProfileFlow(profilesFlow) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAccountLoaded() {
    }

    private void bindAccountPaymentItems() {
        // Reads the account cached by the data source; no request is made here.
        RiderAccount riderAccount = accountDataManager.getData().getValue().getRiderAccount();

        rideCreditItem.setTitle(R.string.ride_credit_balance);
        rideCreditItem.setText(riderAccount.getAccountBalance().getBalanceWithoutPassAsString());

        // The pass row shows the active subscription's short expiration term, or is removed when
        // there is no active subscription.
        if (riderAccount.getActiveSubscription() != null) {
            viaPassItem.setText(riderAccount.getActiveSubscription().getShortExpirationTerm());
        } else {
            viaPassItem.setVisibility(View.GONE);
        }

        rideCreditItem.setOnClickListener(this::onRideCreditClicked);
        viaPassItem.setOnClickListener(this::onViaPassClicked);
    }

    @Override
    public ProfilesFlow getProfilesFlow() {
        return profilesFlow;
    }

    private void onProfileHeaderClicked(View view) {
        // Needs both a non-empty profile email and a chosen card (not -1L); otherwise the tap does
        // nothing.
        if (!TextUtils.isEmpty(profileEmail) && selectedCardId != -1L) {
            addProfile();
        }
    }
    public void addProfile() {

        // When offline, a connection dialog is shown and nothing is sent. When no flow is set, the
        // method does nothing and shows no progress.
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionErrorDialog(this);
            return;
        }

        if (profilesFlow != null) {
            progressLayout.setVisibility(View.VISIBLE);
            // The new persona carries only the email, the selected card id and the flow's persona
            // type; the other fields are null.
            PersonaInfo personaInfo = new PersonaInfo(null, profileEmail, selectedCardId, profilesFlow.getPersonalType(), null, null);
            AddPersonaRequest addPersonaRequest = new AddPersonaRequest(
                    getCredentialsOrRedirect(),
                    personaInfo, getCityId(), getClientInfo(),
                    response -> onProfileAdded(response),
                    error -> onProfileAddFailed(error));
            addPersonaRequest.send();
        }
    }

    private void onProfileAddFailed(APIError error) {
        AnalyticsLogger.logCustomProperty("add_profile_failure", MParticle.EventType.Other,
                new HashMap<String, String>() {
                    {
                        put("profile_type", "Business");
                    }
                });
        progressLayout.setVisibility(View.GONE);

        // Rethrow to dispatch on the concrete error type
        try {
            throw error;
        } catch (AuthError e) {
            // An AuthError is handed to the logout handler. Any other APIError shows the error
            // dialog with no dismiss action.
            AuthErrorHandler.logoutOnAuthError(this, e);
        } catch (APIError e) {
            showErrorDialog(error, null);
        }
    }

    private void onProfileAdded(AddPersonaResponse response) {
        progressLayout.setVisibility(View.GONE);

        // Replaces the cached personas with the list returned by the server, so other screens see
        // the new profile before this one finishes.
        accountDataManager.setPersonas(response.getPersonas());

        AnalyticsLogger.logCustomProperty("add_profile_success", MParticle.EventType.Other,
                new HashMap<String, String>() {
                    {
                        put("profile_type", "Business");
                    }
                });
    
        Intent intent = new Intent();

        // Each extra is added only when the response carries it, so the caller must handle a
        // RESULT_OK intent with neither one.
        if (response.getAnnouncement() != null) {
            intent.putExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA", response.getAnnouncement());
        }
        if (response.getNewPersonaId() != null) {
            intent.putExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA", response.getNewPersonaId());
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    private void onRideCreditClicked(View view) {
        Intent intent = RideCreditActivity.createIntent(this);
        startActivity(intent);
    }

    private void onViaPassClicked(View view) {
        startActivity(ViaPassActivity.createIntent(this));
    }
}
