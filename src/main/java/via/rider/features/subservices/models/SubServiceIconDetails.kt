/*
 * Pairs an optional icon Uri with the isLargeIcon flag that SubServiceModel sets.
 */
package via.rider.features.subservices.models

import android.net.Uri

data class SubServiceIconDetails(
    val iconUri: Uri?,
    val isLargeIcon: Boolean,
)
