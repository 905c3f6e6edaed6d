package via.rider.activities;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import via.rider.frontend.error.AuthError;
import via.rider.repository.AuthErrorRepositoryEntryPoint;
import via.rider.util.DrawableUtils;

/**
 * Handles an authentication error from the server: the rider is logged out and, once the app is back
 * at the splash screen, the stored error is shown to them in a dialog.
 */
public final class AuthErrorHandler {

    private AuthErrorHandler() {
    }

    /**
     * Keeps the error for the splash screen to show, then logs the rider out (which restarts at the
     * splash screen).
     */
    public static void logoutOnAuthError(ViaRiderBaseActivity activity, AuthError authError) {
        AuthErrorRepositoryEntryPoint.getAuthErrorRepository().setAuthError(authError);
        DrawableUtils.logout(activity);
    }

    /**
     * Shows the error's message; the listener runs when the rider confirms it.
     */
    public static void showAuthErrorDialog(Activity activity, AuthError authError,
                                           DialogInterface.OnClickListener onConfirm) {
        String message = authError.getErrorMessage() != null ? authError.getErrorMessage() : authError.getMessage();
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .show();
    }
}
