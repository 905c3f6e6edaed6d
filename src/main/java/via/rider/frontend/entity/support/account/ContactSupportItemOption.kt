/*
 * Describes one selectable support option: its sub-service, label, icon, phone or email contact,
 * default flag and type.
 */
package via.rider.frontend.entity.support.account

import com.fasterxml.jackson.annotation.JsonProperty

data class ContactSupportItemOption(
    @JsonProperty("sub_service_name")
    val subServiceName: String?,

    @JsonProperty("label")
    val label: String?,

    @JsonProperty("icon_url")
    val iconUrl: String?,

    @JsonProperty("phone")
    val phone: String?,

    @JsonProperty("email")
    val mail: String?,

    @JsonProperty("is_default")
    val isDefault: Boolean,

    @JsonProperty("type")
    var type: ContactSupportType?
)
