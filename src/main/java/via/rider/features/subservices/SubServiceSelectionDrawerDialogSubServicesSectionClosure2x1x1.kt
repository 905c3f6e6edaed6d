package via.rider.features.subservices

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import via.rider.features.subservices.models.SubServiceModel
import via.rider.util.findFragmentActivity

/**
 * Handles the selection of a sub-service from the [SubServiceSelectionDrawerDialog].
 *
 * Notifies the [SubServicesViewModel] of the selection and dismisses the drawer
 * after a short delay.
 */
internal class SubServiceSelectionDrawerDialogSubServicesSectionClosure2x1x1(
    private val subServicesViewModel: SubServicesViewModel,
    private val isInZone: Boolean,
    private val dialog: SubServiceSelectionDrawerDialog,
    private val context: Context
) : (SubServiceModel) -> Unit {

    /**
     * Invoked after a sub-service has been selected.
     *
     * This entry point:
     * 1. Notifies the [SubServicesViewModel] to update the current selection state.
     * 2. Launches a delayed coroutine that dismisses the [SubServiceSelectionDrawerDialog]
     *    using the host activity.
     *
     * @param model The [SubServiceModel] that the user chose.
     */
    override fun invoke(model: SubServiceModel) {
        // The selection is applied before the delay, so the view model updates immediately while
        // the drawer is still on screen.
        subServicesViewModel.selectSubService(model, isInZone)

        // This scope is created per call and never cancelled, so the dismissal still runs if the
        // caller goes away during the delay.
        CoroutineScope(Dispatchers.Main)
            .launch {
                delay(ANIMATION_DELAY)
                // This throws if the context no longer resolves to a FragmentActivity when the
                // delay ends.
                val activity = context.findFragmentActivity()!!
                dialog.dismissDialog(activity)
            }
    }

    private companion object {
        /**
         * Delay before dismissing the dialog after a selection.
         */
        private const val ANIMATION_DELAY = 500L
    }
}
