/*
 * Reads a one-time sub-service flow type from an activity intent and decides whether the
 * sub-service label preview should be driven. Manual selection opens the selector right away. Any
 * type other than None then starts two coroutines in the given scope. One fires the preview when
 * the trip state machine first emits a pickup/dropoff init event. The other fires it whenever the
 * loader visibility flow turns GONE.
 */
package via.rider.features.subservices.usecase

import android.content.Intent
import android.os.Build
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import via.rider.features.splash.usecase.SubServiceFlowType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.PickupDropoffBottomStateInitEvent

class HandleSubServiceFlowTypeOnMapActivityUseCase(
    private val stateMachine: TripStateMachine
) {

    /**
     * The preview callback can run more than once per call: once from the drawer observer and
     * again on each loader change to GONE. Both collectors end only when lifecycleScope is
     * cancelled or, for the drawer, after its first match.
     */
    fun handleSubServiceFlow(
        intent: Intent,
        lifecycleScope: CoroutineScope,
        loaderVisibilityFlow: Flow<Int>,
        onPreviewSelectedSubServiceLabel: () -> Unit,
        onShowSubServiceSelector: () -> Unit
    ) {
        val subServiceFlow = readSubServiceFlowType(intent)

        // A null result (no extra) starts no observers below, and neither does an explicit None.
        if (subServiceFlow == SubServiceFlowType.SubserviceManualSelection) {
            onShowSubServiceSelector()
        }

        if (subServiceFlow != null && subServiceFlow != SubServiceFlowType.None) {
            observeDrawer(
                lifecycleScope = lifecycleScope,
                onPreviewSelectedSubServiceLabel = onPreviewSelectedSubServiceLabel
            )
            observeLoaderVisibility(
                lifecycleScope = lifecycleScope,
                loaderVisibilityFlow = loaderVisibilityFlow,
                onPreviewSelectedSubServiceLabel = onPreviewSelectedSubServiceLabel
            )
        }
    }

    private fun readSubServiceFlowType(intent: Intent): SubServiceFlowType? {
        // On API 33 and above the typed overload is used; older versions use the untyped call with
        // a cast.
        val subServiceFlowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "subServiceFlowType",
                SubServiceFlowType::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("subServiceFlowType") as SubServiceFlowType?
        }
        // Removing the extra makes a later call on the same Intent object read null, so it starts
        // no selector or observers a second time.
        intent.removeExtra("subServiceFlowType")
        return subServiceFlowType
    }

    private fun observeDrawer(
        lifecycleScope: CoroutineScope,
        onPreviewSelectedSubServiceLabel: () -> Unit
    ) {
        lifecycleScope.launch {
            stateMachine.eventFlow
                .filter { it is PickupDropoffBottomStateInitEvent }
                .take(1)
                .collect { onPreviewSelectedSubServiceLabel() }
        }
    }

    private fun observeLoaderVisibility(
        lifecycleScope: CoroutineScope,
        loaderVisibilityFlow: Flow<Int>,
        onPreviewSelectedSubServiceLabel: () -> Unit
    ) {
        lifecycleScope.launch {
            loaderVisibilityFlow
                .distinctUntilChanged { old, new -> old == new }
                .collect { visibility ->
                    if (visibility == View.GONE) {
                        onPreviewSelectedSubServiceLabel()
                    }
                }
        }
    }
}
