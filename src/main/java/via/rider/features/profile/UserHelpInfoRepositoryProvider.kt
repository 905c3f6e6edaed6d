/*
 * Creates a fresh UserHelpInfoRepository from the given context on every call and keeps no state.
 */
package via.rider.features.profile

import android.content.Context
import via.rider.repository.UserHelpInfoRepository

class UserHelpInfoRepositoryProvider {
    fun createUserHelpInfoRepository(appContext: Context) = UserHelpInfoRepository(appContext)
}
