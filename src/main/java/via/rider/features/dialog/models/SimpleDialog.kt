/*
 * Models a dialog with one button and an optional title and message.
 */
package via.rider.features.dialog.models

/**
 * Unlike AnnouncementDialog, the primary button text and its click handler are required and have
 * no defaults.
 */
open class SimpleDialog(
    tag: String,
    isCancellable: Boolean = false,
    isSingletonDialog: Boolean = false,
    val title: String? = null,
    val message: String? = null,
    val primaryButtonText: String,
    val onPrimaryButtonClick: () -> Unit,
    onDismissed: (() -> Unit)? = null
) : BaseDialog2(
    tag = tag,
    isCancellable = isCancellable,
    isSingletonDialog = isSingletonDialog,
    onDismissed = onDismissed
)
