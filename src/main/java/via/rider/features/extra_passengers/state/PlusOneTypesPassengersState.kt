package via.rider.features.extra_passengers.state

/**
 * The rider picks passengers by type (plus-one types); carries no data, so one object serves.
 */
object PlusOneTypesPassengersState : PassengersState()
