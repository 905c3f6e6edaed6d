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
    // The two flows are collected in separate coroutines because each collect suspends for the
    // life of its flow; a single launch would never reach the error collector. Both stop when the
    // activity's lifecycle scope is cancelled.
    lifecycleScope.launch {
        heartBeatRepository.rideStates().collect {
            onRideStateChange(it)
        }
    }
    lifecycleScope.launch {
        heartBeatRepository.heartBeatErrors().collect {
            onHeartBeatError(it)
        }
    }
}

/**
 * A null proposalId is passed through as is; the request runs in lifecycleScope, so it is
 * cancelled if the activity is destroyed first.
 */
internal fun SearchingForDriverActivity.sendHeartBeat(proposalId: Long?) {
    lifecycleScope.launch {
        heartBeatManager.sendHeartBeatRequest2(
            globalRideProposalId = proposalId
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
            val stateFlowLifecycleAware = viewModel.uiState
                .collectAsState()
            val paymentMethodStateFlowLifecycleAware =
                currentPaymentMethodViewModel.uiModelFlow
                    .collectAsState(initial = null)
            // Nothing is drawn while the UI state is still null.
            stateFlowLifecycleAware.value?.let { viewModelState ->
                val title = stringResource(id = viewModelState.titleResourceId)
                SearchingForDriverComposable(
                    title = title,
                    origin = viewModelState.origin,
                    destination = viewModelState.destination,
                    passengersText = viewModelState.formattedPassengersText,
                    paymentMethod = paymentMethodStateFlowLifecycleAware.value,
                    dropOffETA = viewModelState.formattedDropoffEta,
                    onHeightChange = onHeightChange,
                )
            }
        }
    }
}
