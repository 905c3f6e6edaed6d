/*
 * Flow collector over drawer interactions. On each drag stop or cancel it compares the swipeable
 * state's current and target anchors, and when the drawer is moving to full screen it sets focus
 * to the drop-off field.
 */
package via.rider.features.home_search_screen

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.material.SwipeableState
import com.pelvevan.design_system.atom.ExpandedType
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel
import via.rider.model.AddressType

internal class InteractionCollector(
    private val swipeableState: SwipeableState<ExpandedType>?,
    private val focusedFieldViewModel: FocusedFieldViewModel
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Drag starts and every other interaction kind are ignored.
        if (value is DragInteraction.Stop || value is DragInteraction.Cancel) {
            // With a null swipeable state both reads are null, compare equal, and nothing happens.
            val current = swipeableState?.currentValue
            val target = swipeableState?.targetValue
            // A drag that ends heading to full screen focuses the drop-off field
            if (current != target && target == ExpandedType.FullScreen) {
                focusedFieldViewModel.onFocusedFieldChanged(AddressType.DROPOFF)
            }
        }
    }
}
