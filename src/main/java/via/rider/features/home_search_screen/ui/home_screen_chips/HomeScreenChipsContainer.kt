/*
 * Shows a row with a scheduling chip, a passengers chip, both or neither, based on two view-model
 * state flows collected as Compose state, so the row recomposes whenever either flow emits. Each
 * visibility flag depends on both states, and the weights below keep a chip that is shown alone to
 * half the row width.
 */
package via.rider.features.home_search_screen.ui.home_screen_chips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.hilt.navigation.compose.hiltViewModel

import com.pelvevan.design_system.extension.conditional
import com.pelvevan.design_system.ViaDesignSystemTheme

import via.rider.components.components.homescreen_passengers.HomeScreenPassengersViewModel
import via.rider.components.components.homescreen_passengers.PassengersIdleState
import via.rider.components.components.homescreen_passengers.HomeScreenPassengersStateReady
import via.rider.components.components.select_location_date_cta.SchedulerButtonUiState
import via.rider.components.components.select_location_date_cta.SchedulerButtonViewModel

/*
 * [HomeScreenChipsContainer] — chips de agendamento e de passageiros.
 *
 * O container não tem estado próprio: lê o estado de [SchedulerButtonViewModel] e
 *  [HomeScreenPassengersViewModel] e decide quais chips exibir e como dividir a largura.
 */
@Composable
fun HomeScreenChipsContainer(modifier: Modifier = Modifier) {
    // hiltViewModel() returns instances scoped to the current ViewModelStore owner, so the same
    // view models are reused across recompositions.
    val schedulerViewModel: SchedulerButtonViewModel = hiltViewModel()
    val passengersViewModel: HomeScreenPassengersViewModel = hiltViewModel()

    val scheduleState by schedulerViewModel.schedulerButtonState.collectAsState()
    val passengersState by passengersViewModel.passengersStateFlow.collectAsState()

    // The scheduling chip stays hidden while the passengers state is idle, even if scheduling is
    // available.
    val showSchedule =
        passengersState !is PassengersIdleState &&
            scheduleState is SchedulerButtonUiState.SchedulerButtonAvailableState

    // The passengers chip stays hidden while the schedule state is still loading, even if
    // passengers data is ready.
    val showPassengers =
        scheduleState !is SchedulerButtonUiState.Loading &&
            passengersState is HomeScreenPassengersStateReady

    // testTagsAsResourceId exposes the test tags of child nodes as resource ids for UI automation
    // tools.
    Row(
        modifier = modifier.semantics { testTagsAsResourceId = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (showSchedule) {
            HomeScreenScheduleChip(Modifier.weight(1f))
            // When both chips show, this spacer is only a fixed gap between two weight-1 chips;
            // when the scheduling chip is alone, it also gets weight 1 and fills the other half of
            // the row.
            Spacer(
                Modifier
                    .width(ViaDesignSystemTheme.dimensions.spacing())
                    .conditional(!showPassengers) { weight(1f) }
            )
        }
        if (showPassengers) {
            // Weight fill follows showSchedule, so a lone passengers chip may stay narrower than
            // its half-width slot, and the trailing weight-1 spacer takes the other half.
            HomeScreenPassengersChip(Modifier.weight(1f, showSchedule))
            if (!showSchedule) Spacer(Modifier.weight(1f))
        }
    }
}
