/*
 * Opens a chooser for writing a support email that carries compressed logs, the app version, the
 * user id and the ride id. sendEmailWithLogs first asks LogArchiver for an archive path, then
 * builds a mailto intent with a recipient fallback, attaches the file through
 * MailAttachmentHelper, fills the body, and wraps the result in a chooser that skips one excluded
 * package. An IllegalStateException while building or starting is reported and swallowed;
 * ActivityNotFoundException reaches the caller.
 */
package via.rider.features.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.DeviceInfo;

public class SupportEmailSender {

    private final ViaLogger logger = ViaLogger.getLogger(SupportEmailSender.class);

    private final Activity activity;
    private final ViaRiderApplication app;
    private final SupportEmailProvider emailProvider;
    private final LogArchiver logArchiver;

    public SupportEmailSender(Activity activity, ViaRiderApplication app, SupportEmailProvider emailProvider, LogArchiver logArchiver) {
        this.activity = activity;
        this.app = app;
        this.emailProvider = emailProvider;
        this.logArchiver = logArchiver;
    }

    /**
     * The recipient falls back from the argument, when null or blank, to emailProvider, and from
     * there to an empty string, so EXTRA_EMAIL always holds one entry.
     */
    private Intent buildEmailIntent(@Nullable WhoAmI whoAmI, @Nullable String supportEmail, @Nullable Long rideId, String logsPathAttachment) {
        logger.debug("getEmailActivityIntent; path: " + logsPathAttachment);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        if (supportEmail == null || supportEmail.isBlank()) {
            supportEmail = emailProvider.getSupportEmail();
        }

        if (supportEmail == null) {
            logger.warning("couldn't get a valid support email address");
            supportEmail = "";
        }

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});

        MailAttachmentHelper.attachFileToIntent(logsPathAttachment, emailIntent);

        // A null whoAmI uses the unregistered-user text; otherwise its id must be non-null for
        // toString.
        String userId = whoAmI != null ? whoAmI.getId().toString() : app.getLokaliseResources().getString(R.string.unregistered_user);

        // A null or negative ride id gives the unknown text: -1 becomes unknown, 42 becomes "42".
        String rideIdStr = (rideId == null || rideId < 0) ? app.getLokaliseResources().getString(R.string.unknown) : rideId.toString();

        emailIntent.putExtra(Intent.EXTRA_TEXT,
                app.getLokaliseResources().getString(R.string.about_mail_body_version,
                        DeviceInfo.getAppVersionName(app),
                        DeviceInfo.getAppVersionCode(app),
                        userId,
                        rideIdStr));

        return createChooserIntent(emailIntent, "com.paypal.android.p2pmobile");
    }

    /**
     * When apps resolve and exclusions are given, one explicit intent is built per app whose
     * package is not excluded. With apps A and B and an excluded X, the chooser targets A and
     * offers B as an initial intent. If no app resolves or every app is excluded, the plain
     * implicit intent is the target.
     */
    private Intent createChooserIntent(@NonNull Intent emailIntent, String... excludedPackages) {
        List<Intent> intents = new ArrayList<>();
        List<ResolveInfo> resolvedEmailApps = activity.getPackageManager().queryIntentActivities(emailIntent, 0);

        if (resolvedEmailApps.isEmpty() || excludedPackages == null || excludedPackages.length <= 0) {
            intents.add(emailIntent);
        } else {
            // blockingGet runs synchronously here because the source is an in-memory list.
            intents = Observable.fromIterable(resolvedEmailApps)
                    .filter(resolveInfo -> !Arrays.asList(excludedPackages).contains(resolveInfo.activityInfo.packageName))
                    .map(resolveInfo -> new Intent(emailIntent).setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name))).toList()
                    .blockingGet();
        }

        // Removing the first intent to use as the target keeps it from appearing a second time
        // among the initial intents.
        return Intent.createChooser(intents.isEmpty() ? emailIntent : intents.remove(0), app.getLokaliseResources().getString(R.string.contact_via))
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));
    }

    /**
     * A null path from compressLogs just means the email has no attachment. Logs are compressed
     * before the try, so an archive failure is handled inside LogArchiver, not here.
     */
    public void sendEmailWithLogs(@Nullable WhoAmI whoAmI, @Nullable String email, @Nullable Long rideId) throws ActivityNotFoundException {
        logger.debug("sendEmailWithLogs; whoAmI: " + whoAmI + "; email: " + email + "; rideId: " + rideId);

        String compressedFilePath = logArchiver.compressLogs();
        try {
            Intent intent = buildEmailIntent(whoAmI, email, rideId, compressedFilePath);

            activity.startActivity(intent);
        } catch (IllegalStateException ex) {
            ExceptionHandlerWrapper.getInstance().logException(ex);
        }
    }
}
