package via.rider.features.signup.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.common.repository.CityLocationRepository
import via.rider.frontend.entity.location.ViaLatLng

/**
 * Pairs the post-signup account with the city for the rider's location; both come from network
 * calls.
 */
class GetAccountAndCityAfterSignupUseCase(
    private val accountManager: AccountDataSource,
    private val getCityRepository: CityLocationRepository
) {

    // Loads the account first; the city is only fetched when the account request succeeded
    suspend fun execute(location: ViaLatLng?): AccountAndCityResult {
        val accountResponse = accountManager.getNetwork()

        // A failed account call throws here, so the city is never requested and no partial result
        // is returned.
        if (!accountResponse.isSuccessful()) {
            throw Exception("Account response is not successful")
        }

        val cityResponse = getCityRepository.fetchCityFor(location)
        return AccountAndCityResult(
            accountResponse.result,
            cityResponse.cityInfo
        )
    }

    // Runs execute on the main dispatcher and hands the result to the callback
    fun executeOnMainThread(location: ViaLatLng?, callback: (AccountAndCityResult) -> Unit) {
        // A failure from execute is caught in this launch and never reaches the
        // callback.
        CoroutineScope(Dispatchers.Main).launch {
            val result = try {
                execute(location)
            } catch (e: Exception) {
                return@launch
            }
            callback(result)
        }
    }
}
