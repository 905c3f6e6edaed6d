/*
 * Models the reply to setting a concession: a success flag, concession entries and a success
 * message.
 */
package via.rider.frontend.response.concessions

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.concessions.Concession
import via.rider.frontend.response.BaseConcessionsResponse

/**
 * Passes null for the activity titles that GetConcessionsResponse fills from form_data, and puts
 * success in the base's last position.
 */
data class SetConcessionResponse(@JsonProperty("uuid") override val uuid: String?,
                                 @JsonProperty("success") override val success: Boolean?,
                                 @JsonProperty("concessions_data") override var concessionsSettings: List<Concession>?,
                                 @JsonProperty("success_message") override val concessionSuccessMessage: String?
): BaseConcessionsResponse(uuid, concessionsSettings, concessionSuccessMessage, null, success)
