/*
 * Serializable sub-service data. getSubServiceIconDetails prefers logoUrl over iconUrl and parses
 * it to a Uri. isLargeIcon is true only when logoUrl is set, so an icon-only model gives that Uri
 * with false.
 */
package via.rider.features.subservices.models

import android.net.Uri
import java.io.Serializable

data class SubServiceModel(
    val id: String,
    val title: String,
    val description: String = "",
    val iconUrl: String? = null,
    val logoUrl: String?,
) : Serializable {

    fun getSubServiceIconDetails(): SubServiceIconDetails {
        val url = logoUrl ?: iconUrl
        return SubServiceIconDetails(url?.let(Uri::parse), logoUrl != null)
    }
}
