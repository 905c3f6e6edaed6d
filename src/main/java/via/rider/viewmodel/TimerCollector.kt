/*
 * Collects timer ticks and, only on a tick whose state is expired, asks the view model to rebuild
 * its sectioned proposal maps; other ticks are ignored.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.timer.TimerState

internal class TimerCollector(private val viewModel: ProposalViewModel) : FlowCollector<TimerState> {

    suspend fun onTimerTick(timerState: TimerState) {
        if (timerState.isExpired) {
            viewModel.createSectionedProposalsMaps()
        }
    }

    override suspend fun emit(value: TimerState) = onTimerTick(value)

}
