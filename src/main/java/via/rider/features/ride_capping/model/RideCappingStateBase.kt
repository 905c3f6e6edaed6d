/*
 * Sealed root of ride-capping states, so a when over them can be exhaustive.
 */
package via.rider.features.ride_capping.model

sealed class RideCappingStateBase
