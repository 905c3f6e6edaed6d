/*
 * Describes a dialog whose body is any composable. The composable is given a dismiss callback so
 * it can close itself.
 */
package via.rider.features.dialog.models

import androidx.compose.runtime.Composable

open class CustomDialog(
    tag: String,
    isCancellable: Boolean,
    isSingletonDialog: Boolean,
    onDismissed: (() -> Unit)?,
    val customDialog: @Composable (onDismiss: () -> Unit) -> Unit
) : BaseDialog2(
    tag = tag,
    isCancellable = isCancellable,
    isSingletonDialog = isSingletonDialog,
    onDismissed = onDismissed
)
