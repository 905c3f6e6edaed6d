/*
 * Handles the dialog's primary button by clearing the proposal-flow repository and resetting the
 * pickup on the dialog. When a proposal UUID exists, it then opens that proposal's trip details in
 * the drawer after a short delay. The work runs in the caller's coroutine scope.
 */
package via.rider.features.preschedule_confirmation.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule

internal class PrescheduleConfirmationComposeDialogPrimaryButtonClosure2(
    private val context: Context,
    private val dialog: PrescheduleConfirmationComposeDialog,
    private val proposalUUID: String?,
    private val coroutineScope: CoroutineScope,
    private val proposalType: String?
) : () -> Unit {
    override fun invoke() {
        // The repository is built from the application context rather than the passed context.
        ProposalFlowHelperModule.createRepository(context.applicationContext).reset()
        dialog.onResetPickup()
        // A null proposalUUID stops the flow after the pickup reset, and no drawer is shown.
        proposalUUID?.let { proposalId ->
            coroutineScope.launch {
                // The drawer opens 1000 ms after the click. If the scope is cancelled before then,
                // trip details never appear.
                delay(1000L)
                DrawerRouterProvider.getDrawerRouter(context).showTripDetails(
                    proposalId,
                    proposalType,
                    null,
                    null,
                    onClosed = {
                        DrawerRouterProvider.getDrawerRouter(context).hideDrawer()
                    },
                    showFooter = false
                )
            }
        }
    }
}
