/*
 * Hands out the Leanplum inbox only for a valid Leanplum user. Otherwise getInbox returns null, so
 * callers must handle null.
 */
package via.rider.analytics.leanplum

import com.leanplum.Leanplum
import com.leanplum.LeanplumInbox

class ValidatedLeanplumInbox(
    private val leanplumIsValidUserUseCase: LeanplumIsValidUserUseCase
) {

    fun getInbox(): LeanplumInbox? {
        return if (leanplumIsValidUserUseCase.isValidUser()) {
            Leanplum.getInbox()
        } else {
            null
        }
    }

}
