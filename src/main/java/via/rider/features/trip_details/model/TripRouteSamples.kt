/*
 * Fixed sample route legs built from hard-coded strings and colors: an end leg, walking legs, a
 * bus leg and Via legs. The values are created once, when the object is first used, and kept for
 * its lifetime. Only the accepted Via leg is reachable from outside, through getAcceptedViaLeg.
 */
package via.rider.features.trip_details.model

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color
import via.rider.activities.multileg.MultiLegType
import via.rider.features.proposal.model.LineColor
import via.rider.frontend.entity.ride.RideStatus

@StabilityInferred(parameters = 0)
object TripRouteSamples {

    /**
     * Final leg that carries only the arrival message.
     */
    private val arriveEndLeg = TripRouteEndLegUIModel("Arrive at your destination")

    /**
     * Walking leg with a short label and a short location.
     */
    private val pickupWalkLeg = TripRouteWalkingLegUIModel(
        "Pickup At:",
        "That corner"
    )

    /**
     * Walking leg whose two texts are long enough to span several lines.
     */
    private val walkBackLeg = TripRouteWalkingLegUIModel(
        "Walk to the pickup location and turn around three times, jump up and down, and then walk back to the pickup location",
        "You will then be escorted back to the pickup location, to walk so you can jump some more."
    )

    /**
     * Stop names picked by index below; Compose and Android each appear twice. This must stay
     * declared before publicTransportLegs, which reads it while the object initializes in
     * declaration order.
     */
    private val transportTags = listOf(
        TripRoutePublicTransportLegUIModel.Line.Stop("Compose"),
        TripRoutePublicTransportLegUIModel.Line.Stop("Android"),
        TripRoutePublicTransportLegUIModel.Line.Stop("Compose"),
        TripRoutePublicTransportLegUIModel.Line.Stop("Flutter"),
        TripRoutePublicTransportLegUIModel.Line.Stop("Android")
    )

    /**
     * Two lines for the bus leg. subList(0, 1) takes index 0 only, giving [Compose]. subList(2, 4)
     * takes indices 2 and 3, giving [Compose, Flutter]. Each line pairs blue or green with white.
     */
    private val publicTransportLegs = listOf(
        TripRoutePublicTransportLegUIModel.Line(
            "404",
            LineColor(Color.Blue, Color.White),
            transportTags.subList(0, 1),
            "42 mins",
            false,
            "Later",
            "Whatever"
        ),
        TripRoutePublicTransportLegUIModel.Line(
            "444",
            LineColor(Color.Green, Color.White),
            transportTags.subList(2, 4),
            "45 mins",
            false,
            "Later",
            "Whatever"
        )
    )

    /**
     * Bus leg that shows both lines above, passed positionally with two empty lists, an empty
     * string and six nulls. Its icon comes from MultiLegType.BUS.imageId and its type string from
     * MultiLegType.BUS.toString().
     */
    private val busLeg = TripRoutePublicTransportLegUIModel(
        0,
        MultiLegType.BUS.imageId,
        publicTransportLegs,
        emptyList(),
        emptyList(),
        "Towards Kubernetes Avenue W",
        "Docker St 71",
        "Lincoln ave / 74st",
        MultiLegType.BUS.toString(),
        "",
        true,
        null,
        null,
        null,
        null,
        null,
        null,
        "Recurring Rides are not guaranteed and this is a long text"
    )

    /**
     * Via leg in the ACCEPTED state with short labels and the default driver. Changing passengers
     * and the late option are off, and trip options are on.
     */
    private val acceptedViaLeg =
        TripRouteViaLegUIModel(
            MultiLegType.VIA.imageId,
            MultiLegType.VIA.type,
            "Pickup ETA",
            true,
            "Dropoff Label",
            "Dropoff ETA",
            "Dropoff Instructions",
            driverDetailsUiModel = DefaultDriverProvider.defaultDriver,
            rideState = RideStatus.ACCEPTED,
            allowChangePassengersAndLuggageInWfr = false,
            allowShowingMicrotransitTripOptions = true,
            allowShowingImLateOption = false,
        )

    /**
     * Matches acceptedViaLeg in every argument except its four texts, which are long enough to
     * wrap.
     */
    private val longTextViaLeg =
        TripRouteViaLegUIModel(
            MultiLegType.VIA.imageId,
            MultiLegType.VIA.type,
            "A very long Pickup ETA Says 21 Minutes from Now",
            true,
            "Docker St 71, at the corner of Kubernetes Ave, opposite to Something St",
            "A very long Dropoff ETA Says 70 Minutes from Now",
            "Dropoff around the corner, at the corner of Kubernetes Ave, opposite to Something St",
            driverDetailsUiModel = DefaultDriverProvider.defaultDriver,
            rideState = RideStatus.ACCEPTED,
            allowChangePassengersAndLuggageInWfr = false,
            allowShowingMicrotransitTripOptions = true,
            allowShowingImLateOption = false,
        )

    /**
     * Returns the same shared instance on every call, since the value is built once with the
     * object.
     */
    fun getAcceptedViaLeg() = acceptedViaLeg
}
