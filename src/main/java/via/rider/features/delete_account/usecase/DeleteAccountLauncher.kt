/*
 * Shows the delete-account prompt when the local rider configuration holds a delete-account
 * announcement; otherwise it does nothing. It gets the activity-scoped DeleteAccountViewModel,
 * logs a profile click, and shows the announcement with a listener that the view model chooses.
 * Then it logs the prompt impression.
 */
package via.rider.features.delete_account.usecase

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.common.viewmodel.StateViewModel
import via.rider.features.delete_account.viewmodel.DeleteAccountViewModel
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint
import via.rider.util.AnnouncementHandler

class DeleteAccountLauncher{
    fun showDeleteAccountPrompt(context: Context, progressViewModel: StateViewModel) {
        val configurationAnnouncements = LocalRiderConfigurationRepositoryEntrypoint.get().riderConfigurationAnnouncements

        val deleteAccountAnnouncement = configurationAnnouncements.deleteAccountAnnouncement

        // With no announcement, no dialog is shown and no analytics events are sent.
        if (deleteAccountAnnouncement != null) {
            // The context must be a FragmentActivity (and a ViaRiderBaseActivity below); any other
            // context throws a ClassCastException.
            val viewModel = ViewModelProvider(context as FragmentActivity)[DeleteAccountViewModel::class.java]
            viewModel.trackProfileClick()
            AnnouncementHandler.showAnnouncementFromScreen(
                context as ViaRiderBaseActivity,
                deleteAccountAnnouncement,
                viewModel.getDeleteAccountListener(context, progressViewModel, deleteAccountAnnouncement),
                null,
                null)

            // Logged after showAnnouncementFromScreen returns; its result is not checked here.
            viewModel.trackDialogShown(deleteAccountAnnouncement)
        }
    }
}
