/*
 * Runs the change-password screen: two password fields, a Next button and a progress overlay. Text
 * watchers enable Next only while both fields hold text, and focus changes toggle each field's
 * floating label and hint. Tapping Next makes the button unclickable and, when online with stored
 * credentials, sends a ChangePasswordRequest whose success or failure callback shows a dialog;
 * each dialog's dismiss handler makes Next clickable again. When the screen was opened from the
 * forgot-password path, a successful change restarts the app at the splash screen, and any other
 * finish goes back to the login page.
 */
package via.rider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ridewithvia.mts.maricopamet.R;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.authentication.LogoutSuccessAnalyticsLog;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.EmptyTextWatcher;
import via.rider.features.splash.SplashActivity;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.ContactDataInvalid;
import via.rider.frontend.request.ChangePasswordRequest;
import via.rider.frontend.response.ChangePasswordResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.Optional;
import via.rider.util.DialogUtils;
import via.rider.util.DrawableUtils;
import via.rider.util.login.LoginFlow;

public class ChangePasswordActivity extends BaseToolbarActivity implements View.OnFocusChangeListener {
    private CustomEditText currentPasswordEditText;
    private CustomTextView currentPasswordLabel;
    private CustomEditText newPasswordEditText;
    private CustomTextView newPasswordLabel;
    private View nextButton;
    private View progressLayout;
    /**
     * The two password fields in one read-only list, so each text watcher can check every field
     * rather than only the one it is attached to.
     */
    private List<EditText> editTexts;
    private static final ViaLogger logger = ViaLogger.getLogger(ChangePasswordActivity.class);

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.change_password;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Reads a launch flag that defaults to false. finish() and the success dismiss handler both
     * check it, and the dismiss handler clears it.
     */
    private boolean isStartedFromForgotPassword() {
        return getIntent().getBooleanExtra("via.rider.activities.ChangePasswordActivity.START_FROM_FORGOT_PASSWORD", false);
    }

    @Override
    public void finish() {
        // When the flag is still set, finish() opens the login page, so leaving this screen from
        // the forgot-password path lands on login.
        if (isStartedFromForgotPassword()) {
            LoginFlow.openLoginPage(ChangePasswordActivity.this, LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.ForgotPassword, progressShown -> setProgressVisible(progressShown));
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentPasswordEditText = (CustomEditText) this.findViewById(R.id.etCurrentPassword);
        this.currentPasswordEditText.setOnFocusChangeListener(this);
        this.currentPasswordLabel = (CustomTextView) this.findViewById(R.id.tvLabelCurrentPassword);
        this.newPasswordEditText = (CustomEditText) this.findViewById(R.id.etNewPassword);
        this.newPasswordEditText.setOnFocusChangeListener(this);
        this.newPasswordLabel = (CustomTextView) this.findViewById(R.id.tvLabelNewPassword);
        this.nextButton = this.findViewById(R.id.tvNext);
        this.nextButton.setOnClickListener(this::onNextClicked);
        this.progressLayout = this.findViewById(R.id.progress_layout);
        // Must be built before addTextWatchers(), which iterates this list.
        this.editTexts = Collections.unmodifiableList(Arrays.asList(this.currentPasswordEditText,
                this.newPasswordEditText));
        addTextWatchers();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateFieldLabels();
    }

    private void setProgressVisible(boolean visible) {
        this.progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Next is made unclickable before anything else so a second tap cannot send a duplicate
     * request. It is made clickable again when offline, or by each dialog's dismiss handler.
     */
    public void submitChangePassword()
    {
        nextButton.setClickable(false);
        KeyboardUtils.hideKeyboard(ChangePasswordActivity.this, currentPasswordEditText);

        // When offline this returns early, and Next is made clickable again so the rider can retry.
        if (!ConnectivityUtils.isConnected(ChangePasswordActivity.this)) {
            nextButton.setClickable(true);
            DialogUtils.showConnectionErrorDialogWithAction(ChangePasswordActivity.this, null);
            return;
        }

        progressLayout.setVisibility(View.VISIBLE);

        Optional<WhoAmI> optionalCredentials = credentialsRepository.getCredentials();

        if(optionalCredentials.isPresent()) {
            logger.debug("ChangePassword: request change password");

            // Sends the stored identity, city, client info and both raw field values. The response
            // and error lambdas are the only paths that hide the progress overlay again.
            ChangePasswordRequest request = new ChangePasswordRequest(optionalCredentials.get(),
                    getCityId(), currentPasswordEditText.getText().toString(),
                    newPasswordEditText.getText().toString(), getClientInfo(),
                    (ChangePasswordResponse changePasswordResponse) -> this.onPasswordChanged(changePasswordResponse),
                    (APIError error) -> this.onChangePasswordFailed(error));
            request.send();
        } else {
            // With no stored credentials no request is made; the rider is logged out instead.
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new LogoutSuccessAnalyticsLog("/account/rider/password/change"));
            DrawableUtils.logout(ChangePasswordActivity.this);
        }
    }

    private void onNextClicked(View view) {
        submitChangePassword();
    }

    private void onChangePasswordFailed(APIError error) {
        logger.debug("ChangePassword: password not changed");
        progressLayout.setVisibility(View.GONE);
        // Rethrow to dispatch on the concrete error type
        try {
            throw error;
        } catch (AuthError e) {
            DialogUtils.showMessageDialogWithAction(this, e.getMessage(), (dialog, which)-> onAuthErrorDismissed(dialog, which));
        } catch(ContactDataInvalid e) {
            DialogUtils.showMessageDialogWithAction(this, e.getMessage(), (dialog, which)-> onContactDataInvalidDismissed(dialog, which));
        }catch(APIError e) {
            showErrorDialog(e, (dialog, which) -> onApiErrorDismissed(dialog,which));
        }
    }

    private void onAuthErrorDismissed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
    }

    private void onApiErrorDismissed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
    }

    private void onContactDataInvalidDismissed(DialogInterface dialog, int which) {
        // Clearing both fields fires the text watchers, which disable Next. So although Next is
        // made clickable below, it stays disabled until the rider types into both fields again.
        currentPasswordEditText.setText("");
        newPasswordEditText.setText("");
        currentPasswordEditText.requestFocus();
        nextButton.setClickable(true);
    }

    private void onPasswordChanged(ChangePasswordResponse response) {
        logger.debug("ChangePassword: password changed");
        progressLayout.setVisibility(View.GONE);
        WhoAmI credentials = response.getNewIdentity();
        // Replaces the stored id and auth token with the identity returned by the change.
        credentialsRepository.saveCredentials(credentials.getId(), credentials.getAuthToken());
        DialogUtils.showMessageDialogWithAction(this, response.getMessage(), (dialog, which)-> onPasswordChangedDialogDismissed(dialog, which));
    }

    private void onPasswordChangedDialogDismissed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
        if (isStartedFromForgotPassword()) {
            // The flag is cleared before finish() runs, so finish() skips opening the login page.
            // The splash screen, started with NEW_TASK and CLEAR_TASK, becomes the only screen
            // left in the task.
            getIntent().putExtra("via.rider.activities.ChangePasswordActivity.START_FROM_FORGOT_PASSWORD", false);
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityDefault(intent);
        }
        finish();
    }

    private void updateFieldLabels() {
        // A label shows when its field has text or focus, and is INVISIBLE rather than GONE, so it
        // keeps its space in the layout. Only focus changes call this method; typing alone does
        // not.
        currentPasswordLabel.setVisibility(currentPasswordEditText.getText().length() > 0 || currentPasswordEditText.hasFocus() ? View.VISIBLE : View.INVISIBLE);
        newPasswordLabel.setVisibility(newPasswordEditText.getText().length() > 0 || newPasswordEditText.hasFocus() ? View.VISIBLE : View.INVISIBLE);

        // The hint is cleared while the field is focused and restored from resources when focus
        // leaves.
        currentPasswordEditText.setHint(currentPasswordEditText.hasFocus() ? "" : getString(R.string.current_password));
        newPasswordEditText.setHint(newPasswordEditText.hasFocus() ? "" : getString(R.string.new_password));
    }

    private void addTextWatchers() {
        for(EditText currentEditText : editTexts) {
            currentEditText.addTextChangedListener(new EmptyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Next is enabled only if every field in the list is non-empty. For example,
                    // current "abc" and new "" gives false at the second field, so Next is
                    // disabled. Enabled tracks field content, while clickable separately blocks
                    // repeat taps during a request.
                    boolean currentEditTextValid = true;
                    for (EditText item : editTexts) {
                        if (item.length() <= 0) {
                            currentEditTextValid = false;
                            break;
                        }
                    }
                    nextButton.setEnabled(currentEditTextValid);
                }
            });
        }
    }
}
