/*
 * Holds the rider's account in a state flow seeded from AccountCache, so observers get the last
 * saved account before any fetch. getNetwork resolves credentials, city and client info, fetches
 * through AccountFetcher and optionally stores the result. loadAccount starts from a
 * Main-dispatcher scope, runs getNetwork on the IO dispatcher and hands the result to callbacks.
 * The profile, persona and rider-account setters change the current account in place, then call
 * updateAccount to persist it and emit it again.
 */
package via.rider.account.data_manager

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.city.CityManager
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.person.Personas
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.frontend.entity.rider.RiderProfile
import via.rider.frontend.network.ApiResult
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.frontend.RetryPolicy
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.DeviceInfo

class AccountRepository(
    private val context: Context,
    private val cityManager: CityManager,
    private val clientUtil: DeviceInfo,
) : AccountDataSource {

    private val scope = CoroutineScope(Dispatchers.Main)
    private val cache: AccountCache = AccountCache(context)

    private val network = AccountFetcher()
    /**
     * The cached account is used whether or not isValid would accept it.
     */
    private val accountState: MutableStateFlow<GetAccountResponse?> = MutableStateFlow(cache.getAccount())

    override val data: StateFlow<GetAccountResponse?> = accountState
    override val liveData: LiveData<GetAccountResponse?> = data.asLiveData()

    override fun clear() {
        cache.drop()
        accountState.value = null
    }

    override fun updateProfile(riderProfile: RiderProfile) {
        // With no current account, both steps do nothing and nothing is written.
        accountState.value?.riderAccount?.riderProfile = riderProfile
        accountState.value?.let { updateAccount(it) }
    }

    override fun isCacheValid(): Boolean {
        return cache.isValid()
    }

    override suspend fun getNetwork(
        shouldSave: Boolean,
        cityId: Long?,
        clientDetails: ClientInfo?,
        retryPolicy: RetryPolicy?,
        failureInvestigation: RequestFailureInvestigation?
    ): ApiResult<GetAccountResponse> {
        // Without stored credentials no request is sent and an empty Failure is returned.
        val credential = RepositoriesContainer.getInstance().credentialsRepository.credentials.orElse(null)
            ?: return ApiResult.Failure()
        // City precedence is the cityId argument, then the current city; with neither, -1 is sent.
        val currentCityId = cityId ?: cityManager.getCurrentCityInfo()?.cityId
        val client = clientDetails ?: clientUtil.createClientInfo()
        val result = network.fetchAccount(
            credential,
            currentCityId ?: -1L,
            client!!,
            retryPolicy,
            failureInvestigation
        )
        // When shouldSave is false, the result reaches the caller but leaves the cache and state
        // unchanged.
        result.onSuccess {
            if (shouldSave) {
                updateAccount(it.result)
            }
        }
        return result
    }

    override fun loadAccount(
        shouldSave: Boolean,
        cityId: Long?,
        clientDetails: ClientInfo?,
        retryPolicy: RetryPolicy?,
        failureInvestigation: RequestFailureInvestigation?,
        onSuccess: (ApiResult.Success<GetAccountResponse>) -> Unit,
        onFailed: (ApiResult.Failure<GetAccountResponse>) -> Unit
    ) {
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Exceptions thrown during the fetch become a Failure here, so the callbacks
                    // still get a result.
                    try {
                        getNetwork(shouldSave, cityId, clientDetails, retryPolicy, failureInvestigation)
                    } catch (exception: Exception) {
                        ApiResult.Failure<GetAccountResponse>(exception)
                    }
                }.onSuccess {
                    if (shouldSave) {
                        updateAccount(it.result)
                    }
                    onSuccess(it)
                }.onFailure {
                    onFailed(it)
                }
            } catch (exception: Exception) {
                onFailed(ApiResult.Failure(exception))
            }
        }
    }

    override fun setPersonas(personas: Personas) {
        accountState.value?.personas = personas
        accountState.value?.let { updateAccount(it) }
    }

    override fun setRiderAccount(riderAccount: RiderAccount) {
        accountState.value?.riderAccount = riderAccount
        accountState.value?.let { updateAccount(it) }
    }

    override fun updateAccount(data: GetAccountResponse) {
        cache.saveAccount(data)
        // The state flow skips a value equal to its current one: the current account, changed in
        // place, is set as the copy just saved, so that its observers see the change.
        accountState.value = if (data === accountState.value) cache.getAccount() else data
    }
}
