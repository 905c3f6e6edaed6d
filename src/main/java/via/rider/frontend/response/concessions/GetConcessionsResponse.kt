/*
 * Models the concessions list reply: ids, form activity titles, concession entries and a success
 * message, each nullable.
 */
package via.rider.frontend.response.concessions

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.concessions.Concession
import via.rider.frontend.entity.rider.concessions.ConcessionActivityTitles
import via.rider.frontend.response.BaseConcessionsResponse

/**
 * The overridden values are also passed to BaseConcessionsResponse, whose last argument is null
 * here where SetConcessionResponse passes success; concessionsSettings is a var, so it can be
 * replaced after parsing.
 */
data class GetConcessionsResponse(@JsonProperty("uuid") override val uuid: String?,
                                  @JsonProperty("concession_ids") val concessionIds: List<Int>?, // "concession_ids": [1, 2, ...]
                                  @JsonProperty("form_data") override val concessionActivityTitles: ConcessionActivityTitles?,
                                  @JsonProperty("concessions_data") override var concessionsSettings: List<Concession>?,
                                  @JsonProperty("success_message") override val concessionSuccessMessage: String?
): BaseConcessionsResponse(uuid, concessionsSettings, concessionSuccessMessage, concessionActivityTitles, null)
