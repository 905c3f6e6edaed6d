/*
 * Callback with no arguments that closes the sheet by passing sepaViewModel to
 * sheet.closeBottomSheet.
 */
package via.rider.features.payments.sepa.ui

import via.rider.features.payments.sepa.viewmodel.SepaViewModel

internal class SepaBottomSheetContentClosure3x1(
    private val sheet: SepaBottomSheet,
    private val sepaViewModel: SepaViewModel
) : () -> Unit {
    override fun invoke() {
        sheet.closeBottomSheet(sepaViewModel)
    }
}
