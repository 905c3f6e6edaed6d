/*
 * Links platform permission strings to ViaPermission entries, checks that a context holds every
 * app permission of one entry, and shows a yes/no dialog whose yes calls openAppSettings.
 */
@file:JvmName("PermissionUtilsKt")

package via.rider.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import via.rider.activities.ViaRiderBaseActivity
import via.rider.activities.common.openAppSettings
import via.rider.infra.R

fun Set<String>.toPermissionSet() = this.mapToViaPermissions()

fun Context.hasAllPermissions(viaPermission: ViaPermission): Boolean =
    viaPermission.appPermissions.all {
        // all is true for an entry with no app permissions.
        ContextCompat.checkSelfPermission(this, it) ==
            PackageManager.PERMISSION_GRANTED
    }

fun ViaRiderBaseActivity.showDialogAskPermissionsFromSettings(
    message: String
) = DialogUtils.showTwoButtonDialog(
    this,
    message,
    getString(R.string.yes),
    { _, _ -> openAppSettings() },
    getString(R.string.no),
    { _, _ -> },
    true
)

/**
 * Strings that match no entry are dropped, each string takes the first entry that lists it, and
 * the set removes duplicates.
 */
private fun Set<String>.mapToViaPermissions() =
    mapNotNull { applicationPermission ->
        ViaPermission.entries.firstOrNull { permission ->
            applicationPermission in permission.appPermissions
        }
    }.toSet()
