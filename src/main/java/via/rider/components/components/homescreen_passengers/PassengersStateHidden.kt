package via.rider.components.components.homescreen_passengers

/**
 * Published when the toggles allow neither plus-one types nor more than one passenger.
 */
object PassengersStateHidden : PassengersState()
