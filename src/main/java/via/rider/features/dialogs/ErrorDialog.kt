/*
 * Dialog state that carries an API error, which may be null.
 */
package via.rider.features.dialogs

import via.rider.infra.frontend.error.APIError

data class ErrorDialog(val error: APIError?) : DialogState()
