/*
 * Carries the ride cancellation reason settings, built from JSON through the annotated
 * constructor, while the getter annotations write the same snake_case keys back out.
 */
package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.features.cancellation.CancellationReason

/**
 * Kotlin callers must pass the reason list, though it may be null, while the enable flag defaults
 * to false.
 */
data class FlexityConfiguration @JsonCreator constructor(
    @JsonProperty("available_ride_cancellation_reasons")
    @get:JsonProperty("available_ride_cancellation_reasons")
    val availableRideCancellationReasons: List<CancellationReason>?,
    @JsonProperty("enable_ride_cancellation_reasons")
    @get:JsonProperty("enable_ride_cancellation_reasons")
    val enableRideCancellationReasons: Boolean = false,
)
