/*
 * Suspending block that runs a geocoding search for the query through the view model, passing a
 * location bias chosen by address type.
 */
package via.rider.viewmodel

import android.location.Address
import kotlinx.coroutines.CoroutineScope
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.AddressType

internal class AddressesViewModelFetchAddressSuggestionsGoogleResultClosure1x1(
    private val addressType: AddressType,
    private val userLocation: ViaLatLng?,
    private val viewModel: AddressesViewModel,
    private val query: String,
) : suspend (CoroutineScope) -> ArrayList<Address>? {
    /**
     * The scope argument is unused, and the result is whatever requestGeocodeAddresses returns,
     * including null.
     */
    override suspend fun invoke(scope: CoroutineScope): ArrayList<Address>? =
        viewModel.requestGeocodeAddresses(query, addressType, location(addressType))

    // Only pickup and favorite lookups are given the user's location
    private fun location(addressType: AddressType) = when (addressType) {
        // Any other address type falls to the else branch and sends null instead of the user
        // location.
        AddressType.PICKUP, AddressType.FAVORITE -> userLocation
        else -> null
    }
}
