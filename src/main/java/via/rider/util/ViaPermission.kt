/*
 * Maps each app-level permission name to the list of Android manifest permissions it stands for.
 */
package via.rider.util

import android.Manifest
import android.os.Build

enum class ViaPermission(val appPermissions: List<String>) {
    Location(
        listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    ),
    Camera(listOf(Manifest.permission.CAMERA)),
    CallPhone(listOf(Manifest.permission.CALL_PHONE)),
    /**
     * Below API level TIRAMISU, listOfNotNull drops the null, leaving an empty list.
     */
    Notification(listOfNotNull(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.POST_NOTIFICATIONS else null))
}
