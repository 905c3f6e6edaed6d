/*
 * Callback that requests confirmation of a ticket purchase. When the device is offline it shows a
 * connection error dialog and stops. Otherwise it passes the stored purchase map and amount to the
 * view model's confirmPurchase.
 */
package via.rider.activities.tickets

import via.rider.infra.utils.ConnectivityUtils
import via.rider.util.DialogUtils

internal class RemoteTicketsActivityGenericInputInterfaceOnPurchaseMakeClosure(
    private val activity: RemoteTicketsActivity,
    private val purchaseDataMap: Map<String, Int>,
    private val amount: Double,
) : Function0<Unit> {

    override fun invoke() {
        if (!ConnectivityUtils.isConnected(activity)) {
            DialogUtils.showConnectionErrorDialogWithAction(activity, null)
            return
        }
        activity.viewModel.confirmPurchase(this.purchaseDataMap, this.amount)
    }
}
