package via.rider.activities;

import ridewithvia.mts.maricopamet.R;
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
        return R.layout.profile;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }
}
