package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

import via.rider.frontend.entity.location.UserVisibleLocation

/**
 * Data class represents when the vehicle will be at a specific location, the arrival/pick up time, etc
 */
class RideTask @JsonCreator constructor(
    @param:JsonProperty("location") @get:JsonProperty("location") val location: UserVisibleLocation?,
    @param:JsonProperty("eta_ts") @get:JsonProperty("eta_ts") val etaTime: Double?,
    @param:JsonProperty("time_to_completion") @get:JsonProperty("time_to_completion") val timeToCompletion: Double?,
    @param:JsonProperty("eta_description") @get:JsonProperty("eta_description") val etaDescription: String?,
    @param:JsonProperty("internal_eta_ts") @get:JsonProperty("internal_eta_ts") @field:JsonInclude(JsonInclude.Include.NON_NULL) val internalEta: Long?,
    @param:JsonProperty("eta_description_list") @get:JsonProperty("eta_description_list") val etaDescriptionList : List<String>?,
    @param:JsonProperty("description_prefix") @get:JsonProperty("description_prefix") val descriptionPrefix : String?,
    @param:JsonProperty("walking_distance_description") @get:JsonProperty("walking_distance_description") val walkingDistanceDescription: String?,
    @param:JsonProperty("walking_distance_in_meters") @get:JsonProperty("walking_distance_in_meters") val walkingDistanceInMeters: Int?
    ) : Serializable
