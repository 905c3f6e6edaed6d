/*
 * Extension functions that connect SearchingForDriverActivity to heartbeat updates and build its
 * Compose screen. observeRideStateChange forwards ride states and errors to the given callbacks,
 * sendHeartBeat fires a request, and setComposableContentView renders the screen from two Hilt
 * view models.
 */
package via.rider.activities.searchingfordriver

import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import com.pelvevan.design_system.ViaTheme
import kotlinx.coroutines.launch
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel

internal fun SearchingForDriverActivity.observeRideStateChange(
    onRideStateChange: (rideState: HeartbeatInfo) -> Unit,
    onHeartBeatError: (error: Throwable) -> Unit
) {
    // Each flow gets its own coroutine because collect suspends, so one loop could never reach the
    // other; both stop when the lifecycle scope is cancelled.
    lifecycleScope.launch {
        heartBeatRepository.stateFlow.collect {
            onRideStateChange(it)
        }
    }
    lifecycleScope.launch {
        heartBeatRepository.errors.collect {
            onHeartBeatError(it)
        }
    }
}

internal fun SearchingForDriverActivity.sendHeartBeat(proposalId: Long?) {
    // Fire-and-forget: the caller returns before the request finishes, and a null proposalId is
    // passed through unchanged.
    lifecycleScope.launch {
        heartBeatManager.sendHeartBeatRequest(
            proposalId = proposalId
        )
    }
}

internal fun SearchingForDriverActivity.setComposableContentView(
    onHeightChange: (Int) -> Unit
) {
    setContent {
        ViaTheme {
            val viewModel: SearchingForDriverViewModel = hiltViewModel()
            val currentPaymentMethodViewModel: CurrentPaymentMethodViewModel = hiltViewModel()
            val stateFlowLifecycleAware = viewModel.state
                .collectAsState()
            val paymentMethodStateFlowLifecycleAware =
                currentPaymentMethodViewModel.uiModelFlow
                    .collectAsState(initial = null)
            // Nothing is drawn while the view model state is still null.
            stateFlowLifecycleAware.value?.let { viewModelState ->
                val title = stringResource(id = viewModelState.titleResourceId)
                SearchingForDriverComposable(
                    surgePricingSubtitle = title,
                    startingLocation = viewModelState.origin,
                    destination = viewModelState.destination,
                    passengerLimitText = viewModelState.formattedPassengersText,
                    paymentMethodUiModel = paymentMethodStateFlowLifecycleAware.value,
                    estimatedTimeOfArrival = viewModelState.formattedDropoffEta,
                    onHeightChange = onHeightChange,
                )
            }
        }
    }
}
