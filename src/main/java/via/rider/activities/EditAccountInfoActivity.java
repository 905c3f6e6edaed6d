/*
 * Lets a rider edit one part of their profile (name, phone or email) and save it to the server,
 * with the part chosen by an intent extra. onCreate reads the edit mode and the stored profile
 * from the intent, fills every input, shows only the inputs for the current mode, and wires
 * change, focus, Next-key and autofill handlers. Each change re-checks whether Save may be
 * enabled. Saving runs validateAndSave, then continueSave: name and email edits go straight to
 * sendProfileUpdateRequest, while phone edits first ask the server whether the number is valid and
 * whether it needs SMS verification, which runs in EnterVerificationCodeActivity and comes back
 * through onActivityResult. buildUpdatedProfile merges the edited field with riderProfile, and the
 * success listener replaces riderProfile with the server's copy before returning the server's
 * message to the caller.
 */
package via.rider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.Serializable;
import java.util.Arrays;

import ridewithvia.mts.maricopamet.R;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.authentication.RequestSmsVerificationCodeAnalyticsLog;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.configurations.Country;
import via.rider.design_system.ui.PlexCountryCodePickerView;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.features.authentication.login.LoginProvider;
import via.rider.features.support.SupportEmailProvider;
import via.rider.features.support.SupportEmailSender;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.entity.rider.RiderProfileFactory;
import via.rider.frontend.entity.verification.VerificationState;
import via.rider.frontend.entity.verification.VerificationType;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.error.SuspiciousEmail;
import via.rider.frontend.request.CheckNewPhoneValidRequest;
import via.rider.frontend.request.UpdateProfileRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.NewPhoneValidResponse;
import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.frontend.response.VerificationResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.ProgressCallback;
import via.rider.model.PhoneVerificationFlow;
import via.rider.repository.LoginEmailRepository;
import via.rider.util.DeviceInfo;
import via.rider.util.DialogUtils;
import via.rider.util.DrawableUtils;
import via.rider.util.PhoneUtils;
import via.rider.util.ProfileUtils;
import via.rider.util.TextUtils2;
import via.rider.util.phonenumber.DefaultPhoneNumberTransformation;

/**
 * Relies on inherited members such as credentialsRepository, screenSettingsManager, getCityId,
 * getClientInfo, getCredentialsOrRedirect and the error dialog helpers for credentials, request
 * context and error display.
 */
public class EditAccountInfoActivity extends EditAccountInfoActivityBase {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(EditAccountInfoActivity.class);

    private View firstNameLayout;
    private View lastNameLayout;
    private View emailLayout;
    private View phoneNumberLayout;

    private PlexCountryCodePickerView countryCodePicker;
    private PlexInputFieldView firstNameInput;
    private PlexInputFieldView lastNameInput;
    private PlexInputFieldView emailInput;
    private PlexInputFieldView phoneNumberInput;


    /**
     * Shared account data. getAccountResponse reads its current value, and the success listener
     * pushes the saved profile into it.
     */
    private AccountDataSource accountDataManager = AccountDataSource.get();

    /**
     * Decides which inputs are visible and which fields come from the inputs when saving; stays
     * NAME when the intent lacks the edit-type extra.
     */
    private EditFieldsType editFieldsType = EditFieldsType.NAME;
    private CustomTextView emailNotificationView;
    private CustomButton submitButton;
    private View progressLayout;
    /**
     * The profile as it was when the screen opened. It is the baseline for change detection and
     * the source of every field not being edited, and it is replaced by the server's copy after a
     * successful save. buildUpdatedProfile and buildContactDetails dereference it, so saving
     * expects the profile extra.
     */
    private RiderProfile riderProfile;
    private CustomTextView toolbarTitleView;
    /**
     * Set only by the suspicious-email dialog; buildContactDetails sends it with each contact, so
     * a resend carries the rider's answer.
     */
    private boolean emailCheckAccepted = false;

    //Support
    SupportEmailSender supportManager;
    SupportEmailProvider supportLauncher;

    /**
     * Edit mode, passed in as a Serializable intent extra; each constant holds the string resource
     * that onCreate sets as the toolbar title.
     */
    public enum EditFieldsType implements Serializable {
        NAME(R.string.profile_edit_name),
        PHONE(R.string.profile_edit_phone),
        EMAIL(R.string.profile_edit_email);

        int toolbarTitleId;

        EditFieldsType(int titleId) {
            this.toolbarTitleId = titleId;
        }

        public int getToolbarTitle() {
            return toolbarTitleId;
        }
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.edit_account_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar_edit_account;
    }


    /**
     * Removes the leading selected country's phone code from an autofilled value. This
     * lets a number arriving with its prefix fit the field, which holds the number without the
     * code.
     */
    private String strip(String string) {
        String code = countryCodePicker.getSelectedCountry().getPhoneCode();
        int index = string.indexOf(code);
        // The code is removed only when nothing before it contains a digit. With code "+1", "+1
        // 555 0100" becomes " 555 0100", while "0 +1 555" comes back unchanged because its prefix
        // holds the digit 0. A value without the code is also returned as is.
        if (index < 0 || !string.substring(0, index).replaceAll("[^0-9]", "").isEmpty()) {
            return string;
        }
        // Keeps any characters before the code, such as a space or bracket, and cuts out only the
        // code itself.
        return string.substring(0, index) + string.substring(index + code.length());
    }

    private GetAccountResponse getAccountResponse() {
        // May be null when no account data is loaded; getEmailValue and the EMAIL branch of
        // onCreate check for that.
        return accountDataManager.getData().getValue();
    }

    /**
     * Parses the phone input with the selected country's ISO code as the default region, then
     * formats the result. On a NumberParseException the stack trace is printed and "" is returned,
     * so callers that compare or send this value get an empty string. For example, "2015550123"
     * with ISO "US" in NATIONAL format gives "(201) 555-0123".
     */
    private String getFormattedPhoneNumber(PhoneNumberUtil.PhoneNumberFormat format) {
        String phoneNumber = "";
        Country country = countryCodePicker.getSelectedCountry();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            phoneNumber = phoneNumberUtil.format(phoneNumberUtil.parse(phoneNumberInput.getText(), country.getIso()), format);
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * The E.164 value is built from the selected country's phone code followed by the raw input
     * text, so the input must hold the number without its code, which is how strip and
     * extractPhoneNumber leave it.
     */
    private PhoneDetails buildPhoneDetails() {
        Country country = countryCodePicker.getSelectedCountry();
        return new PhoneDetails(country.getIso(),
                                PhoneUtils.toE164Format(country.getPhoneCode() + phoneNumberInput.getText().toString()),
                                country.getPhoneCode());
    }

    /**
     * Returns the national part of the stored number, used to prefill the phone input.
     */
    private String extractPhoneNumber(ContactDetails contact) {
        String result = null;
        // The E.164 form is used only when it and the country code are both non-empty and the code
        // occurs in it. Otherwise the plain phone field is returned as it is, even if it is null.
        if (contact.getPhoneDetails() != null &&
            !TextUtils.isEmpty(contact.getPhoneDetails().getE164Format()) &&
            !TextUtils.isEmpty(contact.getPhoneDetails().getCountryPhoneCode()) &&
            contact.getPhoneDetails().getE164Format().contains(
              contact.getPhoneDetails().getCountryPhoneCode())) {

            String e164Format = contact.getPhoneDetails().getE164Format();
            String countryPhoneCode = contact.getPhoneDetails().getCountryPhoneCode();
            LOGGER.debug("getPhoneNumber e164Format: " + e164Format + "; countryCode" + countryPhoneCode);
            // Cuts at the first occurrence of the code. With E.164 "+15550100" and code "+1",
            // indexOf gives 0 and the result is "5550100"; with code "1", indexOf gives 1 and the
            // result is the same.
            result = e164Format.substring(e164Format.indexOf(countryPhoneCode) + countryPhoneCode.length());
        } else {
            LOGGER.debug("getPhoneNumber fallback to the phone param" + contact.getPhone());
            result = contact.getPhone();
        }

        return result;
    }

    /**
     * Builds the profile to send. Only the field group of the current mode comes from the inputs,
     * and every other value is copied from riderProfile, so the hidden inputs never overwrite
     * stored data. In PHONE mode the phone is the NATIONAL form of the input ("" if it cannot be
     * parsed), paired with freshly built PhoneDetails.
     */
    private RiderProfile buildUpdatedProfile() {
        String firstName = (editFieldsType == EditFieldsType.NAME) ? firstNameInput.getText() : riderProfile
          .getName().getFirstName();
        String lastName = (editFieldsType == EditFieldsType.NAME) ? lastNameInput.getText() : riderProfile
          .getName().getLastName();
        String email = (editFieldsType == EditFieldsType.EMAIL) ? getEmailValue() : riderProfile.getContact().getEmail();
        String phone = (editFieldsType == EditFieldsType.PHONE) ? getFormattedPhoneNumber(PhoneNumberUtil.PhoneNumberFormat.NATIONAL) : riderProfile.getContact().getPhone();
        PhoneDetails phoneDetails = (editFieldsType == EditFieldsType.PHONE ) ? buildPhoneDetails() : riderProfile.getContact().getPhoneDetails();

        // The PersonName third argument is passed as null. The contact keeps the stored
        // mailing-list flag and the current emailCheckAccepted through buildContactDetails.
        return RiderProfileFactory
          .build(new PersonName(firstName, lastName, null),
                 buildContactDetails(email, phone, phoneDetails));
    }

    /**
     * Save button handler; all checks and the request run in validateAndSave.
     */
    private void onSaveClicked(View view) {
        validateAndSave();
    }

    private void onCountryCodeClicked() {
        openCountrySearch();
    }

    /**
     * Attached to all four inputs in onCreate, so any edit, even in a hidden input, re-evaluates
     * the Save button.
     */
    private void onFieldChanged(String text) {
        updateSaveButtonState();
    }

    /**
     * Each focus handler only refreshes the labels; which view changed focus, and in which
     * direction, is ignored.
     */
    private void onFirstNameFocusChanged(View v, boolean hasFocus) {
        updateFieldLabels();
    }

    private void onLastNameFocusChanged(View v, boolean hasFocus) {
        updateFieldLabels();
    }

    private void onEmailFocusChanged(View v, boolean hasFocus) {
        updateFieldLabels();
    }

    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        updateFieldLabels();
    }

    /**
     * This is the email value saved in EMAIL mode. When ProfileUtils reports no addable profiles,
     * the trimmed input is used. Otherwise the email on the loaded account is used and the input
     * is ignored, and null is returned if any link from the response down to the contact is
     * missing.
     */
    public String getEmailValue() {
        GetAccountResponse accountResponse = getAccountResponse();

        if (!ProfileUtils.hasAddableProfiles()) {
            return emailInput.getText().trim();
        } else if (accountResponse != null && accountResponse.getRiderAccount() != null && accountResponse
          .getRiderAccount().getRiderProfile() != null && accountResponse.getRiderAccount().getRiderProfile()
          .getContact() != null) {
            return accountResponse.getRiderAccount().getRiderProfile().getContact().getEmail();
        }

        return null;
    }

    /**
     * Opens the country list with the current country as an extra; the chosen country comes back
     * in onActivityResult under request code 2.
     */
    protected void openCountrySearch() {
        LOGGER.info("onSelectCountryCode");
        Intent intent = new Intent(this, CountrySearchActivity.class);
        intent.putExtra("original.country.extra", countryCodePicker.getSelectedCountry());
        startActivityForResultDefault(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOGGER.debug("onActivityResult()");
        // Only RESULT_OK results are handled here; other result codes go straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    LOGGER.info("Country code is selected");
                    // A null country leaves the picker unchanged. Otherwise focus moves to the
                    // number, and setSelectedCountry updates the picker and the number formatting
                    // together.
                    Country country = (Country) data.getSerializableExtra("result.selected.country.extra");
                    if (country != null) {
                        phoneNumberInput.requestFocus();
                        setSelectedCountry(country);
                    }
                    break;
                case 376:
                    // Request code 376 is the verification-code screen opened by
                    // openVerificationCodeActivity. Its OK result is passed on unchanged to this
                    // screen's caller, and this screen closes.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
        // super runs for every result, whether it was handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before any view setup, because the mode picks the title and the
        // visible layouts and the profile fills the inputs.
        if (getIntent().hasExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE")) {
            editFieldsType = (EditFieldsType) getIntent().getSerializableExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE");
        }
        if (getIntent().hasExtra("via.rider.activities.EditAccountActivity.EXTRA_RIDER_PROFILE")) {
            riderProfile = (RiderProfile) getIntent().getSerializableExtra("via.rider.activities.EditAccountActivity.EXTRA_RIDER_PROFILE");
        }

        firstNameLayout = findViewById(R.id.firstName);
        // The first name is not passed through configureInputField, so it gets no Next IME action
        // or key handler; the other three inputs do.
        firstNameInput = (PlexInputFieldView) findViewById(R.id.firstNameView);

        lastNameLayout = findViewById(R.id.lastName);
        lastNameInput = configureInputField(findViewById(R.id.lastNameView));

        emailLayout = findViewById(R.id.email);
        emailInput = configureInputField(findViewById(R.id.emailView));

        phoneNumberLayout = findViewById(R.id.phoneNumber);
        countryCodePicker = findViewById(R.id.countryCodePickerView);
        phoneNumberInput =   findViewById(R.id.phoneNumberInputFieldView);
        phoneNumberInput.setPlaceholder(getString(R.string.profile_phone_number));
        // configureInputField returns the field it sets up; here the return value is not needed
        // because the field is already assigned.
        configureInputField(phoneNumberInput);

        progressLayout = findViewById(R.id.progress_layout);
        submitButton = (CustomButton) findViewById(R.id.btnAction);
        toolbarTitleView = (CustomTextView) findViewById(R.id.toolbar_title);

        if (submitButton != null) {
            submitButton.setOnClickListener(v -> onSaveClicked(v)
            );
        }

        toolbarTitleView.setText(getString(editFieldsType.getToolbarTitle()));

        // Without a profile the inputs stay empty and Save is not disabled here;
        // updateSaveButtonState then does nothing either.
        if (riderProfile != null) {
            PersonName name = riderProfile.getName();
            //set edit texts
            firstNameInput.setText(name.getFirstName());
            lastNameInput.setText(name.getLastName());
            emailInput.setText(riderProfile.getContact().getEmail());
            ContactDetails contact = riderProfile.getContact();
            String phoneNumber = extractPhoneNumber(contact);
            // The input is replaced only when its text differs from the extracted number, and then
            // with the PhoneUtils.stripNonDigits form of that number.
            if (phoneNumberInput.getText() != null && !phoneNumberInput.getText().equals(phoneNumber)) {
                phoneNumberInput.setText(PhoneUtils.stripNonDigits(phoneNumber));
            }
            phoneNumberInput.setKeyboardTypePlexInputField(PlexInputFieldView.KeyboardTypePlexInputField.NUMBER);


            // The stored ISO code selects the country and the phone-number transformation; without
            // phone details, the configured default country is selected.
            setSelectedCountry(PhoneUtils.findCountryByIso(this, contact.getPhoneDetails() != null ? contact.getPhoneDetails().getISOCountryCode() : null));
            // Save starts disabled because nothing has been edited yet; updateSaveButtonState
            // enables it after a change.
            submitButton.setEnabled(false);
        }

        countryCodePicker.setOnCountryCodeClicked( () -> onCountryCodeClicked());

        // The change listeners are attached after the inputs are filled, so the initial values do
        // not pass through onFieldChanged.
        Arrays.asList(firstNameInput, lastNameInput, emailInput, phoneNumberInput)
                .forEach(inputView -> inputView.setOnChange(this::onFieldChanged));

        firstNameInput.setOnFocusChangeListener((v, hasFocus) -> onFirstNameFocusChanged(v, hasFocus));
        lastNameInput.setOnFocusChangeListener((v, hasFocus) -> onLastNameFocusChanged( v, hasFocus));
        emailInput.setOnFocusChangeListener((v, hasFocus) -> onEmailFocusChanged( v, hasFocus));



        firstNameInput.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.FIRST_NAME);
        lastNameInput.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.LAST_NAME);
        emailInput.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.EMAIL);
        // Phone autofill asks for the number without the country code, and the converter on the
        // next lines strips the code if it arrives anyway.
        phoneNumberInput.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.PHONE_NUMBER_WITHOUT_CODE);

        phoneNumberInput.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChanged(v, hasFocus));
        phoneNumberInput.setAutofillConverter(value -> strip(value));

        emailNotificationView = (CustomTextView) findViewById(R.id.tvEmailNotification);
        // Hidden by default; only the EMAIL branch below can show it.
        emailNotificationView.setVisibility(View.GONE);

        // Only the current mode's layouts are shown. The hidden inputs still hold the stored
        // values, and the Save check requires them to be non-empty.
        switch (editFieldsType) {
            case NAME:
                firstNameLayout.setVisibility(View.VISIBLE);
                lastNameLayout.setVisibility(View.VISIBLE);
                phoneNumberLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
                break;
            case PHONE:
                firstNameLayout.setVisibility(View.GONE);
                lastNameLayout.setVisibility(View.GONE);
                phoneNumberLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.GONE);
                break;
            case EMAIL:
                firstNameLayout.setVisibility(View.GONE);
                lastNameLayout.setVisibility(View.GONE);
                phoneNumberLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                GetAccountResponse accountResponse = getAccountResponse();
                // The notification appears only when the account's email verification state is
                // VERIFIED; a null response or a null state keeps it hidden.
                if (accountResponse != null && accountResponse.getRiderAccount().getEmailVerificationState() != null
                  && VerificationState.VERIFIED.equals(accountResponse.getRiderAccount().getEmailVerificationState().getState())) {
                    emailNotificationView.setVisibility(View.VISIBLE);
                } else {
                    emailNotificationView.setVisibility(View.GONE);
                }
                break;
        }

        // Labels are set here once every input exists; change and focus events set them again
        // later.
        updateFieldLabels();
    }

    /**
     * Enables Save only when the current mode's field differs from riderProfile and all four
     * inputs, hidden ones included, are non-empty after trimming. Each changed flag is ANDed with
     * its own mode, so a change in another mode's input cannot enable Save.
     */
    public void updateSaveButtonState() {
        if (riderProfile != null) {
            // A difference in either name part counts. The comparison is exact, so adding only
            // whitespace also counts as a change.
            boolean isNameChanged = !riderProfile.getName().getFirstName().equals(firstNameInput.getText())
              && editFieldsType == EditFieldsType.NAME || !riderProfile.getName().getLastName()
              .equals(lastNameInput.getText())
              && editFieldsType == EditFieldsType.NAME;
            // A change is detected when the NATIONAL-format number differs from the stored phone,
            // or when the selected country code differs from the stored one (or none is stored). An
            // unparsable input yields "", which counts as a change.
            boolean isPhoneChanged = !riderProfile.getContact().getPhone().trim().equals(getFormattedPhoneNumber(PhoneNumberUtil.PhoneNumberFormat.NATIONAL))
              && editFieldsType == EditFieldsType.PHONE
              || (riderProfile.getContact().getPhoneDetails() == null
              || !riderProfile.getContact().getPhoneDetails().getCountryPhoneCode()
              .equals(countryCodePicker.getSelectedCountry().getPhoneCode()))
              && editFieldsType == EditFieldsType.PHONE;
            // An email change counts only when ProfileUtils reports no addable profiles, which
            // matches getEmailValue ignoring the input in the other case.
            boolean isEmailChanged =
              !ProfileUtils.hasAddableProfiles() && !riderProfile.getContact().getEmail()
                .equals(emailInput.getText())
                && editFieldsType == EditFieldsType.EMAIL;

            // Example: in NAME mode, changing "Ana" to "Anna" with the stored last name, phone and
            // email present enables Save, and clearing the last name disables it again.
            submitButton.setEnabled((isNameChanged
              || isPhoneChanged
              || isEmailChanged)
              && firstNameInput.getText().trim().length() > 0
              && lastNameInput.getText().trim().length() > 0
              && phoneNumberInput.getText().trim().length() > 0
              && emailInput.getText().trim().length() > 0);
        }

        updateFieldLabels();
    }

    /**
     * Contact sent with every update: the given email, phone and details, the stored mailing-list
     * subscription, and emailCheckAccepted.
     */
    protected ContactDetails buildContactDetails(
       String email,
       String phone,
       PhoneDetails phoneDetails) {
        return new ContactDetails(email, phone, phoneDetails, riderProfile.getContact().isSubscribedToMailingList(),
                                  emailCheckAccepted);
    }

    // PHONE NUMBER VERIFICATION

    private void continueSave() {
        // A phone edit must pass the server's validity check, and possibly SMS verification,
        // before the profile is saved; the other modes save directly.
        if (EditFieldsType.PHONE.equals(editFieldsType)) {
            verifyPhoneNumber(buildPhoneDetails());
        } else {
            sendProfileUpdateRequest();
        }
    }

    /**
     * Retry action of the empty-phone dialog: re-enables Save and brings the keyboard up on the
     * phone input.
     */
    private void onPhoneEntryRetry(DialogInterface dialog, int which) {
        submitButton.setEnabled(true);
        phoneNumberInput.requestFocus();
        KeyboardUtils.showKeyboard(this);
    }

    /**
     * Dialog action that only re-enables Save; validateAndSave passes it to the offline dialog.
     */
    private void onDialogEnableSave(DialogInterface dialog, int which) {
        submitButton.setEnabled(true);
    }

    /**
     * Verification code request returned
     *
     * @param phoneDetails details of the phone that is associated with the rider including country and
     *                     proper phone number format
     */
    private void onVerificationCodeSent(PhoneDetails phoneDetails, VerificationResponse response) {
        LOGGER.debug("SMSVerification: verification code requested");
        // Progress is hidden on both outcomes. When isSuccess is false nothing else happens and
        // the rider stays on this screen.
        progressLayout.setVisibility(View.GONE);
        if (response.isSuccess()) {
            // The SMS code request is logged for the edit-profile flow before the code screen
            // opens.
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new RequestSmsVerificationCodeAnalyticsLog(false, VerificationType.SMS, PhoneVerificationFlow.EDIT_PROFILE, getSignUpTypeValue()));
            openVerificationCodeActivity(phoneDetails, false);
        }
    }

    /**
     * Verification code request failed
     */
    private void onVerificationCodeError(PhoneDetails phoneDetails, APIError error) {
        LOGGER.debug("SMSVerification: request verification code error");
        progressLayout.setVisibility(View.GONE);
        try {
            // The inherited handleErrorWithUpdate either handles the error or throws. A
            // PhoneVerificationGeneralError leads to the support dialog with the current
            // credentials (or null), and any other throwable leads to the generic error dialog.
            handleErrorWithUpdate(error, AccessFromScreenEnum.SmsVerification);
        } catch (PhoneVerificationGeneralError e) {
            showPhoneVerificationError(credentialsRepository.getCredentials().orElse(null), phoneDetails, error);
        } catch (Throwable e) {
            showErrorDialog(error, null);
        }
    }

    /**
     * Dialog action with no effect, given to the phone verification error dialog.
     */
    private static void noOpDialogClick(DialogInterface dialog, int which) {
        // intentionally empty
    }

    /**
     * Error path of the profile update request. Rethrowing the error lets the catch clauses pick a
     * handler by type: suspicious email first, then auth errors, then any other APIError.
     */
    private class ProfileUpdateErrorListener implements ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            progressLayout.setVisibility(View.GONE);
            try {
                throw error;
            } catch (SuspiciousEmail e) {
                LOGGER.debug("SUSPICIOUS_EMAIL_CHECK, error = " + e.getMessage());
                // Asks the rider to confirm the flagged email. Yes resends with emailCheckAccepted
                // set; No clears the flag and returns focus to the email input.
                DialogUtils.showTwoButtonDialog(EditAccountInfoActivity.this, error.getMessage(),
                      getString(via.rider.infra.R.string.yes),
                      (dialog, which) -> onConfirmSuspiciousEmail(dialog, which),
                      getString(R.string.no_edit),
                      (dialog, which) -> onRejectSuspiciousEmail(dialog, which),
                      false);
            } catch (AuthError ae) {
                // Save is re-enabled before AuthErrorHandler.logoutOnAuthError receives the auth
                // failure.
                submitButton.setEnabled(true);
                AuthErrorHandler
                  .logoutOnAuthError(EditAccountInfoActivity.this, ae);
            } catch (APIError ae) {
                // Any other API error shows the generic dialog, and dismissing it re-enables Save.
                showErrorDialog(error, (dialog, which) -> onDismissError(dialog, which));
            }
        }

        private void onDismissError(DialogInterface dialog, int which) {
            submitButton.setEnabled(true);
        }

        private void onRejectSuspiciousEmail(DialogInterface dialog, int which) {
            submitButton.setEnabled(true);
            emailCheckAccepted = false;
            emailInput.requestFocus();
            KeyboardUtils.showKeyboard(EditAccountInfoActivity.this);
        }

        private void onConfirmSuspiciousEmail(DialogInterface dialog, int which) {
            submitButton.setEnabled(true);
            emailCheckAccepted = true;
            // The resend rebuilds the profile from the current inputs, now with emailCheckAccepted
            // set to true.
            sendProfileUpdateRequest();
        }

    }

    /**
     * If user taps the IME Next action and the submit button is enabled then start saving
     *
     * @param actionId type of IME action
     */
    private void onImeAction(int actionId) {
        // Any other action, or Next while Save is disabled, is ignored, so the keyboard cannot
        // start a save the button would not allow.
        if (actionId == EditorInfo.IME_ACTION_NEXT && submitButton.isEnabled()) {
            validateAndSave();
        }
    }

    /**
     * Success callback of CheckNewPhoneValidRequest. The server's optional message is only logged,
     * and isShouldVerifyPhone chooses between SMS verification and saving directly. The progress
     * layout stays visible into either path.
     */
    private void onNewPhoneValid(PhoneDetails phoneDetails, NewPhoneValidResponse newPhoneValidResponse) {
        LOGGER.debug("SMSVerification: new phone number is valid");
        if (!TextUtils.isEmpty(newPhoneValidResponse.getMessage())) {
            LOGGER.debug("SMSVerification: optional message is not empty: " + newPhoneValidResponse.getMessage());
        }
        if (newPhoneValidResponse.isShouldVerifyPhone()) {
            requestPhoneVerification(phoneDetails);
        } else {
            sendProfileUpdateRequest();
        }
    }

    /**
     * Invalid number: progress is hidden and the server's error is shown; the Save button is left
     * as it is.
     */
    private void onNewPhoneInvalid(APIError apiError) {
        LOGGER.debug("SMSVerification: new phone number is not valid");
        progressLayout.setVisibility(View.GONE);
        showErrorDialog(apiError, null);
    }

    /**
     * The code screen gets the phone details, a profile built now from the inputs, and the
     * edit-profile flow. Its result comes back with request code 376 and is handled in
     * onActivityResult.
     */
    private void openVerificationCodeActivity(PhoneDetails phoneDetails, boolean triggeredByRider) {
        Intent intent = new Intent(this, EnterVerificationCodeActivity.class);
        intent.putExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO", phoneDetails);
        intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_UPDATED_RIDER_INFO", buildUpdatedProfile());
        intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW", PhoneVerificationFlow.EDIT_PROFILE);
        intent.putExtra("triggered_by_rider", triggeredByRider);
        startActivityForResultDefault(intent, 376);
    }


    /**
     * Entry point of every save, from the Save button and from the Next key. The keyboard is
     * hidden first. When offline, a connection dialog appears whose action re-enables Save.
     */
    private void validateAndSave() {
        KeyboardUtils.hideKeyboard(EditAccountInfoActivity.this, firstNameInput);

        if(!ConnectivityUtils.isConnected(this)){
            DialogUtils.showConnectionErrorDialogWithAction(this, this::onDialogEnableSave);
        } else {
            // An empty phone input blocks saving in every mode, not only PHONE, because this check
            // runs before continueSave looks at the mode.
            if (TextUtils.isEmpty(phoneNumberInput.getText())) {
                DialogUtils.showMessageDialogWithAction(this,
                                                        getString(R.string.phone_verification_error),
                                                        this::onPhoneEntryRetry);
            } else {
                continueSave();
            }
        }
    }

    private void requestPhoneVerification(PhoneDetails phoneDetails) {
        // With the debug menu on, the code screen opens without requesting a code. Otherwise
        // LoginProvider requests an SMS code for the E.164 number and country code, and both
        // callbacks carry the same phoneDetails into the code screen or the error handling.
        if(screenSettingsManager.isDebugMenuEnabled()) {
            // fake mechanism opens the code screen without requesting an SMS
            LOGGER.debug("SMSVerification: fake verification mechanism");
            openVerificationCodeActivity(phoneDetails, false);
        }else {
            LoginProvider.obtain(this)
                    .requestVerification(phoneDetails.getE164Format(),
                            phoneDetails.getCountryPhoneCode(),
                            VerificationType.SMS,
                            verificationResponse -> onVerificationCodeSent(phoneDetails, verificationResponse),
                            error -> onVerificationCodeError(phoneDetails, error));
        }
    }

    /**
     * Keeps the picker and the input's display formatting in step; the transformation reads the
     * phone code back from the picker after setting the country.
     */
    private void setSelectedCountry(Country country) {
        countryCodePicker.setSelectedCountry(country);
        phoneNumberInput.setVisualTransformation(new DefaultPhoneNumberTransformation(countryCodePicker.getSelectedCountry().getPhoneCode()));
    }

    // Sets the Next IME action and its key handling on an input field
    private PlexInputFieldView configureInputField(PlexInputFieldView field){
        // Gives the field a Next keyboard action whose key events go to onImeAction, so Next can
        // start a save.
        field.setImeActionPlexInputField(PlexInputFieldView.ImeActionPlexInputField.NEXT);
        field.setOnKeyEvent(actionId -> onImeAction(actionId));
        return field;
    }

    // Show the phone verification error dialog
    private void showPhoneVerificationError(WhoAmI credentials, PhoneDetails phoneDetails, APIError originalError){
        // The dialog text is the verify_phone_email_edit resource filled with the Base64 rider id
        // (or the "unknown" string without credentials), the E.164 number, the app version name
        // and code, and the city id. The ProgressCallback shows the progress layout on start and
        // hides it on finish.
        DialogUtils.showPhoneVerificationErrorDialog(this,
                getString(R.string.verify_phone_email_edit,
                        TextUtils2.base64Encode(credentials != null ? credentials.getId() : getString(R.string.unknown)),
                        phoneDetails.getE164Format(),
                        DeviceInfo.getAppVersionName(this),
                        DeviceInfo.getAppVersionCode(this),
                        getCityId()),
                (PhoneVerificationGeneralError) originalError,
                new ProgressCallback() {
                    @Override
                    public void onFinish() {
                        progressLayout.setVisibility( View.GONE);
                    }
                    @Override
                    public void onStart() {
                        progressLayout.setVisibility( View.VISIBLE);
                    }
                },
             EditAccountInfoActivity::noOpDialogClick);
    }

    /**
     * Sets the same fixed labels on every call, whatever the focus or the content.
     */
    private void updateFieldLabels(){
        firstNameInput.setLabel(getString(R.string.prompt_first_name));
        lastNameInput.setLabel(getString(R.string.prompt_last_name));
        emailInput.setLabel(getString(R.string.prompt_email));
    }

    /**
     * Success path of the update request; it ends the screen with RESULT_OK.
     */
    private class ProfileUpdateListener implements ResponseListener<UpdateProfileResponse> {


        @Override
        public void onResponse(UpdateProfileResponse updateProfileResponse) {
            // The server's profile replaces riderProfile and is pushed to the shared account data,
            // and its email is stored through LoginEmailRepository, before the inherited update
            // helpers receive it.
            riderProfile = updateProfileResponse.getRiderProfile();
            accountDataManager.updateProfile(riderProfile);
            new LoginEmailRepository(EditAccountInfoActivity.this)
              .save(riderProfile.getContact().getEmail());
            updateRiderProfile(updateProfileResponse.getRiderProfile());
            setZendeskIdentity(updateProfileResponse.getRiderProfile());
            progressLayout.setVisibility(View.GONE);
            // The result intent carries the server message and announcement only when present, so
            // the caller must treat both extras as optional.
            Intent intent = new Intent();

            //pass the server message back to the caller
            if(!TextUtils.isEmpty(updateProfileResponse.getMessage())) {
                intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE", updateProfileResponse.getMessage());
            }

            if(updateProfileResponse.getAnnouncement() != null){
                intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT", updateProfileResponse.getAnnouncement());
            }
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * The progress shown here is hidden by both listeners. The profile is built at send time from
     * the current inputs, so the suspicious-email resend also picks up the latest values.
     */
    private void sendProfileUpdateRequest() {
        progressLayout.setVisibility(View.VISIBLE);
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(
                getCredentialsOrRedirect(),
                getCityId(),
                buildUpdatedProfile(),
                getClientInfo(),
                new ProfileUpdateListener(),
                new ProfileUpdateErrorListener());

        updateProfileRequest.send();
    }

    private void verifyPhoneNumber(PhoneDetails phoneDetails) {
        // Without stored credentials, DrawableUtils.logout is called and no request is sent. When
        // offline, the connection dialog has no action, so the button state is left as it is.
        // Otherwise the server gets the NATIONAL form of the number and the PhoneDetails, and
        // answers through onNewPhoneValid or onNewPhoneInvalid.
        Optional<WhoAmI> credentialsOptional = credentialsRepository.getCredentials();
        if (credentialsOptional.isPresent()) {
            if (ConnectivityUtils.isConnected(this)) {
                progressLayout.setVisibility(View.VISIBLE);
                CheckNewPhoneValidRequest newPhoneValidRequest = new CheckNewPhoneValidRequest(
                        credentialsOptional.get(),
                        getCityId(),
                        getClientInfo(),
                        getFormattedPhoneNumber(PhoneNumberUtil.PhoneNumberFormat.NATIONAL),
                        phoneDetails,
                        response -> onNewPhoneValid(phoneDetails, response),
                        error -> onNewPhoneInvalid(error));
                newPhoneValidRequest.send();
            } else {
                DialogUtils.showConnectionErrorDialogWithAction(this, null);
            }
        } else {
            DrawableUtils.logout(this);
        }
    }
}
