/*
 * Turns a no-argument callback into a permission-set listener; any set it receives just runs the
 * callback.
 */
package via.rider.features.splash

import via.rider.util.ViaPermission

internal class SplashActivityRequestPermissionsClosure(
    private val onPermissionsComplete: () -> Unit,
) : (Set<ViaPermission>) -> Unit {

    override fun invoke(it: Set<ViaPermission>) {
        onPermissionsComplete()
    }
}
