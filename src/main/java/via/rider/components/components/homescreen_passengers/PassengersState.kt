package via.rider.components.components.homescreen_passengers

/**
 * Sealed root of the passenger row states that the view model publishes.
 */
sealed class PassengersState
