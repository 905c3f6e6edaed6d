/*
 * Builds the classic Android done button for the passengers drawer. Invoke inflates the layout,
 * sets the captured enabled state and attaches a click listener. A click goes through
 * onDoneButtonClick to the view model's onDoneClicked, with the screen's isPlusOneType and a
 * success callback. The constructor values are fixed per instance, so a changed done state needs a
 * new closure.
 */
package via.rider.features.extra_passengers.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import ridewithvia.mts.maricopamet.R
import via.rider.components.passengers.ExtraPassengersViewModel
import via.rider.viewmodel.ProposalViewModel

/**
 * Inflates the done button view and wires its click to submit the passenger selection.
 */
internal class PassengersDrawerScreenSetPassengersAndroidButtonClosure(
    private val doneButtonState: Boolean,
    private val extraPassengersViewModel: ExtraPassengersViewModel,
    private val screen: PassengersDrawerScreen,
    private val proposalViewModel: ProposalViewModel,
    private val onButtonClick: () -> Unit
) : (Context) -> View {

    /**
     * The proposal list state is read inside the callback, so its value when onDoneClicked fires
     * decides whether the retry runs.
     */
    private fun onDoneButtonClick(
        extraPassengersViewModel: ExtraPassengersViewModel,
        screen: PassengersDrawerScreen,
        proposalViewModel: ProposalViewModel,
        onButtonClick: () -> Unit,
        view: View?
    ) {
        // Passes a success callback; the retry and onButtonClick run only if onDoneClicked
        // invokes it.
        extraPassengersViewModel.onDoneClicked(
            onClick = {
                if (extraPassengersViewModel.getProposalListState().value) {
                    proposalViewModel.retryExpiredProposal()
                }
                onButtonClick()
            },
            isPlusOneType = screen.isPlusOneType
        )
    }

    /**
     * Inflating with a null parent and attachToRoot false returns the button itself, left for the
     * caller to attach.
     */
    override fun invoke(context: Context): View =
        LayoutInflater.from(context).inflate(R.layout.proposal_done_button_compose, null, false)
            .apply {
                setOnClickListener { view ->
                    onDoneButtonClick(
                        extraPassengersViewModel,
                        screen,
                        proposalViewModel,
                        onButtonClick,
                        view
                    )
                }
                isEnabled = doneButtonState
            }
}
