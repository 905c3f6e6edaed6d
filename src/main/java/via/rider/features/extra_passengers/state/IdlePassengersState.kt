/*
 * A single shared, stateless idle case of the sealed passenger-state hierarchy.
 */
package via.rider.features.extra_passengers.state

object IdlePassengersState : PassengersState()
