/*
 * Shows ride proposals inside a drawer. Content renders the proposal sections from
 * ProposalViewModel, and Footer renders the payment, passenger, schedule, button and expiry-timer
 * controls. WithScope wraps the drawer content with a lifecycle-keyed effect, a back handler, the
 * price breakdown alert and an expired-proposal dialog delegate. MeasureHeightBeforeRender builds
 * measurable content from the same view model inputs and reports the measured size through
 * onHeightCallback. Each composable looks up its view models with viewModel(), so under one
 * ViewModelStoreOwner they all share the same ProposalViewModel state.
 */
package via.rider.features.proposal.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.helpers.DimensionSubcomposeLayout
import via.rider.analytics.AnalyticsComponent
import via.rider.components.passengers.ExtraPassengersViewModel
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.payment_methods.model.PaymentMethodUiModel
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel
import via.rider.features.price_breakdown.PriceBreakdownAlert
import via.rider.features.price_breakdown.PriceBreakDownAlertUIModel
import via.rider.features.price_breakdown.analytics.ProposalExtraInfoClick
import via.rider.features.proposal.delegates.ProposalExpiredDialogDelegate
import via.rider.features.proposal.di.ProposalNavigatorEntryPoint
import via.rider.features.proposal.model.ProposalCardUIModel
import via.rider.features.proposal.model.ProposalsBySectionMap
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.coroutines.CollectDelegatesRunner
import via.rider.viewmodel.ProposalViewModel

/**
 * Declares no properties of its own. All screen state is read from view models and repositories
 * inside each method, so nothing is kept between calls on an instance.
 */
@StabilityInferred(parameters = 1)
class ProposalDrawerScreen : DrawerScreen.Regular() {

    /**
     * Builds the model shown for the price breakdown and logs the extra-info click with the same
     * proposal id and supplier. A proposal with no id is reported as 0.
     */
    internal fun trackPriceBreakdown(riderId: Long, proposal: ProposalCardUIModel): PriceBreakDownAlertUIModel {
        val model =
            PriceBreakDownAlertUIModel(
                proposal.proposalId.proposalId ?: 0L,
                proposal.rideSupplier,
            )
        // The event is logged before the model is returned. Each call records one click even if
        // the caller never shows the alert.
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            ProposalExtraInfoClick(
                riderId,
                model.proposalId,
                model.rideSupplier,
            ),
        )
        return model
    }

    @Composable
    override fun Content(
        onHeightCallback: (Int) -> Unit,
        onCoordinatesReady: (LayoutCoordinates) -> Unit,
        interactionSource: MutableInteractionSource,
    ) {
        val context = LocalContext.current
        // viewModel() returns the instance held by the nearest ViewModelStoreOwner, not a new one
        // per composable.
        val proposalViewModel = viewModel<ProposalViewModel>()
        // readProposal reads State.value during composition, which subscribes Content to the
        // sections flow, so the list recomposes on each new map. The selected id is passed as the
        // flow itself rather than as a collected value.
        ProposalDrawerContent(
            proposalSectionsState = readProposal(proposalViewModel.proposalSectionsState.collectAsState()),
            selectedProposalIdFlow = proposalViewModel.selectedProposalIdFlow,
            onProposalClick = ProposalDrawerScreenContentClosure(proposalViewModel),
            onPriceBreakdownClick = ProposalDrawerScreenContentClosure2(proposalViewModel, this),
            onUnavailableProviderClick = ProposalDrawerScreenContentClosure3(proposalViewModel),
        )
    }

    @Composable
    override fun WithScope(content: @Composable (MutableInteractionSource) -> Unit) {
        val proposalViewModel = viewModel<ProposalViewModel>()
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        val owner = LocalLifecycleOwner.current
        val navigatorEntry = ProposalNavigatorEntryPoint.getEntryPoint(context)
        // Keyed on the lifecycle owner: the effect starts when WithScope enters composition and
        // restarts only if the owner changes, not on every recomposition.
        LaunchedEffect(owner, ProposalDrawerScreenWithScopeClosure(proposalViewModel))
        content(rememberInteractionSource())
        BackHandler(false, ProposalDrawerScreenWithScopeClosure2(navigatorEntry))
        // The alert is composed only while priceBreakdownAlert holds a non-null model.
        proposalViewModel.priceBreakdownAlert.value?.let {
            PriceBreakdownAlert(it, ProposalDrawerScreenWithScopeClosure3x1(proposalViewModel))
        }
        // The delegate list is rebuilt on each recomposition. The expired-proposal delegate
        // receives the view model, its expired-proposal flow and the dialog navigator from the
        // Hilt entry point.
        val delegates =
            listOf(
                ProposalExpiredDialogDelegate(
                    proposalViewModel,
                    proposalViewModel.expiredProposalFlow,
                    navigatorEntry.proposalDialogNavigator,
                    ProposalDrawerScreenWithScopeClosure4(proposalViewModel),
                    ProposalDrawerScreenWithScopeClosure5(proposalViewModel),
                ),
            )
        // The runner receives the lifecycle owner and the coroutine scope from
        // rememberCoroutineScope. Compose cancels that scope when WithScope leaves composition.
        CollectDelegatesRunner(owner, coroutineScope, delegates).collect()
    }

    @Composable
    override fun Footer() {
        val proposalViewModel = viewModel<ProposalViewModel>()
        val currentPaymentMethodViewModel = viewModel<CurrentPaymentMethodViewModel>()
        val extraPassengersViewModel = viewModel<ExtraPassengersViewModel>()
        // remember without keys fetches the schedule and the passenger selection state once, when
        // Footer enters composition. Later recompositions reuse those objects instead of calling
        // the view models again.
        val schedule = remember { proposalViewModel.getProposalSchedule() }
        val passengerSelectionState = remember { extraPassengersViewModel.getPassengerSelectionState() }
        // collectAsState(null) yields null until the payment-method flow first emits, so the
        // footer is first composed with no payment method.
        val paymentMethodState = currentPaymentMethodViewModel.uiModelFlow.collectAsState(null)
        // passengersCount is LiveData observed through observeAsState, which is null before its
        // first value. For example, null or 0 becomes 1 below, while 3 stays 3.
        val passengersCountState = proposalViewModel.passengersCount.observeAsState()
        val buttonTextState = proposalViewModel.proposalButtonText.collectAsState()
        // remainingMillis and progress are both taken from this one state value, so the timer's
        // duration and start progress come from the same emission.
        val expiryTimerState = proposalViewModel.timerState.collectAsState()
        val paymentMethod = readPaymentMethod(paymentMethodState)
        // A missing or non-positive count falls back to a single passenger
        val passengersCount = readPassengersCount(passengersCountState)?.takeIf { it > 0 } ?: 1

        ProposalFooter(
            currentPaymentMethod = paymentMethod,
            passengerCount = passengersCount,
            passengerActionState = passengerSelectionState,
            proposalScheduleModel = schedule,
            buttonText = buttonTextState.value,
            paymentOnClick = ProposalDrawerScreenFooterClosure2(currentPaymentMethodViewModel),
            buttonOnClick = ProposalDrawerScreenFooterClosure3(proposalViewModel),
            shouldShowTimer = proposalViewModel.proposalTimerVisible,
            // A null remaining time is shown as zero rather than hiding the timer values.
            timerAnimationTime = expiryTimerState.value.remainingMillis ?: 0,
            timerProgressStartValue = expiryTimerState.value.progress,
        )
    }

    @Composable
    override fun MeasureHeightBeforeRender(
        onHeightCallback: (Int) -> Unit,
        content: @Composable () -> Unit,
    ) {
        val proposalViewModel = viewModel<ProposalViewModel>()
        val currentPaymentMethodViewModel = viewModel<CurrentPaymentMethodViewModel>()
        val proposalSectionsState = proposalViewModel.proposalSectionsState.collectAsState()
        // Unlike in Footer, the schedule is fetched without remember, so getProposalSchedule runs
        // on every recomposition of the measuring pass.
        val schedule = proposalViewModel.getProposalSchedule()
        val paymentMethodState = currentPaymentMethodViewModel.uiModelFlow.collectAsState(null)
        val extraPassengersViewModel = viewModel<ExtraPassengersViewModel>()

        // The measured content comes from ProposalDrawerMeasureUtil.measure, given the current
        // sections, payment method, schedule and passenger view model. The trailing lambda builds
        // a closure from onHeightCallback and content for each size it is given, then invokes it
        // with that size.
        DimensionSubcomposeLayout(
            modifier = Modifier.fillMaxHeight(),
            contentToMeasure =
                ProposalDrawerMeasureUtil.measure(
                    proposalSectionsState = readProposalState(proposalSectionsState),
                    paymentMethodState = readPaymentMethodState(paymentMethodState),
                    schedule = schedule,
                    extraPassengersViewModel = extraPassengersViewModel,
                ),
            { size -> ProposalDrawerScreenMeasureHeightBeforeRenderClosure(onHeightCallback, content)(size) },
        )
    }

    /**
     * Reads the rider id from the credentials repository on every call and converts it with
     * toLong(). Nothing is cached here.
     */
    fun getRiderId(): Long =
        RepositoriesContainer
            .getInstance()
            .credentialsRepository
            .riderId
            .toLong()

    /**
     * Each helper only returns state.value. Calling one during composition registers the read, so
     * the calling composable recomposes when that state changes. readProposal and
     * readProposalState behave identically, as do readPaymentMethod and readPaymentMethodState.
     */
    companion object {
        private fun readProposal(state: State<ProposalsBySectionMap>): ProposalsBySectionMap = state.value

        private fun readPaymentMethod(state: State<PaymentMethodUiModel?>): PaymentMethodUiModel? = state.value

        private fun readPassengersCount(state: State<Int?>): Int? = state.value

        private fun readProposalState(state: State<ProposalsBySectionMap>): ProposalsBySectionMap = state.value

        private fun readPaymentMethodState(state: State<PaymentMethodUiModel?>): PaymentMethodUiModel? = state.value
    }
}
