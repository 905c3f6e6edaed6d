package via.rider.features.msp.views

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.msp.viewmodel.MspSelectionViewModel

class MspListPickerDrawer : DrawerScreen.Modal() {

    @Composable
    override fun Content() {
        // The view model is obtained through Hilt when the drawer content is composed, not held by
        // the drawer.
        val viewModel = hiltViewModel<MspSelectionViewModel>()
        MspListPickerContent(viewModel)
    }

    /**
     * Only the top corners are rounded, so the bottom edge stays square.
     */
    override val shape: RoundedCornerShape
        get() = RoundedCornerShape(
            topStart = 20.dp,
            topEnd = 20.dp
        )
}
