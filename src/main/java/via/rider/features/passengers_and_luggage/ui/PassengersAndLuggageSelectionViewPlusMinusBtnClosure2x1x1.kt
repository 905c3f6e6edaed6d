/*
 * Acts as a Compose semantics block that gives a node a fixed content description.
 */
package via.rider.features.passengers_and_luggage.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class PassengersAndLuggageSelectionViewPlusMinusBtnClosure2x1x1(
    private val contentDescription: String
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        // Accessibility services read this text for the node in place of any visible label.
        it.contentDescription = contentDescription
    }
}
