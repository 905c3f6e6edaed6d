package via.rider.features.subservices

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class SubServiceSelectionDrawerDialogContentClosure(
    private val drawerState: State<SubServicesDrawerState>,
    private val subServicesViewModel: SubServicesViewModel,
    private val dialog: SubServiceSelectionDrawerDialog,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Nothing is tracked when drawerStateOf yields null, so analytics only ever see a resolved
        // drawer state together with the dialog's current cancellable flag.
        val state = SubServiceSelectionDrawerDialog.drawerStateOf(drawerState) ?: return

        subServicesViewModel.trackSubServiceDrawerState(
            state = state,
            cancellable = dialog.isCancellable()
        )
    }
}
