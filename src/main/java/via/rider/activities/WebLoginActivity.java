package via.rider.activities;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModelProvider;

import via.rider.features.splash.SplashActivity;
import via.rider.frontend.request.GetExternalLoginValidateRequest;
import via.rider.frontend.response.ExternalLoginValidateResponse;
import via.rider.model.viewModel.DefaultExternalSignInViewModel;

/**
 * Logs the rider in on the integration's web page; when the page reaches the redirect URL, the
 * result (the redirect URL with its code or token) is handed back to the caller. Opened for the
 * "auth" deep link (the integration's login sending the rider back), the URL's token is the
 * result: the server validates it and the rider is signed in.
 */
public class WebLoginActivity extends BaseWebViewActivity {

    public static final String EXTRA_INTEGRATION_NAME = "via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_NAME";
    public static final String EXTRA_INTEGRATION_TYPE = "via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_TYPE";
    public static final String EXTRA_IS_SSO_LOGIN_RESULT = "via.rider.activities.BaseWebViewActivity.EXTRA_IS_SSO_LOGIN_RESULT";

    @Override
    protected void onRedirectUrlReached(Uri url) {
        if (getIntent().getBooleanExtra(EXTRA_IS_SSO_LOGIN_RESULT, false)) {
            validateSsoLogin(url.getQueryParameter("token"));
            return;
        }
        Intent data = new Intent().setData(url);
        data.putExtra(EXTRA_INTEGRATION_NAME, getIntent().getStringExtra(EXTRA_INTEGRATION_NAME));
        data.putExtra(EXTRA_INTEGRATION_TYPE, getIntent().getStringExtra(EXTRA_INTEGRATION_TYPE));
        setResult(RESULT_OK, data);
        finish();
    }

    private void validateSsoLogin(String token) {
        DefaultExternalSignInViewModel signIn = new ViewModelProvider(this).get(DefaultExternalSignInViewModel.class);
        String integrationName = getIntent().getStringExtra(EXTRA_INTEGRATION_NAME);
        setProgressVisible(true);
        new GetExternalLoginValidateRequest(null, getCityId(), getClientInfo(), integrationName, token,
                response -> onSsoLoginValidated(signIn, integrationName, response),
                error -> signIn.showError(null, this, ignored -> finish())).send();
    }

    /** A known rider is signed in and the app starts again; otherwise the server's error shows. */
    private void onSsoLoginValidated(DefaultExternalSignInViewModel signIn, String integrationName, ExternalLoginValidateResponse response) {
        setProgressVisible(false);
        if (response.getExistingRiderAccount() == null) {
            signIn.showError(response.getError(), this, ignored -> finish());
            return;
        }
        signIn.onExistingUser(this, response.getExistingRiderAccount(), credentialsRepository, loginEmailRepository);
        signIn.trackWebLoginSuccess(false, "manual", integrationName,
                String.valueOf(response.getExistingRiderAccount().getWhosAsking().getId()));
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
