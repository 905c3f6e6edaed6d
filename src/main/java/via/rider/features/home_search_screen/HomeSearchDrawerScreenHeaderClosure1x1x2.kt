/*
 * Draws the drawer header for the expanded type that an animated content swap is moving to. A
 * collapsed target gets the compact header, and a full screen target gets an app bar. The app
 * bar's title depends on whether the focused address is a pickup. Its back action clears focus,
 * tells the interactions view model, logs, and then snaps the swipeable state to collapsed.
 */
package via.rider.features.home_search_screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.ExpandedType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ridewithvia.mts.maricopamet.R

import via.rider.features.home_search_screen.ui.SearchScreenAppBar
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel
import via.rider.features.home_search_screen.viewmodel.isPickup
import via.rider.model.AddressType

internal class HomeSearchDrawerScreenHeaderClosure1x1x2(
    private val screen: HomeSearchDrawerScreen,
    private val focusStateDelegate: State<AddressType?>,
    private val coroutineScope: CoroutineScope,
    private val focusManager: FocusManager,
    private val interactionsViewModel: InteractionsViewModel,
    private val swipeableState: SwipeableState<ExpandedType>?
) : @Composable (AnimatedContentScope, ExpandedType?) -> Unit {
    @Composable
    override fun invoke(
        state: AnimatedContentScope,
        targetExpandedType: ExpandedType?
    ) {
        // Collapsed shows the compact header, full screen shows the app bar with a back action
        if (targetExpandedType == ExpandedType.Collapsed) {
            screen.HomeSearchScreenCollapsedHeader()
        } else if (targetExpandedType == ExpandedType.FullScreen) {
            // A null focus value fails the pickup check, so it gets the destination title.
            val appBarTitle = if (focusStateDelegate.value?.isPickup() == true) {
                stringResource(R.string.searchOriginHeader)
            } else {
                stringResource(R.string.searchDestinationHeader)
            }
            SearchScreenAppBar(
                appBarTitle,
                PaddingValues(
                    start = ViaDesignSystemTheme.dimensions.horizontalPadding,
                    end = ViaDesignSystemTheme.dimensions.horizontalPadding
                ),
                {
                    // snapTo suspends, so the whole back sequence is launched in the given scope
                    // rather than run inline in the click callback.
                    coroutineScope.launch {
                        focusManager.clearFocus()
                        interactionsViewModel.onBackPressed()
                        screen.logger.info("onBackPressed; snap to collapsed")
                        // With no swipeable state the drawer stays where it is, while the earlier
                        // steps still run.
                        swipeableState?.snapTo(ExpandedType.Collapsed)
                    }
                }
            )
        }
    }
}
