/*
 * Passes the rider's tracking choice to the Branch SDK, which takes the inverse as a disable flag.
 */
package via.rider.analytics.usecase

import io.branch.referral.Branch
import via.rider.infra.logging.ViaLogger

class BranchTrackingController {
    fun setTrackingEnabled(isTrackingEnabled: Boolean) {
        try {
            Branch.getInstance().disableTracking(!isTrackingEnabled)
        } catch (e: NullPointerException) {
            logger.warning("Branch SDK is not initialized")
        } catch (e: Exception) {
            logger.warning("Branch SDK unexpected error", e)
        }
    }

    companion object {
        private val logger =
            ViaLogger.getLogger(BranchTrackingController::class.java)
    }
}
