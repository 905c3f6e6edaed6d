/*
 * Base billing screen that lists payment profile items and lets the rider add a payment method,
 * open a profile or switch persona. onCreate sets up the profile list and starts collecting
 * web-payment errors, and onAccountLoaded fills the list from ProfileUtils. Item clicks go through
 * onProfileItemClicked to addPaymentMethod or to ProfileUtils.openProfileItem. addPaymentMethod
 * picks the web payment flow or EditPaymentMethodsActivity, whose result under request code 14
 * triggers an account refresh. A persona switch sends a ChoosePersonaRequest whose callbacks store
 * the new personas or handle the error, hiding progressLayout either way.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.Unit;

import ridewithvia.mts.maricopamet.R;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.adapters.PaymentProfileAdapter;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.payments.activity.BasePaymentMethodsActivityKT;
import via.rider.features.payments.activity.EditCreditCardActivityKT;
import via.rider.features.payments.delegates.WebPaymentErrorDelegate;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.request.ChoosePersonaRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.frontend.response.ChoosePersonaResponse;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ObjectUtils;
import via.rider.model.ProfileItem;
import via.rider.util.DialogUtils;
import via.rider.util.ProfileUtils;
import via.rider.util.coroutines.CollectDelegatesRunner;

public abstract class EditCreditCardActivity extends BasePaymentMethodsActivityKT
{
    private static final ViaLogger               logger = ViaLogger.getLogger(EditCreditCardActivity.class);
    /**
     * Set in onCreate. Its current value holds the rider account that profile clicks and
     * openEditPaymentMethods read.
     */
    protected            AccountDataSource       accountDataManager;
    private              RecyclerView            paymentDefaultsList;
    protected            HeartBeatManager        heartbeatTracker;
    /**
     * Bound to onProfileItemClicked and passed to each PaymentProfileAdapter built in
     * onAccountLoaded.
     */
    private              PaymentProfileAdapter.ProfileItemClickListener itemClickListener = this::onProfileItemClicked;

    @Override
    protected String getToolbarTitleOverride()
    {
        return "via.rider.repository.BILLING_TOOLBAR_TITLE";
    }

    @Override
    public void selectCard(long selectedCardId)
    {
    }

    @Override
    public ProfileUtils.ProfilesFlow getProfilesFlow()
    {
        return null;
    }

    @Override
    public boolean isCardSelectionEnabled()
    {
        // Cards are selectable only when ProfileUtils reports that personas cannot be added.
        return !ProfileUtils.canAddPersona();
    }

    public EditCreditCardActivity()
    {
        super();
    }

    public static Intent createIntent(Context context)
    {
        // Targets EditCreditCardActivityKT, because this class is abstract and cannot be started
        // itself.
        return new Intent(context, EditCreditCardActivityKT.class);
    }

    /**
     * Shows or hides the progress view as reported by the web payment error delegate.
     */
    private Unit onWebPaymentResult(Boolean fail)
    {
        // true shows progressLayout and false hides it. Returning Unit lets this method serve as
        // the Kotlin function callback for WebPaymentErrorDelegate.
        setLoadingVisible(fail);
        return Unit.INSTANCE;
    }

    private void onPersonaChosen(ChoosePersonaResponse response)
    {
        ProfileUtils.setPersonas(response.getPersonas());
        progressLayout.setVisibility(View.GONE);
    }

    private void onPersonaChoiceFailed(APIError error)
    {
        progressLayout.setVisibility(View.GONE);
        try
        {
            // Rethrowing lets the catch clauses choose the handler by type: an AuthError logs the
            // rider out, and any other APIError shows an error dialog.
            throw error;
        }
        catch (AuthError authError)
        {
            AuthErrorHandler.logoutOnAuthError(this, authError);
        }
        catch (APIError apiError)
        {
            showErrorDialog(error, null);
        }
    }

    private void onProfileItemClicked(ProfileItem item)
    {
        // The special case applies only when the rider has no default personal payment method and
        // the clicked item belongs to the personal persona.
        if (!ProfileUtils.hasDefaultPersonalPaymentMethod()
                    && PersonaType.PERSONAL.equals(item.getPersonaInfo().getPersonaType()))
        {
            int numOfPersonalPayments = 0;
            for (PaymentMethodDetails details : accountDataManager.getData().getValue()
                        .getRiderAccount().getPaymentMethodDetails())
            {
                // Methods without viewable card details count as personal, and only cards flagged
                // corporate-only are left out. Two corporate-only cards give a count of 0.
                if (details.getViewableCardDetails() == null
                            || !details.getViewableCardDetails().isCorporateOnly())
                {
                    numOfPersonalPayments++;
                }
            }
            if (numOfPersonalPayments == 0)
            {
                // Only add payment for personal persona without defining another personal
                // payment method
                addPaymentMethod(item);
            }
            else
            {
                // Personal methods already exist, so the profile is opened instead of adding a new
                // one.
                ProfileUtils.openProfileItem(this, item, false);
            }
        }
        else
        {
            ProfileUtils.openProfileItem(this, item, false);
        }
    }

    private void onPersonaSwitched(long personaId)
    {
        choosePersona(personaId);
    }

    private void setLoadingVisible(boolean fail)
    {
        progressLayout.setVisibility(fail ? View.VISIBLE : View.GONE);
    }

    /**
     * @param personaId the persona ID to be selected.
     */
    public void choosePersona(Long personaId)
    {
        // Progress stays visible until onPersonaChosen or onPersonaChoiceFailed hides it.
        progressLayout.setVisibility(View.VISIBLE);
        // Logs the switch from the active persona to the target on the Billing screen, with the
        // current ride status from heartbeatTracker.
        ProfileUtils.logProfileSwitch(ProfileUtils.getActivePersona(),
                    ProfileUtils.findPersonaById(personaId), AccessFromScreenEnum.Billing,
                    heartbeatTracker.getRideStatus());
        ChoosePersonaRequest request = new ChoosePersonaRequest(getWhoAmI(), getCityId(),
                    getClientInfo(), personaId, this::onPersonaChosen, this::onPersonaChoiceFailed);
        request.send();
    }

    // region WebPayment
    private Boolean isWebPaymentProcessor()
    {
        return getLocalRiderConfigRepository().getAppConfigurationMap().isWebPaymentProcessor();
    }

    protected void addPaymentMethod(ProfileItem item)
    {
        PersonaInfo persona = ProfileUtils.getActivePersona();
        if (persona == null)
        {
            // Without an active persona there is no persona ID for the new method, so nothing is
            // added.
            logger.error("mustn't attempt to add payment method without persona");
            return;
        }
        // Reads the web-payment flag from the app configuration, with FALSE as the fallback, so an
        // unresolved flag takes the non-web path.
        Boolean isUseWebPayment = ObjectUtils.resolveOrElse(() -> isWebPaymentProcessor(),
                    Boolean.FALSE);
        if (isUseWebPayment)
        {
            // Web flow: the view model saves the method for the active persona. Its errors come
            // back through the delegate set up in collectWebPaymentErrors.
            addPaymentViewModel.savePaymentMethodInfo(this, false, null, null, null, null, null, null,
                        persona.getPersonaId(), paymentProvider, true);
        }
        else
        {
            openEditPaymentMethods(item);
        }
    }
    // endregion

    public void setPaymentAdapter(PaymentProfileAdapter adapter)
    {
        paymentDefaultsList.setAdapter(adapter);
    }

    public void openEditPaymentMethods(ProfileItem item)
    {
        // Passes the current account, the item's payment method details and its persona ID, and
        // the persona type is PERSONAL. Request code 14 is the code onActivityResult checks for
        // this screen.
        Intent intent = EditPaymentMethodsActivity.createIntent(this,
                    accountDataManager.getData().getValue(), item.getPaymentMethodDetails(),
                    item.getPersonaInfo().getPersonaId());
        intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_PERSONA_TYPE", PersonaType.PERSONAL);
        startActivityForResultDefault(intent, 14);
    }

    private void collectWebPaymentErrors()
    {
        // Binds a WebPaymentErrorDelegate on the view model's error flow to this activity's
        // lifecycle scope. The delegate reports to onWebPaymentResult, which toggles
        // progressLayout.
        new CollectDelegatesRunner(this, LifecycleOwnerKt.getLifecycleScope(this),
                    ObjectListWrapperAlt.asList(new WebPaymentErrorDelegate(this,
                                addPaymentViewModel.getErrorFlow(), dialogManager, this::onWebPaymentResult)))
                                            .collect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 14)
        {
            if (resultCode == RESULT_OK)
            {
                // A successful edit refreshes the account. If the result carries a card response,
                // its message is shown in a dialog.
                refreshAccount(true,
                            new RequestFailureInvestigation(this.getClass(), "onActivityResult"));
                if (data != null && data.hasExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD"))
                {
                    AddEditCreditCardResponse resultExtraCard = (AddEditCreditCardResponse) data
                                .getSerializableExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD");
                    String message = resultExtraCard.getMessage();
                    DialogUtils.showMessageDialog(this, message);
                }
            }
        }
        else if (requestCode == 23)
        {
            // Both extras must be present. The announcement is shown first, and the switch to the
            // new persona ID runs only from the dialog's callback.
            if (resultCode == RESULT_OK && data != null
                        && data.hasExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA")
                        && data.hasExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA"))
            {
                long personaId = data.getLongExtra(
                            "via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA", -1);
                ProfileUtils.showAnnouncementDialog(this,
                            (Announcement) data.getSerializableExtra(
                                        "via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA"),
                            () -> onPersonaSwitched(personaId));
            }
        }
        else if (requestCode == 22)
        {
            // A profile's payment method (its default) may have changed there.
            refreshAccount(true, new RequestFailureInvestigation(this.getClass(), "onActivityResult"));
        }
        // Each request code, handled above or not, is then passed on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no selectable payment methods, the screen is marked started and the account is
        // refreshed from the server.
        if (!ProfileUtils.hasSelectablePaymentMethods())
        {
            started = true;
            refreshAccount(true, new RequestFailureInvestigation(this.getClass(), "onCreate"));
        }
        accountDataManager = AccountDataSource.get();

        paymentDefaultsList = findViewById(R.id.rvPaymentDefaults);
        // Nested scrolling is turned off for both this list and cardsRecycler.
        paymentDefaultsList.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        paymentDefaultsList.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.payment_items_divider));
        paymentDefaultsList.addItemDecoration(decoration);
        cardsRecycler.setNestedScrollingEnabled(false);
        if (!ProfileUtils.hasSelectablePaymentMethods())
        {
            refreshAccount(true, new RequestFailureInvestigation(this.getClass(), "onCreate"));
        }
        collectWebPaymentErrors();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Without selectable methods, the cached account value is applied again instead of waiting
        // for a refresh.
        if (!ProfileUtils.hasSelectablePaymentMethods())
        {
            updateAccount(accountDataManager.getData().getValue());
        }
    }

    @Override
    public void onAccountLoaded()
    {
        ArrayList<ProfileItem> profileItems = ProfileUtils.buildProfileItems(false);
        // A null or empty result leaves any existing adapter in place.
        if (profileItems != null && !profileItems.isEmpty())
        {
            setPaymentAdapter(
                        new PaymentProfileAdapter(this, profileItems, false, itemClickListener));
        }
    }
}
