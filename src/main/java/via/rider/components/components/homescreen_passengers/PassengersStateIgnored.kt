package via.rider.components.components.homescreen_passengers

/**
 * The selector is left out of the screen on purpose, so no widget is shown for it.
 */
object PassengersStateIgnored : PassengersState()
