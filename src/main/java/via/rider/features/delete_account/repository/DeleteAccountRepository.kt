/*
 * Builds and sends the two account-deletion requests, filling each from the stored credentials,
 * the current city and the device client info. Results reach callers only through the listeners
 * passed in. The companion exposes a static instance that is resolved through the Hilt entry point
 * on every read.
 */
package via.rider.features.delete_account.repository

import via.rider.account.data_manager.AccountDataSource
import via.rider.account.data_manager.email
import via.rider.frontend.request.account.DeleteAccountRequest
import via.rider.frontend.request.account.ReDeleteAccountRequest
import via.rider.frontend.response.account.DeleteAccountResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.util.DeviceInfo
import kotlin.jvm.JvmStatic

class DeleteAccountRepository(
    private val credentialsRepository: via.rider.repository.CredentialsRepository,
    private val cityManager: via.rider.features.city.CityManager,
    private val clientUtil: DeviceInfo,
    private val accountManager: AccountDataSource
) {
    /**
     * Credentials are read directly here, and the city id is null when no current city is known.
     */
    fun deleteAccount(
        responseListener: ResponseListener<DeleteAccountResponse>?,
        errorListener: ErrorListener?
    ) {
        val request = DeleteAccountRequest(
            credentialsRepository.credentials.get(),
            cityManager.getCurrentCityInfo()?.cityId,
            clientUtil.createClientInfo(),
            responseListener,
            errorListener)
        request.send()
    }

    fun deleteManagedAccount(
        responseListener: ResponseListener<Any>? = null,
        errorListener: ErrorListener? = null
    ) {
        // Missing credentials are sent as null and the account email is added. Both listeners
        // default to null, so callers may send without waiting for a result.
        val request = ReDeleteAccountRequest(
            if (credentialsRepository.credentials.isPresent) credentialsRepository.credentials.get() else null,
            cityManager.getCurrentCityInfo()?.cityId,
            accountManager.email,
            clientUtil.createClientInfo(),
            responseListener,
            errorListener)
        request.send()
    }

    companion object {
        /**
         * Resolved again on each read rather than cached, and Java callers can reach it as
         * DeleteAccountRepository.getInstance().
         */
        @JvmStatic
        val instance: DeleteAccountRepository
            get() = DeleteAccountRepositoryProvider.Locator.resolve()
    }
}
