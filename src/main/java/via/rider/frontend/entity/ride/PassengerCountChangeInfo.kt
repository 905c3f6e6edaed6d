package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Represents information related to passenger count change.
 *
 * @property shouldDisablePassengerCountChangeInWFR Flag indicating whether passenger count changing is disabled in WFR.
 */
class PassengerCountChangeInfo @JsonCreator constructor(
    @JsonProperty("disable_passenger_count_change_in_wfr") private val shouldDisablePassengerCountChangeInWFR: Boolean?
) : Serializable {
    /**
     * Annotating the accessor keeps the private field serialized under the same key it is read
     * from; the result stays nullable, so null means the flag was absent.
     */
    @JsonProperty("disable_passenger_count_change_in_wfr")
    fun shouldDisablePassengerCountChangeInWFR() = shouldDisablePassengerCountChangeInWFR
}
