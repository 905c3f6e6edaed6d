package via.rider.activities;

import via.rider.dialog.DefaultAnnouncementDialog;

/**
 * Answers the announcement a failed login carries: whichever button the rider taps, the login
 * buttons are made usable again so the rider can retry.
 */
class LoginAnnouncementListener implements DefaultAnnouncementDialog.AnnouncementListener {
    final LoginActivity loginActivity;

    LoginAnnouncementListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onPositiveClicked() {
        loginActivity.restoreLoginButtons();
    }

    @Override
    public void onNegativeClicked() {
        loginActivity.restoreLoginButtons();
    }
}
