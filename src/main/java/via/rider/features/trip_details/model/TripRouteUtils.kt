package via.rider.features.trip_details.model

import via.rider.frontend.entity.ride.RideStatus

// True when the first leg that is not a walking leg is a Via leg.
fun List<TripRouteLegUIModel>.startsWithVia() =
    isInterModal() && this.firstOrNull { it !is TripRouteWalkingLegUIModel } is TripRouteViaLegUIModel

/**
 * True only when the list has at least one Via leg and at least one public transport leg. An empty
 * list gives false.
 */
fun List<TripRouteLegUIModel>.isInterModal() =
    this.any { it is TripRouteViaLegUIModel } && this.any { it is TripRoutePublicTransportLegUIModel }

// Looks at the first leg that is not a walking leg and checks that it is a finished Via leg.
fun List<TripRouteLegUIModel>.endsWithFinishedVia() =
    isInterModal() && this.firstOrNull { it !is TripRouteWalkingLegUIModel }
        .let {
            // A null leg, from a list of only walking legs, fails the type check and gives false.
            it is TripRouteViaLegUIModel &&
                    it.rideState == RideStatus.FINISHED
        }
