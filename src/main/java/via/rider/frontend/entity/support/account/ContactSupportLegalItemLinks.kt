/*
 * Describes one legal link with its id, label, URL, icon, link type and web view settings, each
 * nullable.
 */
package via.rider.frontend.entity.support.account

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.payment.WebViewState

data class ContactSupportLegalItemLinks(
    @JsonProperty("id")
    val id: String?,

    @JsonProperty("label")
    val label: String?,

    @JsonProperty("url")
    val url: String?,

    @JsonProperty("icon_url")
    val iconUrl: String?,

    @JsonProperty("type")
    val type: LegalLinkType?,

    @JsonProperty("webview_state")
    val webViewState: WebViewState?,

    @JsonProperty("is_fullscreen")
    val isFullScreen: Boolean?
)
