/*
 * Carries one prescheduled recurring-series ride as read from and written to JSON: timeslot
 * bounds, method, status, pickup and dropoff tasks, cost and display times. The @JsonCreator
 * constructor binds each argument by its JSON key, and the matching getter annotations write the
 * same keys back out. Reading the first opening timestamp depends on a feature toggle.
 */
package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.ride.RideTask
import via.rider.repository.repository.RepositoriesContainer

/**
 * rideCost is the only var, so it can be reassigned after parsing.
 */
class PrescheduledRecurringSeriesRideDetails @JsonCreator constructor(

    @JsonProperty("opening_timeslot_ts")
    @get:JsonProperty("opening_timeslot_ts")
    val openingTimeSlotsTs: Long?,

    @JsonProperty("closing_timeslot_ts")
    @get:JsonProperty("closing_timeslot_ts")
    val closingTimeSlotsTs: Long?,

    @JsonProperty("timeslot_method")
    @get:JsonProperty("timeslot_method")
    val timeslotMethod: String?,

    @JsonProperty("display_status")
    @get:JsonProperty("display_status")
    val displayStatus: String?,

    @JsonProperty("pickup")
    @get:JsonProperty("pickup")
    val pickup: RideTask?,

    @JsonProperty("dropoff")
    @get:JsonProperty("dropoff")
    val dropoff: RideTask?,

    @JsonProperty("ride_cost")
    @get:JsonProperty("ride_cost")
    var rideCost: String?,

    @JsonProperty("display_time")
    @get:JsonProperty("display_time")
    val displayTime: List<DisplayTime>?,

    ) : Serializable {

    /**
     * When prescheduling V3 is on, this returns the first display time's opening timestamp, or
     * null if the list is null or empty. Otherwise it returns the top-level field. The toggle is
     * read on every call.
     */
    @JsonIgnore
    fun getFirstOpeningTimeSlotsTs() = if (RepositoriesContainer.getInstance().featureToggleRepository.isPreschedulingV3Enabled) {
        displayTime?.getOrNull(0)?.openingTimeSlotsTs
    } else {
        openingTimeSlotsTs
    }
}
