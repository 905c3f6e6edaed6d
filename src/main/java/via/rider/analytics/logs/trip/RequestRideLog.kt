/*
 * Builds the "Request ride" analytics event by filling the inherited parameters map once, in the
 * constructor, from the given arguments and from app state read at that moment: the passenger
 * count and the rider's ride credit. Every argument is optional. Missing counts, credit and
 * coordinates are written as "N/A". Selection fields default to the NotAvailable values, so their
 * analytics names are always present.
 */
package via.rider.analytics.logs.trip

import via.rider.account.data_manager.AccountDataSource
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.managers.PlusOneManager
import via.rider.model.FavoriteTypeLabels
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.sdk.consentmanager.ConsentType

class RequestRideLog(
    isFromDeeplink: Boolean = false,
    passengers: Int? = null,
    viaOriginLatLng: ViaLatLng? = null,
    pickupSelectionOption: SearchSource = SearchSource.NotAvailable,
    pickupSelectionType: LocationSource2 = LocationSource2.NotAvailable,
    viaDestinationLatLng: ViaLatLng? = null,
    dropOffSelectionOption: SearchSource = SearchSource.NotAvailable,
    dropOffSelectionType: LocationSource2 = LocationSource2.NotAvailable
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName(): String = "Request ride"

    init {
        // A favorite type index is known only when the selection came from Favorites. Any other
        // source gives -1, which is what toLabel receives for the pickup here and for the drop-off
        // on the next line.
        val originFavoriteIndex = (pickupSelectionType as? LocationSource2.Favorites)?.type ?: -1
        val destinationFavoriteIndex = (dropOffSelectionType as? LocationSource2.Favorites)?.type ?: -1

        this.parameters["is_generated_by_deeplink"] = if (isFromDeeplink) "True" else "False"
        // An explicit passenger count wins. If it is null, the current PlusOneManager live data
        // value is used, and "N/A" if that is null too. For example, passengers = null with a live
        // value of 3 logs "3".
        this.parameters["n_passengers"] = passengers?.toString()
            ?: PlusOneManager.getInstance().passengerCountLiveData.value?.toString()
            ?: "N/A"
        // A null at any step from the account data down to the ride credit balance yields "N/A".
        this.parameters["credit_remaining"] = AccountDataSource.get().data.value?.riderAccount?.accountBalance?.balanceRideCredit?.toString()
            ?: "N/A"
        // Latitude and longitude are stored under separate keys. A null location writes "N/A" to
        // both.
        this.parameters["origin_lat"] = viaOriginLatLng?.lat?.toString() ?: "N/A"
        this.parameters["origin_long"] = viaOriginLatLng?.lng?.toString() ?: "N/A"
        this.parameters["pickup_selection_option"] = pickupSelectionOption.analyticsName
        this.parameters["pickup_selection_type"] = pickupSelectionType.analyticsName
        this.parameters["pickup_favorite_label"] = FavoriteTypeLabels.toLabel(originFavoriteIndex)
        this.parameters["destination_lat"] = viaDestinationLatLng?.lat?.toString() ?: "N/A"
        this.parameters["destination_long"] = viaDestinationLatLng?.lng?.toString() ?: "N/A"
        this.parameters["dropoff_selection_option"] = dropOffSelectionOption.analyticsName
        this.parameters["dropoff_selection_type"] = dropOffSelectionType.analyticsName
        this.parameters["dropoff_favorite_label"] = FavoriteTypeLabels.toLabel(destinationFavoriteIndex)

    }

}
