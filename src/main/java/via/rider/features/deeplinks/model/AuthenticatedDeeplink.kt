/*
 * Deeplink data: a required page name, optional promo, pass and campaign strings, and a push flag.
 */
package via.rider.features.deeplinks.model

import java.io.Serializable

data class AuthenticatedDeeplink(
    val pageName: String,
    val promoCode: String? = null,
    val viaPassOption: String? = null,
    val campaignId: String? = null,
    val fromPush: Boolean = false,
): Serializable
