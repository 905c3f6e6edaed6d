/*
 * Shows an API error as a queued simple dialog titled with the app name, and resets the trip state
 * machine once that dialog is dismissed.
 */
package via.rider.features.timeslots.navigator

import android.content.res.Resources
import via.rider.features.dialog.DialogManager
import via.rider.features.dialog.models.SimpleDialog
import via.rider.infra.R
import via.rider.infra.frontend.error.APIError
import via.rider.statemachine.TripStateMachine

class TimeslotsNavigator(
    private val dialogManager: DialogManager,
    private val resources: Resources,
    private val tripStateMachine: TripStateMachine
) {

    fun showError(apiError: APIError) {
        val title = resources.getString(R.string.app_name)
        // Falls back to the generic server error text when the API message is null, empty or only
        // whitespace.
        var message = apiError.message
        if (message.isNullOrBlank()) message =
            resources.getString(R.string.error_server)
        val primaryButtonText = resources.getString(R.string.got_it)

        // The dialog is queued rather than shown directly. The primary button's callback is empty,
        // so the trip reset happens only in onDismissed.
        dialogManager.enqueueDialog(
            SimpleDialog(
                "proposal_error",
                false,
                title = title,
                message = message,
                primaryButtonText = primaryButtonText,
                onPrimaryButtonClick = {},
                onDismissed = {
                    tripStateMachine.reset()
                }
            )
        )
    }
}
