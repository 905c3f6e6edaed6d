/*
 * Typing an email enables Next. Next blocks further clicks, hides the keyboard, checks
 * connectivity, shows progress and sends the reset request. On success the server's message is
 * shown, and confirming it ends the screen with RESULT_OK. When the device is offline or the
 * request fails, an error dialog appears, and dismissing it makes Next clickable again.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import ridewithvia.mts.maricopamet.R;
import via.rider.components.EmptyTextWatcher;
import via.rider.frontend.request.ForgotPasswordRequest;
import via.rider.frontend.response.ForgotPasswordResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.util.DialogUtils;

/**
 * Asks the server to send a password reset to the email the rider types. Once the server's message
 * is confirmed the screen ends with RESULT_OK, which the login screen opened it for (request code
 * 1).
 */
public class ForgotPasswordActivity extends BaseToolbarActivity {
    private static final ViaLogger logger = ViaLogger.getLogger(ForgotPasswordActivity.class);

    private EditText emailEditText;
    private View nextButton;
    private View progressLayout;

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailEditText = findViewById(R.id.email);
        nextButton = findViewById(R.id.tvNext);
        progressLayout = findViewById(R.id.progress_layout);
        // Next is enabled only while an email is typed.
        emailEditText.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                nextButton.setEnabled(editable.length() > 0);
            }
        });
        nextButton.setOnClickListener(this::onNextClicked);
    }

    private void onNextClicked(View view) {
        // Stops a second request while one is pending. Only onErrorDismissed restores
        // clickability; the success path finishes the screen instead.
        nextButton.setClickable(false);
        KeyboardUtils.hideKeyboard(this, emailEditText);
        // When offline no request is sent and the progress layout is never shown.
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionErrorDialogWithAction(this, this::onErrorDismissed);
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        logger.debug("ForgotPassword: request password reset");
        // The email is sent exactly as typed, with the client info and city id; the second
        // argument is null.
        new ForgotPasswordRequest(emailEditText.getText().toString(), null, getClientInfo(), getCityId(),
                this::onResetRequested, this::onResetFailed).send();
    }

    private void onResetRequested(ForgotPasswordResponse response) {
        // Progress is hidden before the dialog opens, on both the success and the failure path.
        progressLayout.setVisibility(View.GONE);
        DialogUtils.showMessageDialogWithAction(this, response.getMessage(), this::onResetConfirmed);
    }

    private void onResetFailed(APIError error) {
        progressLayout.setVisibility(View.GONE);
        showErrorDialog(error, this::onErrorDismissed);
    }

    private void onResetConfirmed(DialogInterface dialog, int which) {
        // Set only after the rider confirms the server's message, so leaving by back yields no
        // RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void onErrorDismissed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
    }
}
