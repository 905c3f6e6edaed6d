/*
 * Supplies an empty semantics lambda for the info card, so the card gets a semantics block with no
 * properties set.
 */
package via.rider.features.preschedule_confirmation.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Semantics block that sets no properties.
internal object PrescheduleConfirmationComposeDialogInfoCardClosure : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {}
}
