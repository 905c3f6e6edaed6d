package via.rider.features.subservices

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class SubServiceSelectionDrawerDialogContentClosure(
    private val drawerState: State<SubServicesDrawerState?>,
    private val subServicesViewModel: SubServicesViewModel,
    private val dialog: SubServiceSelectionDrawerDialog,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Nothing is tracked while the drawer state is null, so analytics only ever see a resolved
        // drawer state together with the dialog's current cancellable flag.
        val state = drawerState.value ?: return

        subServicesViewModel.trackSubServiceDrawerState(
            subServicesDrawerState = state,
            isDrawerCancelable = dialog.isCancellable
        )
    }
}
