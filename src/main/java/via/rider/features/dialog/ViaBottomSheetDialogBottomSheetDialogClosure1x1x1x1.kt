/*
 * Adapts a dismiss lambda into a no-argument function that just calls it.
 */
package via.rider.features.dialog

internal class ViaBottomSheetDialogBottomSheetDialogClosure1x1x1x1(private val dismiss: () -> Unit) : () -> Unit {
    override fun invoke() = dismiss()
}
