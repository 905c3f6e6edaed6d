package via.rider.features.timeslots.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel
import via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel

class ReselectTimeslotDrawerScreen(
    private val title: String,
    private val subtitle: String,
    private val primaryButtonText: String,
    private val secondaryButtonText: String,
) : DrawerScreen.Modal() {

    private val cornerShape: RoundedCornerShape = RoundedCornerShape(24.dp, 24.dp)

    @Composable
    override fun WithScope(content: @Composable () -> Unit) {
        val viewModel: ReselectTimeslotViewModel = viewModel()

        val homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel = hiltViewModel()

        // Back is always intercepted while this drawer is shown, so system back cancels the whole
        // preschedule flow instead of just closing the modal.
        BackHandler(true) {
            homePrescheduleTimeslotsViewModel.cancelFlow()
        }

        // The constant key runs the fetch once when the scope enters composition, not again on
        // recomposition.
        LaunchedEffect(true) {
            viewModel.fetchTimeslotsForSelectedMethod()
        }

        content()
    }

    @Composable
    override fun Content() {
        // This lookup uses viewModel() while WithScope uses hiltViewModel(), so the two may not
        // return the same instance.
        val homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel = viewModel()
        val viewModel: ReselectTimeslotViewModel = viewModel()
        val timeslotState by viewModel.timeslotsState.collectAsState()

        ReselectTimeslotDrawerContent(
            title = title,
            subtitle = subtitle,
            primaryButtonText = primaryButtonText,
            secondaryButtonText = secondaryButtonText,
            timeslotState = timeslotState,
            onBackClick = homePrescheduleTimeslotsViewModel::cancelFlow,
            onActionButtonClick = {
                viewModel.confirmReselection()
                homePrescheduleTimeslotsViewModel.validatePrescheduledRide()
            },
            onDateSelected = { date ->
                viewModel.setRideSchedule(date)
            },
            onSuccess = {
                viewModel.trackBookRideAnalytics()
            }
        )
    }

    /**
     * The shape is built once per screen, and only the top corners are rounded.
     */
    override fun getShape(): RoundedCornerShape = cornerShape
}
