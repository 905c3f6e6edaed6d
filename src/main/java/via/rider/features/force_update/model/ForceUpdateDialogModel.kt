/*
 * Packages the update dialog as a single-instance CustomDialog that shows
 * ForceUpdateDialogContent. The update button calls onClick, and the later button runs onDismiss
 * and then the dialog's own dismiss.
 */
package via.rider.features.force_update.model

import androidx.compose.runtime.remember
import via.rider.features.dialog.models.CustomDialog
import via.rider.features.force_update.ui.ForceUpdateDialogContent

open class ForceUpdateDialogModel(private val riderId: Long?, private val title: String, private val message: String, isCancellable: Boolean, onClick: () -> Unit, onDismiss: (() -> Unit)?) :
    CustomDialog(
        tag = "ForceUpdateDialog",
        isCancellable = isCancellable,
        isSingletonDialog = true,
        onDismissed = onDismiss,
        customDialog = { dismiss ->
            val dismissWithCallback = remember(dismiss, onDismiss) { {
                onDismiss?.invoke()
                dismiss.invoke()
                Unit
            } }
            ForceUpdateDialogContent(
                title = title,
                message = message,
                isDismissable = isCancellable,
                onUpdateClick = onClick,
                onLaterClick = dismissWithCallback,
            )
        },
    )
