package via.rider.components.components.homescreen_passengers

/**
 * The first state, before the passenger count has been read.
 */
object PassengersIdleState : PassengersState()
