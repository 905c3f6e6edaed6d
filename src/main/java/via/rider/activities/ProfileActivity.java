package via.rider.activities;

import via.rider.features.delete_account.repository.DeleteAccountRepository;
import via.rider.features.heartbeat.HeartBeatManager;

/**
 * The rider's profile screen; logging out goes through {@code ProfileActivityKt.logoutRequest}.
 */
public class ProfileActivity extends ProfileInjectingActivity {

    DeleteAccountRepository deleteAccountRepository;
    HeartBeatManager heartbeatManager;

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }
}
