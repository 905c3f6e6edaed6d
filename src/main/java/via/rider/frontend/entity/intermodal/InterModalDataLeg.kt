package via.rider.frontend.entity.intermodal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.ride.RideTask

/**
 * Json object describing the data for an Intermodal leg.
 */
data class InterModalDataLeg @JsonCreator constructor(
    @JsonProperty("pickup") val pickup: RideTask?,
    @JsonProperty("dropoff") val dropoff: RideTask?
) : Serializable
