package via.rider.features.extra_passengers.state

/**
 * The rider picks a plain passenger count, up to the city's limit; carries no data, so one object
 * serves.
 */
object MultiplePassengersState : PassengersState()
