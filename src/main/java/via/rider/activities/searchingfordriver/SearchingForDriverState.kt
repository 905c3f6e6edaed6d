/*
 * Immutable snapshot of what the searching-for-driver screen displays; any text field may be null.
 */
package via.rider.activities.searchingfordriver

import androidx.annotation.StringRes

data class SearchingForDriverState(
    @StringRes val titleResourceId: Int,
    val origin: String?,
    val destination: String?,
    val formattedDropoffEta: String?,
    val formattedPassengersText: String?
)
