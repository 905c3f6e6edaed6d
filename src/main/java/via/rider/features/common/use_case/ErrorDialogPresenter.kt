package via.rider.features.common.use_case

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import via.rider.features.dialogs.DialogState
import via.rider.features.dialogs.ErrorDialog
import via.rider.infra.R
import via.rider.util.DialogUtils

/**
 * UseCase для показа диалога с ошибкой.
 *
 *  Пустой message → используем R.string.error_server.
 */
class ErrorDialogPresenter() {

    fun showError(
        dialog: DialogState,
        context: Context
    ) {
        if (dialog is ErrorDialog) {
            val error = dialog.error
            // TextUtils.isEmpty treats both a null error and a null or empty message as empty, so
            // the server error string is used.
            val message = if (TextUtils.isEmpty(error?.message)) {
                context.getString(R.string.error_server)
            } else {
                error?.message
            }
            // The cast throws if the context is not a FragmentActivity. Dialog states other than
            // ErrorDialog show nothing.
            DialogUtils.showMessageDialogWithAction(context as FragmentActivity, message, null)
        }
    }
}
