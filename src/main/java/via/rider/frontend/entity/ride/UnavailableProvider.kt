/*
 * Maps a JSON object with header and body strings, a ride supplier, a nested action and a proposal
 * type.
 */
package via.rider.frontend.entity.ride

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable, so callers must handle null for each one.
 */
@StabilityInferred(parameters = 1)
data class UnavailableProvider(
    @JsonProperty("header") val header: String?,
    @JsonProperty("ride_supplier") val rideSupplier: RideSupplier?,
    @JsonProperty("body") val body: String?,
    @JsonProperty("action") val action: UnavailableProvidersAction?,
    @JsonProperty("proposal_type") val proposalType: String?
)
