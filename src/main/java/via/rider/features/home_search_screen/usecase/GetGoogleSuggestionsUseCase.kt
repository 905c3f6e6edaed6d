/*
 * Turns a typed search query into address suggestions by running the geocoder and mapping what it
 * returns. execute decides whether the user's location is passed along, geocodeQuery wraps the
 * callback-based AddressUtils.geocodeAddress in a suspend call, and SuggestionsCallback resumes
 * that call with the found addresses for SuggestionMapper to convert.
 */
package via.rider.features.home_search_screen.usecase

import android.location.Address
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.ViaRiderApplication
import via.rider.features.city.CityManager
import via.rider.features.home_search_screen.mapper.SuggestionMapper
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.interfaces.GeocodeListener
import via.rider.model.AddressType
import via.rider.model.SerializableSuggestion
import via.rider.util.AddressUtils
import kotlin.coroutines.resume

class GetGoogleSuggestionsUseCase(
    private val application: ViaRiderApplication,
    private val cityRepository: CityManager
) {

    suspend fun execute(
        query: String,
        addressType: AddressType?,
        currentUserLocation: ViaLatLng?,
    ): List<SerializableSuggestion> {
        // An empty query returns at once without geocoding, but a query of only spaces is not
        // empty and still reaches the geocoder.
        if (query.isEmpty()) return emptyList()

        // A null addressType falls to the else branch, so no location is passed.
        val mapCoordinate = when (addressType) {
            AddressType.PICKUP, AddressType.FAVORITE -> currentUserLocation
            else -> null // only pickup and favorite searches are biased towards the user's location
        }

        val addresses = geocodeQuery(query, addressType, mapCoordinate)

        return SuggestionMapper.mapAddresses(addresses)
    }

    private suspend fun geocodeQuery(
        query: String,
        addressType: AddressType?,
        userLocation: ViaLatLng?
    ): List<Address>? {
        // Suspends until SuggestionsCallback resumes it. If geocodeAddress never calls back, the
        // coroutine stays suspended until it is cancelled.
        return suspendCancellableCoroutine { continuation ->
            AddressUtils.geocodeAddress(
                application,
                query,
                cityRepository.getCurrentCityInfo(),
                SuggestionsCallback(continuation),
                addressType,
                userLocation
            )
        }
    }

    private class SuggestionsCallback(
        private val continuation: CancellableContinuation<List<Address>?>
    ) : GeocodeListener {
        override fun onAddressesFound(addresses: ArrayList<Address>?) {
            // A null result stays null, and any other result is copied into a read-only List
            // before the coroutine resumes.
            continuation.resume(addresses?.toList())
        }
    }
}
