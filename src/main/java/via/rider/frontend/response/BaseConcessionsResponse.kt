/*
 * Abstract base for concession responses: it maps the shared concession keys to open properties
 * and passes uuid to BaseResponse, so subclasses decide how an instance is built.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.concessions.Concession
import via.rider.frontend.entity.rider.concessions.ConcessionActivityTitles
import via.rider.infra.frontend.response.BaseResponse

/**
 * concessionsSettings is the only var, so code can replace the list after construction; the
 * form_data key maps to the activity titles.
 */
abstract class BaseConcessionsResponse(
    @JsonProperty("uuid") open val uuid: String?,
    @JsonProperty("concessions_data") open var concessionsSettings: List<Concession>?,
    @JsonProperty("success_message") open val concessionSuccessMessage: String?,
    @JsonProperty("form_data") open val concessionActivityTitles: ConcessionActivityTitles?,
    @JsonProperty("success") open val success: Boolean?,
) : BaseResponse(uuid)
