/*
 * Asks the user for permissions for one activity and sends the results to two callbacks, one for
 * granted and one for denied ViaPermissions. requestPermissions saves the callbacks and reports
 * permissions the activity already holds. It then launches the system request for the rest. The
 * launcher's result comes back through onPermissionResult, which splits it into granted and denied
 * sets. Because the callbacks are kept in fields, only the most recent request's callbacks get a
 * result that arrives later.
 */
package via.rider.util

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import via.rider.activities.ViaRiderBaseActivity
import via.rider.infra.logging.ViaLogger

/**
 * Requests Android permissions for an activity and reports granted and denied [ViaPermission]s.
 */
class PermissionHelper(private val activity: ViaRiderBaseActivity) {

    companion object {
        private val logger = ViaLogger.getLogger(javaClass)
    }

    /**
     * These start as no-ops, so a result that arrives before any requestPermissions call goes
     * nowhere. Each new request replaces them.
     */
    private var onPermissionGranted: (Set<ViaPermission>) -> Unit = { }
    private var onPermissionNotGranted: (Set<ViaPermission>) -> Unit = { }

    /**
     * AndroidX requires registerForActivityResult to run before the activity is started, so this
     * helper must be built while the activity is being created.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            onPermissionResult(map)
        }

    /**
     * Empty sets are dropped here, so callbacks never get an empty set.
     */
    private fun notifyGranted(grantedPermissions: Set<ViaPermission>) {
        if (grantedPermissions.isNotEmpty()) {
            logger.debug("permissions granted $grantedPermissions")
            onPermissionGranted(grantedPermissions)
        }
    }

    private fun notifyNotGranted(nonGrantedPermissions: Set<ViaPermission>) {
        if (nonGrantedPermissions.isNotEmpty()) {
            logger.debug("permissions not granted $nonGrantedPermissions")
            onPermissionNotGranted(nonGrantedPermissions)
        }
    }

    /**
     * The map is keyed by OS permission string. It is split twice, true entries to granted and
     * false entries to denied, and each side is mapped back to ViaPermissions.
     */
    private fun onPermissionResult(map: Map<String, Boolean>) {
        logger.debug("permission result received")

        map.filterValues { it }
            .let { successfulPermissions -> successfulPermissions.keys.toPermissionSet() }
            .also { notifyGranted(it) }

        map.filterValues { !it }
            .let { unsuccessfulPermissions -> unsuccessfulPermissions.keys.toPermissionSet() }
            .also { notifyNotGranted(it) }
    }

    /**
     * Requests system permissions from the user.
     *
     * Permissions that are already granted are reported to [onPermissionGranted] right away;
     * the OS is asked only for the remaining ones.
     *
     * [onPermissionGranted] Receives the set of [ViaPermission]s that were granted.
     * [onPermissionNotGranted] Receives the set of [ViaPermission]s that were denied.
     */
    fun requestPermissions(
        permissions: Array<ViaPermission>,
        onPermissionGranted: (Set<ViaPermission>) -> Unit,
        onPermissionNotGranted: (Set<ViaPermission>) -> Unit
    ) {
        logger.debug("requesting permission $permissions")

        // Saved before anything is reported, because notifyGranted below already uses the new
        // granted callback.
        this.onPermissionGranted = onPermissionGranted
        this.onPermissionNotGranted = onPermissionNotGranted

        // Example: for [A, B] where A is already held, the granted callback gets {A} at once and
        // only B is sent to the OS. So the granted callback can run twice for one request.
        permissions
            .filter { activity.hasAllPermissions(it) }
            .toSet()
            .also { notifyGranted(it) }
            .let { grantedPermissions -> permissions.toSet().minus(grantedPermissions) }
            .also { requestedPermissions ->
                if (requestedPermissions.isNotEmpty()) {
                    // One ViaPermission can stand for several OS permissions, so they are
                    // flattened into a single launch. Nothing is launched when every requested
                    // permission is already held.
                    requestedPermissions
                        .flatMap { it.appPermissions }
                        .also {
                            logger.debug("requesting os for permissions $it")
                            permissionLauncher.launch(it.toTypedArray())
                        }
                }
            }
    }
}
