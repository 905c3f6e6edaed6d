/*
 * Shows trip details for one proposal inside a drawer whose size and drag behaviour follow the
 * trip route state. WithScope wraps the drawer content: it routes back presses to onClosed, shows
 * a close button when the user opened the drawer, and provides a DrawerConfiguration built from
 * TripDetailsViewModel's trip details flow. It also overlays an alternative-lines sheet and starts
 * effects that use the proposal, trip-details and share-my-ride view models. The content property
 * reads the same flow to draw the header.
 */
package via.rider.features.trip_details.ui

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.DraggableDrawerDefaults
import com.pelvevan.design_system.atom.DraggableDrawerSettings
import via.rider.activities.multileg.AnalyticsDataForMultileg
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.features.alternative_lines.AlternativeLinesViewModel
import via.rider.features.alternative_lines.ui.AlternativeLinesBottomSheet
import via.rider.features.common.drawer.DrawerConfiguration
import via.rider.features.common.drawer.LocalDrawerConfiguration
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.trip_details.viewmodel.TripDetailsViewModel2
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.viewmodel.ProposalViewModel

class DraggableTripDetailsDrawerScreen(
    internal val proposalId: String,
    internal val proposalType: String?,
    internal val recurringRideType: RecurringType?,
    internal val analyticsData: AnalyticsDataForMultileg?,
    internal val showImLateOption: Boolean,
    private val showFooter: Boolean,
    openedByUser: Boolean,
    onClosed: (() -> Unit)?
) : TripDetailsDrawerScreen(openedByUser, onClosed) {

    // Drawer setup depends on whether the loaded trip route allows dragging
    private fun createDrawerConfiguration(
        tripRouteState: UiResult<TripRouteUIModel>,
        localConfiguration: Configuration,
        drawerColor: Color?
    ): DrawerConfiguration {
        // Only a loaded route sets a size. A draggable route gives height 0.dp plus drag settings
        // that start at 0.dp and use expandedHalfCollapsed. A fixed route gives the screen height
        // and no drag settings, so an 800-dp-tall screen yields an 800.dp drawer. This branch does
        // not pass drawerColor, so DrawerConfiguration's default applies.
        return if (tripRouteState is UiResult.Success) {
            val tripRouteUIModel = tripRouteState.data
            DrawerConfiguration(
                height = if (!tripRouteUIModel.isDraggable) localConfiguration.screenHeightDp.dp else 0.dp,
                draggableDrawerSettings = if (tripRouteUIModel.isDraggable) DraggableDrawerSettings(
                    0.dp,
                    expandableConfiguration = DraggableDrawerDefaults.expandedHalfCollapsed
                ) else null,
            )
        } else {
            // Loading and Error states get no drag settings and carry the theme's drawer
            // background colour.
            DrawerConfiguration(draggableDrawerSettings = null, drawerColor = drawerColor)
        }
    }

    @Composable
    override fun Footer() {
        // The footer is composed only when the constructor flag allows it.
        if (showFooter) TripDetailsFooter()
    }

    @Composable
    override fun WithScope(content: @Composable (MutableInteractionSource) -> Unit) {
        // The handler is enabled for as long as this is composed, so back is intercepted even when
        // onClosed is null, and then the press does nothing.
        BackHandler(true) {
            onClosed?.invoke()
        }

        val closeButtonViewModel: TripDetailsViewModel2 = viewModel()
        // Keyed on Unit, so this runs once per entry into composition and does not rerun when
        // openedByUser is read again on recomposition.
        LaunchedEffect(Unit) {
            // Show the close button if the drawer was opened by user
            if (openedByUser) {
                closeButtonViewModel.show()
            }
        }

        val proposalViewModel: ProposalViewModel = viewModel()
        val tripDetailsViewModel: TripDetailsViewModel = viewModel()
        // Collecting as state recomposes WithScope on each emission, which rebuilds the drawer
        // configuration below.
        val tripRouteState by tripDetailsViewModel.getTripDetailsFlow().collectAsState()
        // This is not remembered, so it is recomputed on every recomposition from the latest route
        // state, screen configuration and theme colour.
        val drawerConfiguration = createDrawerConfiguration(
            tripRouteState,
            LocalConfiguration.current,
            ViaDesignSystemTheme.colors.drawerBackground
        )
        val alternativeLinesViewModel: AlternativeLinesViewModel = viewModel()

        // Anything inside content can read the drawer configuration through
        // LocalDrawerConfiguration.
        CompositionLocalProvider(
            LocalDrawerConfiguration provides drawerConfiguration
        ) {
            content(rememberInteractionSource())
        }

        // The sheet is composed after the drawer content, and only while visibleState holds true.
        if (alternativeLinesViewModel.visibleState.value) {
            AlternativeLinesBottomSheet(alternativeLinesViewModel.alternativeLines)
        }

        val context = LocalContext.current
        // remember has no key, so the same showSectionHeader object is kept across recompositions;
        // only its value changes.
        val isSectionHeaderVisible = remember { proposalViewModel.showSectionHeader }
        val shareMyRideViewModel: ShareMyRideViewModel = viewModel()

        // The first argument is the key, so the effect is cancelled and restarted each time the
        // section-header value changes.
        LaunchedEffect(
            isSectionHeaderVisible.value,
            DraggableTripDetailsDrawerScreenWithScopeClosure4(
                context,
                tripDetailsViewModel,
                shareMyRideViewModel,
                proposalViewModel,
                this,
                isSectionHeaderVisible
            )
        )

        // The Unit key means this effect starts once on entry and disposes only when WithScope
        // leaves composition.
        DisposableEffect(
            Unit,
            DraggableTripDetailsDrawerScreenWithScopeClosure5(
                proposalViewModel,
                this,
                closeButtonViewModel
            )
        )

        // A constant key of true behaves like Unit: one setup on entry, one dispose on exit.
        DisposableEffect(
            true,
            DraggableTripDetailsDrawerScreenWithScopeClosure6(
                tripDetailsViewModel,
                context,
                this
            )
        )
    }

    /**
     * The getter builds a new lambda on every access rather than storing one.
     */
    override val content: @Composable () -> Unit
        get() = {
        val proposalViewModel: ProposalViewModel = viewModel()
        val tripDetailsViewModel: TripDetailsViewModel = viewModel()
        val tripDetailsState by tripDetailsViewModel.getTripDetailsFlow().collectAsState()
        when (tripDetailsState) {
            is UiResult.Error -> {

            }

            is UiResult.Loading -> {
                // While loading, the header has no times and offers only the close action.
                TripDetailsDrawerHeader(
                    modifier = Modifier.padding(top = ViaDesignSystemTheme.dimensions.paddingMedium),
                    onClosed = onClosed
                )
            }

            is UiResult.Success -> {
                // The explicit cast is needed because a delegated property cannot be smart cast by
                // the when check.
                val tripRouteUIModel = (tripDetailsState as UiResult.Success<TripRouteUIModel>).data
                // A cancel action exists only if the user opened the drawer and the CTA type is
                // exactly "CANCEL_RIDE". A null ctaButton gives a null type, so no options action
                // is passed.
                val cancelAction = if (openedByUser &&
                    tripRouteUIModel.ctaButton?.type == "CANCEL_RIDE"
                ) {
                    DraggableTripDetailsDrawerScreenHeaderClosure1x1(proposalViewModel)
                } else {
                    null
                }
                // The safe calls pass nulls for all four fields when the route has no header.
                TripDetailsDrawerHeader(
                    departureTitle = tripRouteUIModel.header?.departureTitle,
                    departureTime = tripRouteUIModel.header?.departureTime,
                    arrivalTitle = tripRouteUIModel.header?.arrivalTitle,
                    arrivalTime = tripRouteUIModel.header?.arrivalTime,
                    onOptionsClick = cancelAction,
                    onClosed = onClosed
                )
            }

            else -> {

            }
        }
    }
}
