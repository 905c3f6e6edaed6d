/*
 * Holds a proposal id, its total cost text and its leg previews as read from JSON, keeping the
 * view-trip flag private behind shouldEnableViewTrip.
 */
package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class LegsDetails(

    @JsonProperty(value = "enable_view_trip")
    private val enableViewTrip: Boolean? = null,

    @JsonProperty(value = "proposal_id")
    val proposalId: String? = null,

    @JsonProperty(value = "total_ride_cost")
    val totalRideCost: String? = null,

    @JsonProperty(value = "legs_preview")
    val legsPreview: List<LegPreview>? = null,

    ) : Serializable {

    /**
     * Returns the nullable flag unchanged, so callers must handle null when the key was absent.
     */
    fun shouldEnableViewTrip() = enableViewTrip
}
