package via.rider.features.intermodal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.intermodal.state.InterModalBannerState
import via.rider.features.intermodal.state.InterModalBannerVisibleState
import via.rider.features.intermodal.viewmodel.InterModalBannerViewModel

/**
 * The banner of an intermodal trip above the map: its title, and a tap opens the trip details as
 * opened by the user (with the late option when the ride allows it). Its height is handed to the
 * view model as map padding; with no banner nothing is drawn.
 */
@Composable
fun InterModalBannerWidget(bannerState: StateFlow<InterModalBannerState>) {
    val state by bannerState.collectAsState()
    val visibleState = state as? InterModalBannerVisibleState ?: return
    val viewModel: InterModalBannerViewModel = viewModel()
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ViaDesignSystemTheme.colors.surface)
            .onGloballyPositioned { viewModel.setMapPadding(it.size.height) }
            .clickable {
                val drawerRouter = DrawerRouterProvider.getDrawerRouter(context.applicationContext)
                drawerRouter.showTripDetails(
                    proposalId = visibleState.proposalUUID,
                    proposalType = null,
                    recurringRideType = null,
                    analyticsData = null,
                    onClosed = { drawerRouter.hideDrawer() },
                    openedByUser = true,
                    showImLateOption = visibleState.imLateAvailable,
                    showFooter = false,
                )
            }
            .padding(ViaDesignSystemTheme.dimensions.screenPadding)
    ) {
        Text(
            text = visibleState.title,
            color = ViaDesignSystemTheme.colors.textPrimary,
            style = ViaDesignSystemTheme.labels.body,
        )
    }
}
