/*
 * Extension functions that let any ViaRiderBaseActivity open system screens: a phone call or the
 * dialer, the app's notification settings, or its app-details page. Each one builds an Intent and
 * starts it with FLAG_ACTIVITY_NEW_TASK. The settings screens also get no-history and
 * exclude-from-recents flags, so they leave neither the back stack nor the recents list.
 */
@file:JvmName("IntentHelpersKt")

package via.rider.activities.common

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import via.rider.activities.ViaRiderBaseActivity
import via.rider.util.ViaPermission
import via.rider.util.hasAllPermissions

/**
 * The number goes into a tel: URI unchanged; for example, "5551234" becomes "tel:5551234".
 */
fun ViaRiderBaseActivity.dialPhone(phoneNumber: String) {
    // If we DON'T have permissions, open the Dialer instead of auto-dialing
    val action = if (hasAllPermissions(ViaPermission.CallPhone)) {
        Intent.ACTION_CALL
    } else {
        Intent.ACTION_DIAL
    }

    startActivity(Intent(action, Uri.parse("tel:$phoneNumber")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun ViaRiderBaseActivity.openNotificationSettings() {
    startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        .putExtra(Settings.EXTRA_CHANNEL_ID, Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
    )
}

fun ViaRiderBaseActivity.openAppSettings() {
    // The package: URI built from this app's packageName selects its own details page.
    startActivity(
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
            .addCategory(Intent.CATEGORY_DEFAULT)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    )
}
