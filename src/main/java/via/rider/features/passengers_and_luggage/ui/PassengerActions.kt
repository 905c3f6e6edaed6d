/*
 * Declares the callbacks a passengers-and-luggage screen raises: one for a counter change on a
 * single luggage or passenger option, with its CounterSelectionChange, and one for completion.
 */
package via.rider.features.passengers_and_luggage.ui

import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection

interface PassengerActions {
    fun onLuggageSelectionChanged(selection: LuggageOptionSelection, change: CounterSelectionChange)

    fun onPassengerSelectionChanged(selection: PassengerOptionSelection, change: CounterSelectionChange)

    fun onDone()
}
