/*
 * Sealed root of passenger states, so a when expression over its subclasses can be exhaustive.
 */
package via.rider.features.extra_passengers.state

sealed class PassengersState
