/*
 * Marks the close icon in the picker title with the button role, so accessibility services
 * announce it as a button.
 */
package via.rider.features.msp.views

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

internal object MspListPickerDrawerMspOptionTitleClosure1x2 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.Button
    }
}
