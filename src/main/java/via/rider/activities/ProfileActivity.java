/*
 * Builds the profile screen in onCreate by wiring every row to its action and observing the
 * account. Each change to the account's live data redraws the name, phone, email and profile list.
 * A StateViewModel drives the progress bar for the resend, delete and logout requests. Editing
 * returns under request code 1 and privacy settings under code 2, and onActivityResult handles
 * both. Logging out finishes the screen with RESULT_OK.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ridewithvia.mts.maricopamet.R;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.adapters.PaymentProfileAdapter;
import via.rider.components.calendar.EmailVerificationResendView;
import via.rider.features.common.viewmodel.StateViewModel;
import via.rider.features.consent_manager.activity.ConsentManagerEditActivity;
import via.rider.features.consent_manager.analytics.ConsentManagerEditScreenSource;
import via.rider.features.consent_manager.usecase.ConsentProfileUpdater;
import via.rider.features.delete_account.repository.DeleteAccountRepository;
import via.rider.features.delete_account.usecase.DeleteAccountLauncher;
import via.rider.features.delete_account.viewmodel.DeleteAccountViewModel;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.request.ResendEmailVerificationRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.util.DialogUtils;
import via.rider.util.ProfileUtils;

/**
 * The rider's profile screen: the name, phone and e-mail (each opens its editing screen), the
 * password change, the profiles (personas), privacy settings, deleting the account and logging
 * out; logging out goes through {@code ProfileActivityKt.logoutRequest}.
 */
public class ProfileActivity extends ProfileInjectingActivity {

    /**
     * Read in onCreate, so both fields must be assigned before it runs or the delete view model
     * gets null.
     */
    DeleteAccountRepository deleteAccountRepository;
    HeartBeatManager heartbeatManager;

    private StateViewModel progressViewModel;

    @Override
    public int getLayoutRes() {
        return R.layout.profile;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show and hide on this view model set the progress bar's visibility through the observer.
        progressViewModel = new ViewModelProvider(this).get(StateViewModel.class);
        progressViewModel.getVisibility().observe(this, visibility -> findViewById(R.id.progress_bar).setVisibility(visibility));
        findViewById(R.id.llName).setOnClickListener(v -> editAccountInfo(EditAccountInfoActivity.EditFieldsType.NAME));
        findViewById(R.id.llPhoneNumber).setOnClickListener(v -> editAccountInfo(EditAccountInfoActivity.EditFieldsType.PHONE));
        findViewById(R.id.llEmail).setOnClickListener(v -> editAccountInfo(EditAccountInfoActivity.EditFieldsType.EMAIL));
        findViewById(R.id.change_password_link).setOnClickListener(v -> startActivityDefault(new Intent(this, ChangePasswordActivity.class)));
        // Request code 2 sends the result into the consent branch of onActivityResult.
        findViewById(R.id.privacySettingsLayout).setOnClickListener(v -> startActivityForResultDefault(
                new Intent(this, ConsentManagerEditActivity.class).putExtra("intentSource", ConsentManagerEditScreenSource.menu), 2));
        // The delete prompt's view model sends the request through this screen's repositories.
        DeleteAccountViewModel deleteAccountViewModel = new ViewModelProvider(this).get(DeleteAccountViewModel.class);
        deleteAccountViewModel.setDeleteAccountRepository(deleteAccountRepository);
        deleteAccountViewModel.setRemoteRiderConfigurationRepository(riderConfigRepository);
        findViewById(R.id.tvDeleteAccount).setOnClickListener(v -> new DeleteAccountLauncher().showDeleteAccountPrompt(this, progressViewModel));
        findViewById(R.id.btnLogout).setOnClickListener(v -> logOut());
        ((RecyclerView) findViewById(R.id.rvProfiles)).setLayoutManager(new LinearLayoutManager(this));
        ((EmailVerificationResendView) findViewById(R.id.resendEmailView)).setResendButtonClickListener(v -> resendVerificationEmail());
        // The observer ignores the emitted value, and showAccount reads the data source again.
        AccountDataSource.get().getLiveData().observe(this, account -> showAccount());
    }

    private RiderProfile getRiderProfile() {
        GetAccountResponse account = AccountDataSource.get().getData().getValue();
        // Null when no account has loaded yet or when the account has no rider account.
        return account == null || account.getRiderAccount() == null ? null : account.getRiderAccount().getRiderProfile();
    }

    private void showAccount() {
        RiderProfile profile = getRiderProfile();
        // With no profile the text fields keep what they showed, but the resend view and the
        // profile list are still refreshed.
        if (profile != null) {
            ((TextView) findViewById(R.id.tvName)).setText(getString(R.string.profile_user_name,
                    profile.getName().getFirstName(), profile.getName().getLastName()));
            ((TextView) findViewById(R.id.cell_phone)).setText(profile.getContact().getPhone());
            ((TextView) findViewById(R.id.tvEmail)).setText(profile.getContact().getEmail());
        }
        ((EmailVerificationResendView) findViewById(R.id.resendEmailView)).updateVisibility(false);
        ((RecyclerView) findViewById(R.id.rvProfiles)).setAdapter(new PaymentProfileAdapter(this,
                ProfileUtils.buildProfileItems(true), true, item -> ProfileUtils.openProfileItem(this, item, true)));
    }

    /** The e-mail verification's resend; once sent, the view says so in place of its button. */
    private void resendVerificationEmail() {
        progressViewModel.show();
        // Both callbacks hide the progress bar, so it never stays visible after the request ends.
        new ResendEmailVerificationRequest(getWhoAmI(), getCityId(), getClientInfo(), response -> {
            progressViewModel.hide();
            ((EmailVerificationResendView) findViewById(R.id.resendEmailView)).updateVisibility(true);
        }, error -> {
            progressViewModel.hide();
            showErrorDialog(error, null);
        }).send();
    }

    private void editAccountInfo(EditAccountInfoActivity.EditFieldsType type) {
        RiderProfile profile = getRiderProfile();
        // Nothing opens until a profile has loaded.
        if (profile != null) {
            Intent intent = new Intent(this, EditAccountInfoActivity.class);
            intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE", type);
            intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_RIDER_PROFILE", profile);
            // Code 1 falls through to the message branch of onActivityResult and then to the
            // redraw.
            startActivityForResultDefault(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The privacy settings screen hands back the rider's consent choices; the profile keeps them.
        if (requestCode == 2) {
            // A cancel or a missing intent changes nothing, and the return skips the redraw at the
            // end.
            if (resultCode == RESULT_OK && data != null) {
                new ConsentProfileUpdater(null).updateProfile(this, (HashMap<String, String>) data.getSerializableExtra("result_consent_data"));
            }
            return;
        }
        // The editing screen passes the server's message on.
        if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE"))) {
            DialogUtils.showMessageDialogWithAction(this, data.getStringExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE"), null);
        }
        // Runs after every result other than privacy, cancels included, so the screen picks up any
        // edit.
        showAccount();
    }

    /** The server is told and the device forgets the rider; the map screen resets its session on RESULT_OK. */
    private void logOut() {
        progressViewModel.show();
        // The completion handler runs whether the request succeeded, failed or was cancelled. The
        // error is ignored, so the screen always closes with RESULT_OK. The handler may run off
        // the main thread, hence runOnUiThread.
        ProfileActivityKtKt.logoutRequest(this).invokeOnCompletion(error -> {
            runOnUiThread(() -> {
                progressViewModel.hide();
                setResult(RESULT_OK);
                finish();
            });
            // The Kotlin handler must return Unit, so this Java lambda returns it explicitly.
            return kotlin.Unit.INSTANCE;
        });
    }
}
