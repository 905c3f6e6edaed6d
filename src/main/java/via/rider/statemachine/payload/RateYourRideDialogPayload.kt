/*
 * A serializable dialog payload that pairs post-ride data with ride feedback. The @JsonCreator
 * constructor lets Jackson rebuild it from the two named JSON properties, and a missing property
 * comes through as null.
 */
package via.rider.statemachine.payload

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.response.PostRideDataResponse
import via.rider.model.RideFeedbackParcel

class RateYourRideDialogPayload @JsonCreator constructor(
        @JsonProperty("postRideDataResponse") val postRideDataResponse: PostRideDataResponse? = null,
        @JsonProperty("rideFeedbackParcel") val rideFeedbackParcel: RideFeedbackParcel? = null) : Serializable {
}
