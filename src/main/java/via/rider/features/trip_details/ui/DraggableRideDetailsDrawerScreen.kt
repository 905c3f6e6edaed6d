/*
 * Builds a ride-details drawer that measures a preview of its content before drawing, so the
 * drawer opens collapsed at a height fitted to the trip, capped at half the screen.
 * MeasureHeightBeforeRender reads the trip state from TripDetailsViewModel and picks what to
 * measure through getContentToMeasure. It then reports the height through the callback and gives
 * the real content a DrawerConfiguration holding that height. WithScope draws the content, shows
 * the alternative-lines sheet while it is visible, and registers a launched effect and a
 * disposable effect built from the view models.
 */
package via.rider.features.trip_details.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.atom.DraggableDrawerDefaults
import com.pelvevan.design_system.atom.DraggableDrawerSettings
import com.pelvevan.design_system.atom.SpacingDefaults
import com.pelvevan.design_system.helpers.DimensionSubcomposeLayout
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.features.alternative_lines.AlternativeLinesViewModel
import via.rider.features.alternative_lines.ui.AlternativeLinesBottomSheet
import via.rider.features.common.drawer.DrawerConfiguration
import via.rider.features.common.drawer.LocalDrawerConfiguration
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.frontend.entity.ride.RideStatus
import via.rider.viewmodel.ProposalViewModel

class DraggableRideDetailsDrawerScreen(onClosed: (() -> Unit)? = null) : TripDetailsDrawerScreen(onClosed = onClosed) {

    /**
     * Always returns a map with exactly one "content" entry. On Success it measures a copy of the
     * trip with at most its first two legs, and a FINISHED ride is measured as BOARDED. Every
     * other state measures the shimmer placeholder.
     */
    private fun getContentToMeasure(state: UiResult<TripRouteUIModel>): Map<String, @Composable () -> Unit> =
        when (state) {
            is UiResult.Success -> {
                // minOf keeps subList in range: 5 legs gives indices 0 until 2, 1 leg gives 0
                // until 1, and 0 legs gives an empty list.
                val trimmedLegs = state.data.legs.subList(0, minOf(state.data.legs.size, 2))
                mapOf(
                    "content" to composableLambdaInstance(
                        2123676273,
                        true,
                        @Composable { DraggableRideDetailsDrawerScreenGetContentToMeasureClosure(
                            state.data.copy(
                                legs = trimmedLegs,
                                rideStatus = if (state.data.rideStatus == RideStatus.FINISHED) RideStatus.BOARDED else state.data.rideStatus
                            )
                        )() }
                    ) as @Composable () -> Unit
                )
            }
            else -> {
                // Loading and error states both fall here, so the drawer is sized to the shimmer
                // until data arrives.
                mapOf(
                    "content" to @Composable { TripDetailsShimmerDrawerScreen(false).Content() }
                )
            }
        }

    @Composable
    override fun MeasureHeightBeforeRender(
        onHeightCallback: (Int) -> Unit,
        content: @Composable () -> Unit
    ) {
        val tripDetailsViewModel : TripDetailsViewModel = viewModel()
        // collectAsState recomposes on each emission of the flow, so the content to measure and
        // the reported height follow the latest trip state.
        val uiState by tripDetailsViewModel.getTripDetailsFlow().collectAsState()
        // sizes carries one entry per key of the measured map; because that map always has one
        // entry, reduce receives a single height and never an empty list.
        DimensionSubcomposeLayout(
            modifier = Modifier.fillMaxHeight(),
            contentToMeasure = getContentToMeasure(uiState),
            content = {
                sizes ->
                val totalContentHeightDp = sizes.values.map { size -> size.height }.reduce { acc, i -> acc + i }
                onHeightCallback(totalContentHeightDp + with(LocalDensity.current) { SpacingDefaults.spacingTotal.toPx() }.toInt())
                // The drawer opens at the content height, but never above half of the screen.
                val heightDp = (totalContentHeightDp / LocalDensity.current.density).dp.coerceAtMost(LocalConfiguration.current.screenHeightDp.dp / 2)
                with(LocalDensity.current) {
                    // Within each pass this call comes after the uncapped report and passes the
                    // capped height. For example, at density 2 a measured height of 1600 px
                    // becomes 800 dp; on a 700 dp screen that is capped to 350 dp, so 700 px plus
                    // the spacing in px is reported.
                    onHeightCallback(
                        SpacingDefaults.spacingTotal.toPx().toInt() + (heightDp.toPx()).toInt()
                    )
                }
                CompositionLocalProvider(
                    LocalDrawerConfiguration provides DrawerConfiguration(
                        true,
                        0.dp,
                        draggableDrawerSettings = DraggableDrawerSettings(
                            additionalVisibilityHeight = heightDp,
                            startWithCollapsedState = true
                        )
                    )
                ) {
                    // The content is composed inside the provider, so it reads a configuration
                    // that starts collapsed with heightDp left visible.
                    content()
                }
            }
        )
    }

    @Composable
    override fun WithScope(content: @Composable (MutableInteractionSource) -> Unit) {
        val proposalViewModel: ProposalViewModel = viewModel()
        val alternativeLinesViewModel: AlternativeLinesViewModel = viewModel()
        content(rememberInteractionSource())
        
        // visibleState is read during composition, so a change to it adds or removes the bottom
        // sheet on recomposition.
        if (alternativeLinesViewModel.visibleState.value)
            AlternativeLinesBottomSheet(alternativeLinesViewModel.alternativeLines)
        val context = LocalContext.current
        // remember keeps the state holder from the first composition. Reading its value as the
        // effect key below restarts the effect whenever that value changes.
        val showSectionHeaderState = remember { proposalViewModel.showSectionHeader }
        val shareMyRideViewModel: ShareMyRideViewModel = viewModel()
        val tripDetailsViewModel: TripDetailsViewModel = viewModel()
        // The closure is the effect body. It receives this screen, the context, the three view
        // models and the remembered state, and runs in a coroutine tied to the composition.
        LaunchedEffect(
            showSectionHeaderState.value,
            DraggableRideDetailsDrawerScreenWithScopeClosure(
                context,
                tripDetailsViewModel,
                shareMyRideViewModel,
                proposalViewModel,
                this,
                showSectionHeaderState
            )
        )

        // The Unit key runs the effect once when WithScope enters composition; its dispose logic
        // comes from the closure built with the proposal view model.
        DisposableEffect(Unit, DraggableRideDetailsDrawerScreenWithScopeClosure2(proposalViewModel))
    }
}
