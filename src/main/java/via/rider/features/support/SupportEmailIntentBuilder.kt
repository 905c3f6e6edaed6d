/*
 * Builds a mailto intent for contacting support. The recipient and subject come from the email
 * configuration, and a compressed log archive is attached.
 */
package via.rider.features.support

import android.content.Intent
import android.net.Uri
import via.rider.frontend.misc.EmailMessage

class SupportEmailIntentBuilder(private val compressLogsUseCase: LogArchiver) {

    fun buildContactEmailIntent(applicationEmailConfig: EmailMessage, emailBody: String?): Intent {
        // Logs are compressed on every call, before the intent is built.
        val compressedLogs = compressLogsUseCase.compressLogs()
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity.
        return Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${applicationEmailConfig.to}"))
            .putExtra(Intent.EXTRA_SUBJECT, applicationEmailConfig.subject)
            .putExtra(Intent.EXTRA_TEXT, emailBody)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).also {
                MailAttachmentHelper.attachFileToIntent(compressedLogs, it)
            }
    }


}
