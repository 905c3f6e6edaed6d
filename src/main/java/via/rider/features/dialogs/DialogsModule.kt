/*
 * Builds the dialog dependencies; each call creates a new instance, and nothing is cached.
 */
package via.rider.features.dialogs

import android.app.Application
import via.rider.features.common.use_case.ErrorDialogPresenter
import via.rider.features.dialog.DialogManager

class DialogsModule {
    fun provideUseCase(): ErrorDialogPresenter = ErrorDialogPresenter()

    /**
     * The Application is handed straight to the DialogManager constructor.
     */
    fun provideDialogManager(application: Application): DialogManager = DialogManager(application)
}
