/*
 * Forces Leanplum to refresh its content, but only when the current Leanplum user passes the
 * validity check.
 */
package via.rider.analytics.leanplum

import com.leanplum.Leanplum

class LeanplumContentUpdater(
    private val leanplumIsValidUserUseCase: LeanplumIsValidUserUseCase
) {
    fun forceContentUpdate() {
        if (leanplumIsValidUserUseCase.isValidUser()) {
            Leanplum.forceContentUpdate()
        }
    }
}
