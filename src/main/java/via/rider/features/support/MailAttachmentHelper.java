/*
 * Attaches a file to an email intent as a content URI from FileProvider under a fixed authority,
 * with read access granted to the receiving app. A null or empty path leaves the intent untouched.
 * The loop at the end only logs the package of each activity that can handle the intent.
 */
package via.rider.features.support;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Iterator;

import via.rider.ViaRiderApplication;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;

public class MailAttachmentHelper {

    private static final ViaLogger logger = ViaLogger.getLogger(MailAttachmentHelper.class);

    public static void attachFileToIntent(String logcatsPath, Intent emailIntent) {

        logger.warning("populateMailIntentWithStreamExtra path " + logcatsPath);

        if (TextUtils.isEmpty(logcatsPath))
            return;

        // FileProvider only builds a URI for a file inside a path configured for this authority
        // and throws IllegalArgumentException otherwise.
        Uri logsAttachmentUri = FileProvider.getUriForFile(ViaRiderApplication.getInstance().getApplicationContext(),
                "ridewithvia.mts.maricopamet.fileprovider",
                new File(logcatsPath));

        // Putting the URI in ClipData as well as EXTRA_STREAM lets the read-grant flag below cover
        // it.
        emailIntent.setClipData(ClipData.newUri(ViaRiderApplication.getInstance().getContentResolver(), logcatsPath, logsAttachmentUri));

        emailIntent.putExtra(Intent.EXTRA_STREAM, logsAttachmentUri);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Iterator iterator = ViaRiderApplication.getInstance().getPackageManager().queryIntentActivities(emailIntent, 0).iterator();

        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo) iterator.next();

            final String packageName = ObjectUtils.resolveOrNull(() -> resolveInfo.activityInfo.packageName);

            logger.warning("populateMailIntentWithStreamExtra packageName " + packageName);
        }
    }
}
