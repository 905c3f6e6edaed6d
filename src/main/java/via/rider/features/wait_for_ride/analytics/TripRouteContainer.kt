/*
 * Holder that wraps an optional trip route UI model in one object.
 */
package via.rider.features.wait_for_ride.analytics

import via.rider.features.trip_details.model.TripRouteUIModel

class TripRouteContainer(val tripRouteUIModel: TripRouteUIModel?)
