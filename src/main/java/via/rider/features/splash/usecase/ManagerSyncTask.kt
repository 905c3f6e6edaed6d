/*
 * Runs the manager's refresh-and-init step once and returns the outcome as a Result instead of
 * throwing.
 */
package via.rider.features.splash.usecase

import via.rider.managers.PlusOneManager
import via.rider.managers.refreshPlusOneAndInit

class ManagerSyncTask(
    private val manager: PlusOneManager,
) {
    fun run(): Result<Unit> =
        try {
            manager.refreshPlusOneAndInit()
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
