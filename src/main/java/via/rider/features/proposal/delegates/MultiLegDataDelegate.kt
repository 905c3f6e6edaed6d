/*
 * Reacts to each multi-leg data emission by hiding the soft keyboard and opening the trip-details
 * drawer for that proposal. The activity is held only weakly. If it has already been collected,
 * hiding the keyboard is skipped, but the drawer still opens. When the trip details are closed,
 * the router shows the proposal view again.
 */
package via.rider.features.proposal.delegates

import android.app.Activity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import java.lang.ref.WeakReference
import via.rider.activities.multileg.AnalyticsDataForMultileg
import via.rider.activities.multileg.MultiLegData
import via.rider.features.common.drawer.DrawerRouter
import via.rider.infra.utils.KeyboardUtils
import via.rider.util.coroutines.LifecycleScopedTask

class MultiLegDataDelegate (
    activity: Activity,
    private val multiLegDataFlow: Flow<MultiLegData>,
    private val drawerRouter: DrawerRouter
) : LifecycleScopedTask {

    private val activityReference: WeakReference<Activity> = WeakReference(activity)
    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun execute(scope: CoroutineScope) {
        // Unlike the launched collection in the loader delegate, this collect suspends execute
        // itself until the flow completes or the scope is cancelled.
        multiLegDataFlow.collect { multiLegData ->

            activityReference.get()?.let { KeyboardUtils.hideKeyboard(it) }
            // An emission with a null proposalUUID only hides the keyboard and opens no drawer.
            // The same UUID fills both the drawer's proposalId and the analytics record.
            multiLegData.proposalUUID?.let { proposalUUID ->
                drawerRouter.showTripDetails(
                    proposalId = proposalUUID,
                    proposalType = multiLegData.proposalType,
                    recurringRideType = multiLegData.recurringRideType,
                    analyticsData = AnalyticsDataForMultileg(
                        proposalId = proposalUUID,
                        proposalType = multiLegData.proposalType,
                        requestId = multiLegData.requestId,
                        interModalData = multiLegData.interModalData
                    ),
                    onClosed = { drawerRouter.showProposal() },
                    showFooter = true,
                )
            }
        }
    }

}
