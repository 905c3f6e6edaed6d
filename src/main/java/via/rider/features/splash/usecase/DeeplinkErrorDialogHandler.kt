/*
 * Shows a deeplink error dialog only when no stored credentials are present. It logs a warning and
 * then hands the error type to a caller-supplied callback, which decides how the dialog is shown.
 */
package via.rider.features.splash.usecase

import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository

class DeeplinkErrorDialogHandler(
    private val credentialsRepository: CredentialsRepository
) {

    fun showDeeplinkErrorDialog(
        type: DeeplinkErrorType,
        onShowErrorDialog: ErrorDialogCallback
    ) {
        // When user in login screen and open the deeplink then show error dialog.
        if (!credentialsRepository.getCredentials().isPresent) {
            logger.warning(
                "Trying to show error dialog for proposal deeplink while not logged in"
            )
            // This is the only branch that calls the callback, so with credentials present the
            // call does nothing.
            onShowErrorDialog.showError(type)
        }
    }

    /**
     * As a fun interface, callers can pass a lambda that receives the error type.
     */
    fun interface ErrorDialogCallback {
        fun showError(type: DeeplinkErrorType)
    }

    companion object {
        private val logger: ViaLogger = ViaLogger.getLogger(DeeplinkErrorDialogHandler::class.java)
    }
}
