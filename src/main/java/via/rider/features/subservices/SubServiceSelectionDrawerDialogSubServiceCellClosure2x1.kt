/*
 * Forwards the captured model to the selection callback on click; what selecting means is left to
 * the callback.
 */
package via.rider.features.subservices

import via.rider.features.subservices.models.SubServiceModel

internal class SubServiceSelectionDrawerDialogSubServiceCellClosure2x1(
    private val onSubServiceSelected: (SubServiceModel) -> Unit,
    private val model: SubServiceModel,
) : () -> Unit {

    override fun invoke() {
        onSubServiceSelected(model)
    }
}
