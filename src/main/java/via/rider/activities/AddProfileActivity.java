/*
 * Screen that adds a business profile for the rider from an entered email address. The Next button
 * calls submit, which shows the progress overlay and asks the server to validate the email. On
 * success, the flow hands over to ChangePaymentMethodActivity when a billing type is configured;
 * otherwise it sends an AddPersonaRequest directly. Both paths end by returning RESULT_OK to the
 * caller and finishing: the first through onActivityResult with request code 21, the second after
 * storing the returned personas. Each request callback hides the progress overlay and logs an
 * analytics event tagged with the Business profile type.
 */
package via.rider.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.mparticle.MParticle;

import java.util.HashMap;

import ridewithvia.mts.maricopamet.R;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.components.CustomEditText;
import via.rider.components.EmptyTextWatcher;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.request.AddPersonaRequest;
import via.rider.frontend.request.ValidateEmailForPersonaRequest;
import via.rider.frontend.response.AddPersonaResponse;
import via.rider.frontend.response.ValidateEmailForPersonaResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.managers.ConfigManager;
import via.rider.util.ProfileUtils;

public class AddProfileActivity extends BaseToolbarActivity {
    private CustomEditText emailField;

    private View nextButton;

    /**
     * Obtained once per activity instance; the add-persona success path writes the new persona
     * list into it.
     */
    private final AccountDataSource accountDataSource = AccountDataSource.get();

    private View progressLayout;
    /**
     * Keeps Next enabled only while the trimmed email is non-empty; the null check covers a layout
     * where the button is not found.
     */
    private EmptyTextWatcher emailWatcher = new EmptyTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            boolean enabled = emailField.getText().toString().trim().length() > 0;

            if (nextButton != null) {
                nextButton.setEnabled(enabled);
            }
        }
    };

    /**
     * Set from the EXTRA_FROM_ACCOUNT intent extra and passed on as the screen the payment flow
     * was opened from, Account or Billing.
     */
    private boolean fromAccount;

    @Override
    public int getToolbarId() {
        return com.leanplum.fcm.R.id.toolbar;
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.profile_new_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 21 is the payment-method screen started in onEmailValidated; its OK result
        // and data are forwarded to this screen's caller before finishing.
        if (requestCode == 21 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressLayout = findViewById(R.id.progress_layout);

        nextButton = findViewById(R.id.tvNext);

        if (nextButton != null) {
            nextButton.setOnClickListener(this::onNextClicked);
        }

        emailField = findViewById(R.id.etEmail);
        emailField.addTextChangedListener(emailWatcher);

        emailField.attachKeyboardListener(getWindow(), findViewById(com.appsflyer.R.id.scrollView));

        // Without the extra, fromAccount stays false, so the payment flow reports Billing as its
        // source.
        if (getIntent().hasExtra("via.rider.activities.AddProfileActivity.EXTRA_FROM_ACCOUNT")) {
            fromAccount = getIntent().getBooleanExtra("via.rider.activities.AddProfileActivity.EXTRA_FROM_ACCOUNT", false);
        }
    }

    private void sendAddPersonaRequest() {
        // Only the email and the new self business profile type are filled; the other persona
        // fields are sent as null.
        PersonaInfo personaInfo = new PersonaInfo(
            null,
            emailField.getText().toString(),
            null,
            ProfileUtils.ProfilesFlow.NEW_SELF_BUSINESS_PROFILE.getPersonalType(),
            null,
            null);

        new AddPersonaRequest(
            getWhoAmI(),
            personaInfo,
            getCityId(),
            getClientInfo(),
            this::onAddPersonaSuccess,
            this::onAddPersonaError).send();
    }

    /**
     * The overlay stays visible until one of the request callbacks hides it.
     */
    public void submit() {
        progressLayout.setVisibility(View.VISIBLE);
        validateEmail();
    }

    private void validateEmail() {
        new ValidateEmailForPersonaRequest(
            getWhoAmI(),
            emailField.getText().toString(),
            getCityId(),
            getClientInfo(),
            this::onEmailValidated,
            this::onEmailValidationError).send();
    }

    private void onAddPersonaSuccess(final AddPersonaResponse res) {
        progressLayout.setVisibility(View.GONE);

        // Replaces the stored personas with the list the response returns.
        accountDataSource.setPersonas(res.getPersonas());

        AnalyticsLogger.logCustomProperty("add_profile_success",
            MParticle.EventType.Other,
            new HashMap<String, String>() {{
                put("profile_type", "Business");
            }});

        Intent intent = new Intent();
        // Announcement and new persona id are added only when present, so the caller must treat
        // both extras as optional.
        if (res.getAnnouncement() != null) {
            intent.putExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA", res.getAnnouncement());
        }
        if (res.getNewPersonaId() != null) {
            intent.putExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA", res.getNewPersonaId());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onAddPersonaError(APIError error) {
        AnalyticsLogger.logCustomProperty("add_profile_failure",
            MParticle.EventType.Other,
            new HashMap<String, String>() {{
                put("profile_type", "Business");
            }});

        progressLayout.setVisibility(View.GONE);

        // Rethrowing dispatches on the error's runtime type: an AuthError logs the user out, while
        // any other APIError shows the error dialog.
        try {
            throw error;
        } catch (AuthError e) {
            AuthErrorHandler.logoutOnAuthError(this, e);
        } catch (APIError e) {
            showErrorDialog(error, null);
        }
    }

    private void onEmailValidated(final ValidateEmailForPersonaResponse res) {
        AnalyticsLogger.logCustomProperty("add_profile_save_email_click",
            MParticle.EventType.Other,
            new HashMap<String, String>() {{
                put("profile_type", "Business");
            }});

        progressLayout.setVisibility(View.GONE);

        // With a billing type configured, the email is handed to the payment-method screen, which
        // carries on the flow. The profile flow is passed as its enum ordinal, so the receiver
        // must decode it with the same enum order.
        if (ConfigManager.AccountBillingConfig.isBillingTypeSet()) {
            Intent intent = new Intent(this, ChangePaymentMethodActivity.class);
            intent.putExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA", ProfileUtils.ProfilesFlow.NEW_SELF_BUSINESS_PROFILE.ordinal());
            intent.putExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_EMAIL_EXTRA", emailField.getText().toString());
            intent.putExtra("via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA", fromAccount ? AccessFromScreenEnum.Account : AccessFromScreenEnum.Billing);
            startActivityForResultDefault(intent, 21);
        } else {
            //not billing type set, add business to the passenger
            sendAddPersonaRequest();
        }
    }

    private void onEmailValidationError(APIError error) {
        AnalyticsLogger.logCustomProperty("add_profile_save_email_click",
            MParticle.EventType.Other,
            new HashMap<String, String>() {{
                put("profile_type", "Business");

                // The logged message prefers the frontend error, then the exception message, then
                // the literal string "null".
                if (error != null) {
                    put("error_message", (TextUtils.isEmpty(error.getFrontendError())
                        ? (TextUtils.isEmpty(error.getMessage())
                        ? "null"
                        : error.getMessage())
                        : error.getFrontendError()));
                }
            }});


        progressLayout.setVisibility(View.GONE);

        // Same runtime-type dispatch as onAddPersonaError, after the validation failure has been
        // logged.
        try {
            throw error;
        } catch (AuthError e) {
            AuthErrorHandler.logoutOnAuthError(this, e);
        } catch (APIError e) {
            showErrorDialog(error, null);
        }
    }

    private void onNextClicked(View v) {
        submit();
    }
}
