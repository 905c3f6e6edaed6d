/*
 * The same adapter: whatever permission set arrives, it only calls the stored completion callback.
 */
package via.rider.features.splash

import via.rider.util.ViaPermission

internal class SplashActivityRequestPermissionsClosure2(
    private val onPermissionsComplete: () -> Unit,
) : (Set<ViaPermission>) -> Unit {

    override fun invoke(it: Set<ViaPermission>) {
        onPermissionsComplete()
    }
}
