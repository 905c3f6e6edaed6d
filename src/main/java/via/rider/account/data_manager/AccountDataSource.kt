/*
 * Defines the account data contract: a suspending network fetch, a callback-based load, edits to
 * the held account, and two observable views of the current account. Callers reach the single
 * implementation through the companion accessors, which return whatever
 * AccountDataManagerEntryPoint supplies. In AccountRepository every edit and every saved fetch
 * goes through updateAccount, which writes the cache and then the observable state.
 */
package via.rider.account.data_manager

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.StateFlow
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.person.Personas
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.frontend.entity.rider.RiderProfile
import via.rider.frontend.network.ApiResult
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.frontend.RetryPolicy
import via.rider.infra.model.RequestFailureInvestigation

interface AccountDataSource {

    /**
     * With the default shouldSave of true, a successful fetch replaces the held account; the null
     * defaults let the implementation pick the current city and device client info.
     */
    suspend fun getNetwork(
        shouldSave: Boolean = true,
        cityId: Long? = null,
        clientDetails: ClientInfo? = null,
        retryPolicy: RetryPolicy? = null,
        failureInvestigation: RequestFailureInvestigation? = null
    ): ApiResult<GetAccountResponse>

    fun clear()

    /**
     * In AccountRepository this is derived from data, so both views carry the same account.
     */
    val liveData: LiveData<GetAccountResponse?>

    val data: StateFlow<GetAccountResponse?>

    fun isCacheValid(): Boolean

    /**
     * Same fetch as getNetwork, but the result is delivered to exactly one of the two callbacks
     * instead of being returned.
     */
    fun loadAccount(
        shouldSave: Boolean = true,
        cityId: Long? = null,
        clientDetails: ClientInfo? = null,
        retryPolicy: RetryPolicy? = null,
        failureInvestigation: RequestFailureInvestigation? = null,
        onSuccess: ((ApiResult.Success<GetAccountResponse>) -> Unit),
        onFailed: ((ApiResult.Failure<GetAccountResponse>) -> Unit)
    )

    fun updateAccount(data: GetAccountResponse)
    fun updateProfile(riderProfile: RiderProfile)
    fun setPersonas(personas: Personas)
    fun setRiderAccount(riderAccount: RiderAccount)

    companion object {

        @JvmStatic
        fun get(): AccountDataSource {
            return AccountDataManagerEntryPoint.getDataManager()
        }

        /** The same data source, for callers that ask for it by this name. */
        @JvmStatic
        fun getInstance(): AccountDataSource = get()
    }
}
